package io.presage;

import java.util.Iterator;
import java.util.List;

public final class AdLists {
    public static final Ad pollAdById(List<Ad> list, String str) {
        if (list.isEmpty()) {
            return null;
        }
        // An empty id or the literal text "null" means no preference: the head ad is taken.
        if ((str.length() == 0) || Checks.areEqual((Object) str, (Object) "null")) {
            return (Ad) list.remove(0);
        }
        return AdLists.removeAdById(list, str);
    }

    private static Ad removeAdById(List<Ad> list, String str) {
        Iterator<Ad> iterator = list.iterator();
        while (iterator.hasNext()) {
            Ad next = iterator.next();
            if (Checks.areEqual((Object) next.getId(), (Object) str)) {
                iterator.remove();
                return next;
            }
        }
        // An unknown id removes nothing and yields null.
        return null;
    }

    // Drops the ads that are launched separately.
    public static final void removeMatchingAds(List<Ad> list) {
        // Removes in place, so the caller's list is changed.
        ListUtils.removeAll(list, AdLists$IsLaunchedSeparately.INSTANCE);
    }
}
