/*
 * Static wrappers that run single add, replace or pop transactions on the activity's support
 * FragmentManager, plus lookups of the container's fragment and the back stack depth. The add and
 * replace helpers use commit, which runs later and throws IllegalStateException after the activity
 * has saved its state. The pop alone runs synchronously.
 */
package com.valdelio.plantsnap2.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment transactions on the activity's support FragmentManager.
 */
public class FragmentHelper {

    public static void addFragment(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
        // add leaves any fragments already in the container in place, so the new one is drawn over
        // them.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Replaces the container's fragment without a back stack entry.
     */
    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Replaces the container's fragment; Back returns to the previous one.
     */
    public static void replaceAndAddFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    public static Fragment getFragment(FragmentActivity activity, int containerId) {
        // Gives the most recently added fragment in the container, or null when the container is
        // empty.
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    public static int getStackCount(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    public static void popBackStackImmediate(FragmentActivity activity) {
        // With an empty back stack this does nothing and returns false; that result is not passed
        // on.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }
}
