// Stand-in for the PhotoView library's PhotoViewAttacher: here it only holds the tap listener
// interface that the PhotoView stand-in reports single taps to.
package uk.co.senab.photoview;

import android.view.View;

public final class PhotoViewAttacher {

    /**
     * Cannot be created here, unlike the library's attacher, which wraps any ImageView.
     */
    private PhotoViewAttacher() {
    }

    public interface OnViewTapListener {

        void onViewTap(View view, float x, float y);
    }
}
