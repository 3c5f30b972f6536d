/*
 * Decides whether ads may be shown or loaded by running numbered checks and reporting the first
 * failure, by its number, to an AffideliceauChablis callback. canShow first requires an
 * initialized SDK and refreshes the profig field from p.a. Then, only when ads are loaded and the
 * list is non-empty, it runs checks 3, 2, 7, 8 and 1 through failsCheck. failsLoadCheck runs only
 * the context check, code 1, and is the gate Aveyronnais.load applies before loading. The check
 * helpers share the context, the injected checkers and the profig field that canShow sets.
 */
package io.presage;

import android.content.Context;

import io.presage.common.PresageSdk;

import java.util.Iterator;
import java.util.List;

public final class Appenzeller {
    private final Context context;
    private final ad contextChecker;
    private final p settings;
    private final PresageSdk presageSdk;
    private final AbbayedeCiteauxentiere platformStatus;
    private o profig;
    private final y deviceChecker;
    private final StMarcellin sdkStatus;

    private Appenzeller(final Context context, final y deviceChecker, final ad contextChecker, final StMarcellin sdkStatus, final p settings, final PresageSdk presageSdk, final AbbayedeCiteauxentiere platformStatus) {
        this.context = context;
        this.deviceChecker = deviceChecker;
        this.contextChecker = contextChecker;
        this.sdkStatus = sdkStatus;
        this.settings = settings;
        this.presageSdk = presageSdk;
        this.platformStatus = platformStatus;
    }

    private final boolean isProfigMissing() {
        return this.profig == null;
    }

    /**
     * Treats a missing profig, or one whose b() is false, as invalid. For example, a non-null
     * profig with b() true gives false, while null gives true. A missing profig therefore also
     * fails check 2, though canShow lists check 3 ahead of it.
     */
    private final boolean isProfigInvalid() {
        if (!this.isProfigMissing()) {
            final o profig = this.profig;
            if (profig == null || profig.b()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Check 7 fails when the static y.a returns true for the stored context.
     */
    private final boolean isDeviceRejected() {
        return y.a(this.context);
    }
    
    /**
     * Blocked only when both sdkStatus.a() and the static AbbayedeCiteauxentiere.b() are true.
     * isSecondaryStatusBlocked pairs sdkStatus.b() with AbbayedeCiteauxentiere.a() in the same
     * way, and either one fails check 8.
     */
    private final boolean isPrimaryStatusBlocked() {
        return this.sdkStatus.a() && AbbayedeCiteauxentiere.b();
    }

    private final boolean isSecondaryStatusBlocked() {
        return this.sdkStatus.b() && AbbayedeCiteauxentiere.a();
    }

    private final boolean isSdkStatusBlocked() {
        return this.isPrimaryStatusBlocked() || this.isSecondaryStatusBlocked();
    }

    /**
     * Check 1 fails when contextChecker.a rejects the context; failsLoadCheck repeats the same
     * test.
     */
    private final boolean isContextCheckFailed() {
        return !this.contextChecker.a(this.context);
    }

    /**
     * Returns true only when the SDK is initialized, ads are loaded, the list is non-empty and no
     * check fails. Each refusal reaches the callback once: code 5 for an uninitialized SDK, the
     * failing check's number, or e() when nothing is loaded. A null callback just gets false. ads
     * is only dereferenced when loaded is true.
     */
    public final boolean canShow(final AffideliceauChablis callback, final boolean loaded, final List<RomansPartDieu> ads) {
        if (isSdkNotInitialized()) {
            if (callback != null) {
                callback.a(5);
            }
            return false;
        }
        // Refreshed on every call before any check runs, because checks 2 and 3 read this field.
        this.profig = p.a(this.context);
        if (loaded && !ads.isEmpty()) {
            // Scans the codes in the order the fg.b result yields them, reports the first whose
            // check fails and stops there.
            final Iterator iterator = fg.b(new Integer[]{Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(7),
                    Integer.valueOf(8), Integer.valueOf(1)}).iterator();
            while (iterator.hasNext()) {
                final int check = ((Number) iterator.next()).intValue();
                if (this.failsCheck(check)) {
                    if (callback != null) {
                        callback.a(check);
                    }
                    return false;
                }
            }
            return true;
        }
        if (callback != null) {
            callback.e();
        }
        return false;
    }
    
    /**
     * Fills the remaining dependencies with the static defaults p.a, PresageSdk.a and
     * AbbayedeCiteauxentiere.a.
     */
    public Appenzeller(final Context context, final y deviceChecker, final ad contextChecker, final StMarcellin sdkStatus) {
        this(context, deviceChecker, contextChecker, sdkStatus, p.a, PresageSdk.a, AbbayedeCiteauxentiere.a);
    }

    // Returns true when the check with the given code fails
    private final boolean failsCheck(final int check) {
        // Any code other than 1, 2, 3, 7 or 8 throws IllegalArgumentException; canShow passes only
        // those five.
        switch (check) {
            case 1:
                return this.isContextCheckFailed();
            case 2:
                return this.isProfigInvalid();
            case 3:
                return this.isProfigMissing();
            case 7:
                return this.isDeviceRejected();
            case 8:
                return this.isSdkStatusBlocked();
            default:
                throw new IllegalArgumentException("Illegal argument ".concat(String.valueOf(check)));
        }
    }

    /**
     * Static, so Aveyronnais can call it without an instance; it is the negation of
     * PresageSdk.b().
     */
    public static boolean isSdkNotInitialized() {
        return !PresageSdk.b();
    }
    
    /**
     * Returns true, after reporting code 1, when contextChecker.a rejects the context. Unlike
     * canShow, it needs neither an initialized SDK nor a profig.
     */
    public final boolean failsLoadCheck(final AffideliceauChablis callback) {
        if (!this.contextChecker.a(this.context)) {
            if (callback != null) {
                callback.a(1);
            }
            return true;
        }
        return false;
    }
}
