/*
 * Drives one ad placement from load through display to teardown, reporting progress and numbered
 * errors to a settable AffideliceauChablis callback. load passes the Appenzeller gate, then
 * branches on PresageSdk state so that the profig is read only after SDK init. onProfigLoaded then
 * requests ads through ParmigianoReggiano, and prepareAds hands them to the cf loader, whose
 * completion sets loaded. show asks Appenzeller.canShow, subscribes sendShowEvent to each ad
 * through bh.a and passes the ads to a Beaufort. destroy sets finished and drops the listeners,
 * and the ads list and loaded flag are shared across all stages, including the ch methods a and b.
 */
package io.presage;

import android.content.Context;
import android.content.pm.PackageManager;

import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.common.PresageSdkInitCallback;
import io.presage.common.network.models.RewardItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class Aveyronnais implements ch { 
    public static final CamembertauCalvados COMPANION = new CamembertauCalvados((byte) 0);
    private final Context context;
    private final AdConfig adConfig;
    private final ce profigStore;
    private final p settings;
    private final OlivetalaSauge profig;
    private final bh eventBus;
    private final cf loader;
    private final ParmigianoReggiano requester;
    private final Appenzeller checker;
    private final m userInfo;
    private final StMarcellin mraidStore;
    /**
     * Empty until setAdUnitId is called; sent as it stands with each ad request.
     */
    private String adUnitId;
    /**
     * Replaced wholesale in prepareAds and shrunk by the loader's a(ad) callback and by the ch
     * methods a and b; show and releaseAds iterate it.
     */
    private List<RomansPartDieu> ads;
    /**
     * Defaults to PresageSdk.a; waitForSdkInit registers its init callback on this instance.
     */
    private PresageSdk sdkInstance;
    private TommeCrayeuse requestListener;
    /**
     * Becomes true only in the loader's a() callback; show and the ch method b clear it, so each
     * show needs a fresh successful load.
     */
    private boolean loaded;
    /**
     * Every report reads this field at the moment it fires and skips null, so setting or clearing
     * it mid-load changes which later reports are delivered.
     */
    private AffideliceauChablis callback;
    private Function1<? super RewardItem, Unit> rewardListener;
    /**
     * Set by destroy; onAdsReceived then drops any response still arriving.
     */
    private boolean finished;
    /**
     * Stays true until the first show that passes canShow.
     */
    private boolean notShownYet;
    
    private Aveyronnais(final Context context, final AdConfig adConfig, final ce profigStore, final p settings, final OlivetalaSauge profig, final bh eventBus, final cf loader, final ParmigianoReggiano requester, final Appenzeller checker, final m userInfo, final StMarcellin mraidStore) {
        this.context = context;
        this.adConfig = adConfig;
        this.profigStore = profigStore;
        this.settings = settings;
        this.profig = profig;
        this.eventBus = eventBus;
        this.loader = loader;
        this.requester = requester;
        this.checker = checker;
        this.userInfo = userInfo;
        this.mraidStore = mraidStore;
        this.adUnitId = "";
        this.ads = new ArrayList<RomansPartDieu>();
        this.sdkInstance = PresageSdk.a;
        this.notShownYet = true;
    }
    
    /**
     * Reads the asset key from userInfo.i(). An empty key reports code 5 to a set callback and
     * never starts init. A non-empty key starts init and then registers for its outcome.
     */
    private final void initSdk() throws PackageManager.NameNotFoundException {
        final String assetKey = this.userInfo.i();
        if (assetKey.length() == 0) {
            final AffideliceauChablis callback = this.callback;
            if (callback != null) {
                callback.a(5);
                return;
            }
        }
        else {
            PresageSdk.init(this.context, assetKey);
            this.waitForSdkInit();
        }
    }
    
    /**
     * Registers one callback on sdkInstance. Success continues to loadProfig, failure reports code
     * 6, and the not-initialized outcome reports code 5, the same code canShow uses for an
     * uninitialized SDK.
     */
    private final void waitForSdkInit() {
        this.sdkInstance.addSdkInitCallback(new PresageSdkInitCallback() {
            @Override
            public final void onSdkInitFailed() {
                final AffideliceauChablis callback = Aveyronnais.this.getCallback();
                if (callback != null) {
                    callback.a(6);
                }
            }
            
            @Override
            public final void onSdkInitialized() {
                Aveyronnais.this.loadProfig();
            }
            
            @Override
            public final void onSdkNotInitialized() {
                final AffideliceauChablis callback = Aveyronnais.this.getCallback();
                if (callback != null) {
                    callback.a(5);
                }
            }
        });
    }
    
    /**
     * Wraps getProfigAndSyncIfNeeded in a function reference passed to
     * Mascare.CamembertauCalvados.a. The handler given to a reports code 3, and the one given to b
     * passes the result to onProfigLoaded.
     */
    private final void loadProfig() {
        final class ProfigHandler extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object value) {
                handle((o) value);
                return Unit.INSTANCE;
            }

            private void handle(o response) {
                Aveyronnais.this.onProfigLoaded(response);
            }

            ProfigHandler() {
                super(1);
            }
        }
        // Ignores its argument and reports code 3, the same code onProfigLoaded uses for a null
        // profig.
        final class ProfigErrorHandler extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object value) {
                handle();
                return Unit.INSTANCE;
            }

            private void handle() {
                final AffideliceauChablis callback = Aveyronnais.this.getCallback();
                if (callback != null) {
                    callback.a(3);
                }
            }

            ProfigErrorHandler() {
                super(1);
            }
        }
        // invoke calls getProfigAndSyncIfNeeded on the receiver given to the constructor; the name
        // and signature strings describe that target for Kotlin reflection.
        final class ProfigReference extends FunctionReference implements Function0 {
            private o getProfig() {
                return ((Aveyronnais) receiver).getProfigAndSyncIfNeeded();
            }

            @Override
            public final Object invoke() {
                return getProfig();
            }

            ProfigReference(Aveyronnais aveyronnais) {
                super(0, aveyronnais);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(Aveyronnais.class);
            }

            @Override
            public final String getName() {
                return "getProfigAndSyncIfNeeded";
            }

            @Override
            public final String getSignature() {
                return "getProfigAndSyncIfNeeded()Lio/presage/common/profig/data/ProfigFullResponse;";
            }
        }
        Mascare.CamembertauCalvados.a(new ProfigReference(this)).a(new ProfigErrorHandler()).b(new ProfigHandler());
    }
    
    /**
     * Reads p.a for the context and, only if that is null, calls p.c and reads again. The second
     * read may still be null, which onProfigLoaded reports as code 3.
     */
    private final o getProfigAndSyncIfNeeded() {
        try {
            o response = p.a(this.context);
            if (response == null) {
                p.c(this.context);
                response = p.a(this.context);
            }
            return response;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the compiler
            // see the method end here, while the original throwable, checked or not, propagates
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Calls bh.a with each ad's b() value, leaving the list itself in place.
     */
    private final void releaseAds() {
        final Iterator<RomansPartDieu> iterator = this.ads.iterator();
        while (iterator.hasNext()) {
            bh.a(iterator.next().b());
        }
    }

    /**
     * finished is set first so that a response arriving during or after teardown is ignored.
     * Nulling callback and rewardListener leaves every later report with nothing to call.
     */
    public final void destroy() {
        this.finished = true;
        this.releaseAds();
        this.loader.a(this);
        this.callback = null;
        this.rewardListener = null;
    }

    public final AffideliceauChablis getCallback() {
        return this.callback;
    }

    public final boolean isNotShownYet() {
        return this.notShownYet;
    }

    /**
     * Stops at the first gate that applies: a failed context check (code 1, via Appenzeller), then
     * PresageSdk.c() (code 6), then PresageSdk.a() (register for init), then an uninitialized SDK
     * (start init). Only an initialized SDK goes straight to loadProfig. Set the callback before
     * calling, because reports read it as they happen.
     */
    public final void load() throws PackageManager.NameNotFoundException {
        if (this.checker.failsLoadCheck(this.callback)) {
            return;
        }
        if (PresageSdk.c()) {
            final AffideliceauChablis callback = this.callback;
            if (callback != null) {
                callback.a(6);
            }
            return;
        }
        if (PresageSdk.a()) {
            this.waitForSdkInit();
            return;
        }
        if (Appenzeller.isSdkNotInitialized()) {
            this.initSdk();
            return;
        }
        this.loadProfig();
    }

    @Override
    public final void b(final RomansPartDieu ad) {
        this.loaded = false;
        this.ads.remove(ad);
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Uses the application context for this object and its Appenzeller, but the caller's context
     * for the loader, requester and m lookup; the other dependencies are static defaults.
     */
    public Aveyronnais(final Context context, final AdConfig adConfig, final StMarcellin mraidStore) {
        this(context.getApplicationContext(), adConfig, ce.a, p.a, OlivetalaSauge.a, bh.a,
                cf.CamembertauCalvados.a(context), new ParmigianoReggiano(context),
                new Appenzeller(context.getApplicationContext(), new y(), new ae(), mraidStore),
                m.CamembertauCalvados.a(context), mraidStore);
    }

    public final void setAdUnitId(final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setCallback(final AffideliceauChablis callback) {
        this.callback = callback;
    }
    
    public final void setRewardListener(final Function1<? super RewardItem, Unit> rewardListener) {
        this.rewardListener = rewardListener;
    }

    public final void setRequestListener(final TommeCrayeuse requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public final void a(final RomansPartDieu ad) {
        final AffideliceauChablis callback = this.callback;
        if (callback != null) {
            callback.a(4);
        }
        this.ads.remove(ad);
    }

    /**
     * A null profig reports code 3, and one whose b() is false reports code 2, the same tests
     * Appenzeller repeats at show time. Otherwise it posts a LOAD event and requests ads.
     */
    private final void onProfigLoaded(final o response) {
        if (response == null) {
            final AffideliceauChablis callback = this.callback;
            if (callback != null) {
                callback.a(3);
            }
            return;
        }
        if (!response.b()) {
            final AffideliceauChablis callback = this.callback;
            if (callback != null) {
                callback.a(2);
            }
            return;
        }
        OlivetalaSauge.a(new OlivetCendre("LOAD"));
        final class AdsResponseHandler extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object value) {
                handle((Soumaintrain) value);
                return Unit.INSTANCE;
            }

            private void handle(Soumaintrain soumaintrain) {
                Aveyronnais.this.onAdsReceived(soumaintrain);
            }

            AdsResponseHandler() {
                super(1);
            }
        }
        final class RequestErrorHandler extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object value) {
                handle();
                return Unit.INSTANCE;
            }

            private void handle() {
                final AffideliceauChablis callback = Aveyronnais.this.getCallback();
                if (callback != null) {
                    callback.a(0);
                }
            }

            RequestErrorHandler() {
                super(1);
            }
        }
        // Sends the stored mraidStore, adConfig, adUnitId and requestListener. The handler given
        // to a reports code 0, and the one given to b passes the response to onAdsReceived.
        this.requester.a(this.mraidStore, this.adConfig, this.adUnitId, this.requestListener).a(new RequestErrorHandler()).b(new AdsResponseHandler());
    }

    /**
     * Ignores responses after destroy. A non-empty list calls b() on the callback and goes on to
     * prepareAds; an empty one calls c() instead, leaving ads and loaded untouched.
     */
    private final void onAdsReceived(final Soumaintrain soumaintrain) {
        if (this.finished) {
            return;
        }
        if (!soumaintrain.a().isEmpty()) {
            final AffideliceauChablis callback = this.callback;
            if (callback != null) {
                callback.b();
            }
            this.prepareAds(fo.a((Collection) soumaintrain.a()));
            return;
        }
        final AffideliceauChablis callback = this.callback;
        if (callback != null) {
            callback.c();
        }
    }

    /**
     * ce.a() runs on every call, even when canShow then refuses; canShow reports its own refusals,
     * and nothing else happens in that case.
     */
    public final void show(final Beaufort beaufort) {
        ce.a();
        if (this.checker.canShow(this.callback, this.loaded, this.ads)) {
            this.notShownYet = false;
            OlivetalaSauge.a(new OlivetCendre("SHOW"));
            // Cleared before the ads are handed over, so a second show without a new load fails
            // canShow and reports e().
            this.loaded = false;
            final List<RomansPartDieu> ads = this.ads;
            final Iterator<RomansPartDieu> iterator = ads.iterator();
            while (iterator.hasNext()) {
                final class SendShowEventReference extends FunctionReference implements Function1 {
                    @Override
                    public final Object invoke(Object value) {
                        handle((bg) value);
                        return Unit.INSTANCE;
                    }

                    private void handle(bg event) {
                        ((Aveyronnais) receiver).sendShowEvent(event);
                    }

                    SendShowEventReference(Aveyronnais aveyronnais) {
                        super(1, aveyronnais);
                    }

                    @Override
                    public final KDeclarationContainer getOwner() {
                        return Reflection.getOrCreateKotlinClass(Aveyronnais.class);
                    }

                    @Override
                    public final String getName() {
                        return "sendShowEvent";
                    }

                    @Override
                    public final String getSignature() {
                        return "sendShowEvent(Lio/presage/mraid/MraidEvent;)V";
                    }
                }
                // Subscribes sendShowEvent for each ad's b() value before the list is passed to
                // Beaufort.
                bh.a(iterator.next().b(), new SendShowEventReference(this));
            }
            beaufort.a(this.context, fo.a((Collection) ads));
        }
    }

    /**
     * The name checks run first, so an event named impression or adClosed calls f() or g() even if
     * it is a bj or bc. Otherwise a bj passes its c() to the reward listener and a bc calls a() on
     * the callback. Any other event is dropped.
     */
    private final void sendShowEvent(final bg event) {
        if (Intrinsics.areEqual(event.b(), "impression")) {
            final AffideliceauChablis callback = this.callback;
            if (callback != null) {
                callback.f();
            }
            return;
        }
        if (Intrinsics.areEqual(event.b(), "adClosed")) {
            final AffideliceauChablis callback = this.callback;
            if (callback != null) {
                callback.g();
            }
            return;
        }
        if (event instanceof bj) {
            final Function1<? super RewardItem, Unit> rewardListener = this.rewardListener;
            if (rewardListener != null) {
                rewardListener.invoke(((bj) event).c());
            }
            return;
        }
        if (event instanceof bc) {
            final AffideliceauChablis callback = this.callback;
            if (callback != null) {
                callback.a();
            }
        }
    }

    /**
     * Rejects the whole batch when any ad's c() is empty: e() is reported and ads keeps its
     * previous contents. Example: with three ads where the second has an empty c(), the scan stops
     * at the second, e() fires once and the loader is never called.
     */
    private final void prepareAds(final List<RomansPartDieu> list) {
        final Iterator<RomansPartDieu> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().c().length() == 0) {
                final AffideliceauChablis callback = this.callback;
                if (callback != null) {
                    callback.e();
                }
                return;
            }
        }
        this.ads = fo.a((Collection) list);
        // The loader's a() is the only place loaded becomes true, and it also calls d(); b()
        // reports code 0. a(ad) drops one ad, which can leave ads empty, so that canShow then
        // reports e() despite loaded being true.
        this.loader.a(this, list, new cg() {
            @Override
            public final void a() {
                Aveyronnais.this.loaded = true;
                final AffideliceauChablis callback = Aveyronnais.this.getCallback();
                if (callback != null) {
                    callback.d();
                }
            }

            @Override
            public final void b() {
                final AffideliceauChablis callback = Aveyronnais.this.getCallback();
                if (callback != null) {
                    callback.a(0);
                }
            }

            @Override
            public final void a(RomansPartDieu ad) {
                Aveyronnais.this.ads.remove(ad);
            }
        });
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so it never fails and the
        // throwable leaves exactly as it came in.
        throw (T) thrown;
    }
    
    public static final class CamembertauCalvados
    {
        private CamembertauCalvados() {
        }

        public CamembertauCalvados(final byte marker) {
            this();
        }
    }
}
