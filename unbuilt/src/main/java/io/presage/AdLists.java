/*
 * Static helpers that change a mutable ad list in place. One removes and returns an ad chosen by
 * id, and another drops every ad flagged as launched separately.
 */
package io.presage;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdLists {
    public static final Ad pollAdById(List<Ad> list, String id) {
        if (list.isEmpty()) {
            return null;
        }
        // An empty id, or the literal text "null", means no particular ad was asked for, so the
        // head of the list is removed and returned.
        if ((id.length() == 0) || Intrinsics.areEqual(id, "null")) {
            return list.remove(0);
        }
        return AdLists.removeAdById(list, id);
    }

    /**
     * Only the first ad whose id equals the given one is removed and returned. If none matches, it
     * returns null and leaves the list unchanged.
     */
    private static Ad removeAdById(List<Ad> list, String id) {
        Iterator<Ad> iterator = list.iterator();
        while (iterator.hasNext()) {
            Ad next = iterator.next();
            if (Intrinsics.areEqual(next.getId(), id)) {
                iterator.remove();
                return next;
            }
        }
        return null;
    }

    // Drops the ads that are launched separately.
    public static final void removeMatchingAds(List<Ad> list) {
        CollectionsKt.removeAll(list, IsLaunchedSeparately.INSTANCE);
    }

    /**
     * Predicate handed to removeAll. Each element is cast to Ad, so the list must hold only ads.
     */
    static final class IsLaunchedSeparately extends Lambda implements Function1 {
        public static final IsLaunchedSeparately INSTANCE = new IsLaunchedSeparately();

        IsLaunchedSeparately() {
            super(1);
        }

        @Override
        public final Object invoke(Object ad) {
            return Boolean.valueOf(((Ad) ad).isLaunchedSeparately());
        }
    }
}
