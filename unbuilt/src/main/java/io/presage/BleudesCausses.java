/*
 * Applies an ad size to an AbbayeduMontdesCats view, optionally widening it using screen values
 * from TommeMarcdeRaisin. applySize builds a da from the resolved width and the size's b() value,
 * calls a(17) on it, and then either repositions and resizes the view or sets the size without
 * resizing.
 */
package io.presage;

import android.content.Context;

public final class BleudesCausses {
    private AbbayeduMontdesCats adView;
    private final Context context;
    private final TommeMarcdeRaisin screen;
    
    public final void setAdView(final AbbayeduMontdesCats adView) {
        this.adView = adView;
    }
    
    /**
     * With fullWidth false the given width is kept, so 320 stays 320. Otherwise it is -1 when
     * screen.o() is true, else screen.k(), such as 1080.
     */
    private final int resolveWidth(final int width, final boolean fullWidth) {
        if (!fullWidth) {
            return width;
        }
        if (this.screen.o()) {
            return -1;
        }
        return this.screen.k();
    }
    
    public BleudesCausses(final AbbayeduMontdesCats adView, final Context context) {
        this(adView, context, new TommeMarcdeRaisin(context));
    }
    
    private BleudesCausses(final AbbayeduMontdesCats adView, final Context context, final TommeMarcdeRaisin screen) {
        this.adView = adView;
        this.context = context;
        this.screen = screen;
    }
    
    public final void applySize(final Gouda36mois size, final boolean fullWidth, final boolean resize) {
        da initialSize = new da(this.resolveWidth(size.a(), fullWidth), size.b());
        initialSize.a(17);
        // Resizing also moves the view to left 0 and top 0 before setting the size; the other
        // branch leaves the position alone.
        if (resize) {
            this.adView.setLeft(0);
            this.adView.setTop(0);
            this.adView.setInitialSize(initialSize);
            return;
        }
        this.adView.setInitialSizeWithoutResizing(initialSize);
    }
}
