/*
 * Decides whether an overlay may go on an activity by matching the activity's canonical class name
 * against two prefix lists. The constructor seeds both lists from the config, and later additions
 * are accepted only when the matching config flag allows them. isOverlayAllowed rejects
 * SdkActivity instances outright. It then admits only the home activity class unless the config
 * allows any activity. Exclusions are checked before inclusions, so a matching exclusion always
 * wins.
 */
package io.presage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OverlayActivityFilter {

    private final OverlayFilterConfig config;
    /**
     * Both lists hold prefixes matched case-sensitively against canonical class names. An empty
     * inclusion list includes nothing.
     */
    private List<String> includedPrefixes;
    private List<String> excludedPrefixes;
    private final Class<? extends Activity> homeActivityClass;

    public OverlayActivityFilter(OverlayFilterConfig config, Class<? extends Activity> homeActivityClass) {
        this.config = config;
        this.homeActivityClass = homeActivityClass;
        this.includedPrefixes = new ArrayList();
        this.excludedPrefixes = new ArrayList();
        this.loadExcludedPrefixes();
        this.loadIncludedPrefixes();
    }

    public final void addIncludedPrefixes(List<String> list) {
        if (this.config.isInclusionListAllowed()) {
            this.includedPrefixes.addAll(list);
        }
    }

    /**
     * Each class adds its canonical name as a prefix. Excluding "com.a.Main" therefore also
     * excludes "com.a.MainSettings".
     */
    public final void addExcludedActivities(List<? extends Class<? extends Activity>> list) {
        if (this.config.isExclusionListAllowed()) {
            for (Class<? extends Activity> activityClass : list) {
                this.excludedPrefixes.add(activityClass.getCanonicalName());
            }
        }
    }

    /**
     * Including the activity's two-segment package prefix makes every activity under those
     * segments eligible.
     */
    public final void addActivityPackage(Activity activity) {
        if (this.config.isActivityPackageAllowed()) {
            this.includedPrefixes.add(OverlayActivityFilter.packagePrefix(activity));
        }
    }

    private final void loadExcludedPrefixes() {
        if (!this.config.getExcludedPrefixes().isEmpty()) {
            this.excludedPrefixes.addAll(this.config.getExcludedPrefixes());
        }
    }

    private final void loadIncludedPrefixes() {
        if (!this.config.getIncludedPrefixes().isEmpty()) {
            this.includedPrefixes.addAll(this.config.getIncludedPrefixes());
        }
    }

    public final boolean isOverlayAllowed(final Activity activity) {
        if (activity instanceof SdkActivity) {
            return false;
        }
        // Without the any-activity flag, only the exact home class passes. Classes are compared by
        // equality, so subclasses of it do not.
        if (this.config.isAnyActivityAllowed() || Intrinsics.areEqual(activity.getClass(), this.homeActivityClass)) {
            String canonicalName = activity.getClass().getCanonicalName();
            Intrinsics.checkNotNullExpressionValue(canonicalName, "activity.javaClass.canonicalName");
            if (isExcluded(canonicalName)) {
                return false;
            }
            canonicalName = activity.getClass().getCanonicalName();
            Intrinsics.checkNotNullExpressionValue(canonicalName, "activity.javaClass.canonicalName");
            // An activity that passes every exclusion still needs at least one matching inclusion
            // prefix, and an empty list gives false.
            return isIncluded(canonicalName);
        }
        return false;
    }

    private final boolean isExcluded(final String name) {
        Iterable<String> iterable = this.excludedPrefixes;
        if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
            return false;
        }
        for (String prefix : iterable) {
            if (StringsKt.startsWith(name, prefix, false)) {
                return true;
            }
        }
        return false;
    }

    private final boolean isIncluded(final String name) {
        Iterable<String> iterable = this.includedPrefixes;
        if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
            return false;
        }
        for (String prefix : iterable) {
            if (StringsKt.startsWith(name, prefix, false)) {
                return true;
            }
        }
        return false;
    }

    // Keeps only the first two package segments when the name is long enough.
    private static String packagePrefix(Activity activity) {
        String canonicalName = activity.getClass().getCanonicalName();
        Intrinsics.checkNotNullExpressionValue(canonicalName, "packageName");
        List<String> parts = StringsKt.split(canonicalName, new char[]{'.'}, false, 0);
        // "com.example.ui.MainActivity" splits into four parts and yields "com.example.". A name
        // of two or fewer parts, such as "app.Main", is returned whole. The trailing dot keeps
        // "com.examples.X" from matching.
        return parts.size() > 2 ? parts.get(0) + "." + parts.get(1) + "." : canonicalName;
    }
}
