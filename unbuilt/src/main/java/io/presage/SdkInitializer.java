/*
 * Runs SDK start-up as a small state machine held in the int state. Each init call first cleans
 * stored data and records app info; then, only from the not-initialized or failed state and with a
 * non-empty api key, it moves to initializing and hands the real work to an InitTask that builds
 * the config, installs the HTTP client, runs setup and registers crash reporting. Success sets the
 * state to initialized, answers queued callbacks and then checks stored remote config in the
 * background for crash handling. Failure sets the failed state and answers queued callbacks with
 * onSdkInitFailed. Callbacks come in through addInitCallback, which queues them only while init is
 * running.
 */
package io.presage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ogury.crashreport.CrashConfig;
import com.ogury.crashreport.CrashReport;
import com.ogury.crashreport.SdkInfo;

import io.presage.common.PresageSdkInitCallback;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SdkInitializer {

    /**
     * Holds no state; its byte constructor only delegates to the private one.
     */
    public static final Companion COMPANION = new Companion((byte) 0);
    // 0 = not initialized, 1 = initialized, 2 = initializing, 3 = failed
    private int state;
    private final InitTask.Companion initTasks;
    private final SdkConfig.Companion configs;
    private final HttpClientProvider.Companion httpClients;
    private final SdkSetup sdkSetup;
    private final RemoteConfigStore remoteConfigStore;
    private final CrashReports crashReports;
    private final AppInfo appInfo;
    private final DataCleaner dataCleaner;
    private List<PresageSdkInitCallback> callbacks;

    private SdkInitializer(InitTask.Companion initTasks, SdkConfig.Companion config, HttpClientProvider.Companion httpClients, SdkSetup sdkSetup, RemoteConfigStore storage, CrashReports crashReports, AppInfo appInfo, DataCleaner dataCleaner) {
        this.initTasks = initTasks;
        this.configs = config;
        this.httpClients = httpClients;
        this.sdkSetup = sdkSetup;
        this.remoteConfigStore = storage;
        this.crashReports = crashReports;
        this.appInfo = appInfo;
        this.dataCleaner = dataCleaner;
        // Each single add and clear is synchronized on the list, so addInitCallback and the
        // dispatch methods can share it.
        this.callbacks = Collections.synchronizedList(new LinkedList());
    }

    /**
     * Fills every collaborator with its shared singleton or companion; the private constructor
     * takes them as parameters.
     */
    public SdkInitializer() {
        this(InitTask.COMPANION, SdkConfig.COMPANION, HttpClientProvider.COMPANION, SdkSetup.INSTANCE, RemoteConfigStore.INSTANCE, CrashReports.INSTANCE, AppInfo.INSTANCE, DataCleaner.INSTANCE);
    }

    /**
     * This static bridge and the ones below let the local lambda classes in init and
     * checkCrashReports reach private fields and methods; they add no logic of their own.
     */
    public static final SdkConfig.Companion configsOf(SdkInitializer initializer) {
        return initializer.configs;
    }

    public static final void notifyInitFailed(SdkInitializer initializer) {
        initializer.dispatchInitFailed();
    }

    public static final void notifyInitialized(SdkInitializer initializer) {
        initializer.dispatchInitialized();
    }

    public static final RemoteConfigStore remoteConfigStoreOf(SdkInitializer initializer) {
        return initializer.remoteConfigStore;
    }

    public static final void setState(SdkInitializer initializer, int state) {
        initializer.state = state;
    }

    public static final void callCheckCrashReports(SdkInitializer initializer, Context context) {
        initializer.checkCrashReports(context);
    }

    public static final void callInitialize(SdkInitializer initializer, Context context, SdkConfig config) {
        initializer.initialize(context, config);
    }

    public static final void callHandleCrashReports(RemoteConfig remoteConfig, Context context) {
        handleCrashReports(remoteConfig, context);
    }

    /**
     * addInitCallback tests these four checks in turn, so it answers a callback only when the
     * state is one of the codes 0 to 3 that the shown code sets.
     */
    private boolean isNotInitialized() {
        return this.state == 0;
    }

    public final boolean isInitialized() {
        return this.state == 1;
    }

    public final boolean isInitializing() {
        return this.state == 2;
    }

    public final boolean isInitFailed() {
        return this.state == 3;
    }

    /**
     * Data cleaning and AppInfo run on every call, even when init is skipped because it already
     * ran or is running.
     */
    public final void init(final Context context, final String apiKey) throws PackageManager.NameNotFoundException {
        cleanData(context);
        AppInfo.init(context);
        int currentState = this.state;
        // Only the not-initialized and failed states may start init, so a failed init can be
        // retried.
        if (currentState != 0 && currentState != 3) {
            return;
        }
        // Set before the async work so a second call during init returns early.
        this.state = 2;
        // A null key, or a key of length zero, skips the async work and falls through to the error
        // log below.
        if (apiKey != null && apiKey.length() != 0) {
            // Runs on success; the order inside run matters.
            final class OnInitSucceeded extends Lambda implements Function0 {
                OnInitSucceeded() {
                    super(0);
                }

                private void run() {
                    // The state becomes initialized before the queue is flushed, so a callback
                    // added during the flush is answered at once by addInitCallback instead of
                    // being queued after the clear.
                    SdkInitializer.setState(SdkInitializer.this, 1);
                    SdkInitializer.notifyInitialized(SdkInitializer.this);
                    // Crash-report checking starts only after every queued callback has been told.
                    SdkInitializer.callCheckCrashReports(SdkInitializer.this, context);
                }

                @Override
                public final Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }
            }
            // The error passed to invoke is ignored; only the state and the callbacks change.
            final class OnInitFailed extends Lambda implements Function1 {
                OnInitFailed() {
                    super(1);
                }

                private void run() {
                    // State 3 lets a later init call start again, because init accepts the failed
                    // state as well as 0.
                    SdkInitializer.setState(SdkInitializer.this, 3);
                    SdkInitializer.notifyInitFailed(SdkInitializer.this);
                }

                @Override
                public final Object invoke(Object error) {
                    run();
                    return Unit.INSTANCE;
                }
            }
            // The work the task runs: the config is read from the context, the given key is set on
            // it and initialize is called, so any throw from initialize reaches OnInitFailed.
            final class RunInit extends Lambda implements Function0 {
                RunInit() {
                    super(0);
                }

                private void run() {
                    SdkInitializer.configsOf(SdkInitializer.this);
                    SdkConfig config = SdkConfig.Companion.from(context);
                    config.setApiKey(apiKey);
                    SdkInitializer.callInitialize(SdkInitializer.this, context, config);
                }

                @Override
                public final Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }
            }
            // Runs init off the caller; the failure handler sets state 3 and the success handler
            // sets 1, then tells waiting callbacks.
            InitTask.Companion.start(new RunInit()).onError(new OnInitFailed()).onSuccess(new OnInitSucceeded());
            return;
        }
        Log.e("Presage", "PresageSdk.init() error", new IllegalArgumentException("The api key is null empty. Please provide a valid api key"));
        // A missing key drops state back to 0 so a later valid call can proceed.
        this.state = 0;
    }

    /**
     * Loads the stored remote config in a BackgroundTask and passes the result to
     * handleCrashReports, which acts only when that config exists and enables crash reporting.
     */
    private final void checkCrashReports(final Context context) {
        final class HandleRemoteConfig extends Lambda implements Function1 {
            HandleRemoteConfig() {
                super(1);
            }

            private void handle(RemoteConfig remoteConfig) {
                SdkInitializer.callHandleCrashReports(remoteConfig, context);
            }

            @Override
            public final Object invoke(Object remoteConfig) {
                handle((RemoteConfig) remoteConfig);
                return Unit.INSTANCE;
            }
        }
        final class LoadRemoteConfig extends Lambda implements Function0 {
            LoadRemoteConfig() {
                super(0);
            }

            private RemoteConfig load() {
                SdkInitializer.remoteConfigStoreOf(SdkInitializer.this);
                return RemoteConfigStore.load(context);
            }

            @Override
            public final Object invoke() {
                return load();
            }
        }
        BackgroundTask.Companion.start(new LoadRemoteConfig()).onResult(new HandleRemoteConfig());
    }

    /**
     * For example, a call from a secondary process while the state is 2 returns true and
     * initialize throws; once the state is 1 this returns false in any process.
     */
    private final boolean cannotInitInThisProcess(Context context) {
        // Init is refused outside the main process, unless the SDK is already initialized.
        return !isInitialized() && !ProcessUtils.isMainProcess(context);
    }

    /**
     * A null remote config counts as crash reporting switched off.
     */
    private static void handleCrashReports(RemoteConfig remoteConfig, Context context) {
        if (remoteConfig != null && remoteConfig.isCrashReportingEnabled()) {
            CrashReports.handle(context);
        }
    }

    private final void cleanData(Context context) {
        try {
            // Failures here are ignored so cleaning never blocks init.
            dataCleaner.clean(context);
        } catch (Throwable e) {
        }
    }

    /**
     * Callbacks are queued only while initializing; in any other state they are answered at once.
     */
    public final void addInitCallback(PresageSdkInitCallback presageSdkInitCallback) {
        // Example: a callback added while the state is 2 is queued and later gets exactly one of
        // onSdkInitialized or onSdkInitFailed, after which the queue is cleared.
        if (isInitialized()) {
            presageSdkInitCallback.onSdkInitialized();
        } else if (isInitializing()) {
            this.callbacks.add(presageSdkInitCallback);
        } else if (isNotInitialized()) {
            presageSdkInitCallback.onSdkNotInitialized();
        } else if (isInitFailed()) {
            presageSdkInitCallback.onSdkInitFailed();
        }
    }

    private final void dispatchInitialized() {
        // Iterating a synchronized list needs a lock on it to be safe against concurrent adds;
        // none is taken here.
        for (PresageSdkInitCallback callback : this.callbacks) {
            callback.onSdkInitialized();
        }
        // Clearing after the loop keeps a callback from being answered twice by a later dispatch.
        this.callbacks.clear();
    }

    private final void dispatchInitFailed() {
        for (PresageSdkInitCallback callback : this.callbacks) {
            callback.onSdkInitFailed();
        }
        this.callbacks.clear();
    }

    /**
     * Runs inside the init task; any step that throws skips the ones after it and fails the whole
     * init.
     */
    private final void initialize(Context context, SdkConfig config) {
        try {
            if (cannotInitInThisProcess(context)) {
                throw new IllegalStateException("The app is not in main application process");
            }
            Context applicationContext = context.getApplicationContext();
            String apiKey = config.getApiKey();
            // The key is tested again here, on the config built inside the task, and the error is
            // logged with a message aimed at later load or display calls.
            if (Intrinsics.areEqual(apiKey, "")) {
                IllegalStateException e = new IllegalStateException("There is no api key. Please call PresageSdk.init(context, apiKey) before trying to load or display an ad");
                Log.e("Presage", "Init Error", e);
                throw e;
            }
            // The HTTP client is built from the application context, not from the context passed
            // in.
            HttpClientProvider.install(this.httpClients.create(applicationContext));
            SdkSetup.setUp(applicationContext);
            // Crash registration runs last and cannot fail the init, since registerCrashReport
            // catches its own errors.
            registerCrashReport(applicationContext, apiKey, config);
        } catch (Throwable throwable) {
            // Rethrows unchanged so the init task sees the real failure and reports it through
            // onError.
            throw sneakyThrow(throwable);
        }
    }

    private static void registerCrashReport(Context context, String apiKey, SdkConfig config) {
        // Unlike checkCrashReports, this reads the stored remote config on the init task's own
        // thread.
        RemoteConfig remoteConfig = RemoteConfigStore.load(context);
        // No stored remote config means crash reporting is not registered at this point.
        if (remoteConfig == null) {
            return;
        }
        // Any error from registration is caught and ignored, so init can still succeed without
        // crash reporting.
        try {
            CrashReport.register(context, new SdkInfo(getSdkVersion(), apiKey, config.getCrashReportId()),
                    new CrashConfig(remoteConfig.getCrashReportUrl(), context.getPackageName()));
        } catch (Throwable e) {
        }
    }

    /**
     * The same constant is sent with the crash-report info built in registerCrashReport.
     */
    public static String getSdkVersion() {
        return "3.4.3-moat";
    }

    // Rethrows the original throwable without wrapping checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is erased, so the unchecked cast does nothing and the same throwable
        // object is thrown. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Has no members beyond its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
