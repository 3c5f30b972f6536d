package com.valdelio.plantsnap2.utils;

import android.support.v4.app.Fragment;
import android.view.View;

/* ----************** Interface For Our All Event Actions*************-----*/

public class Events {

    public interface FragmentChangeListener {
        void changeFragment(String fromFragment, boolean isSnapFragment);
    }

    public interface TitleChangeListner {
        void onTitleChanged(String title);
    }

    /**
     * Gives the clicked view, its bound item and the adapter position.
     */
    public interface RecyclerViewClickListener<T> {
        void onItemClick(View view, T item, int position);
    }


    /* --***************************************************-- */
    // for ad and subscription requests and results

    public interface IAdSubscriptionRequestListener {
        void showAd(Fragment fragment);

        /**
         * subscriptionType 0 asks for the monthly subscription, any other value for the yearly one.
         */
        void requestSubscribe(Fragment fragment, int subscriptionType);

    }

    /**
     * Reports back whether an ad or subscription request succeeded.
     */
    public interface IAdSubscriptionResponseListener {
        void onAdResult(boolean success);

        void subscriptionResult(boolean success);

    }

}
