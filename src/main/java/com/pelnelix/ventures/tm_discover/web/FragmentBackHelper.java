/*
 * Passes a back press down to the fragments of an activity or parent fragment and stops at the
 * first one that consumes it. A false result lets the caller fall back to its own back handling.
 */
package com.pelnelix.ventures.tm_discover.web;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class FragmentBackHelper {

    public static boolean handleBackPress(Fragment f) {
        return back(f.getChildFragmentManager());
    }

    public static boolean handleBackPress(AppCompatActivity activity) {
        return back(activity.getSupportFragmentManager());
    }

    private static boolean back(FragmentManager fragmentManager) {
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) return false;
        // Fragments are tried in the manager's list order, and later ones are not asked once one
        // returns true.
        for (Fragment childFragment : fragmentList) {
            if (isFragmentBackHandled(childFragment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hidden or not user-visible fragments, such as off-screen pager pages, are skipped, and
     * short-circuit evaluation calls onKeyBack only on a qualifying OnFragmentBack.
     */
    private static boolean isFragmentBackHandled(Fragment fragment) {
        return fragment.isVisible()
                && fragment.getUserVisibleHint()
                && (fragment instanceof OnFragmentBack)
                && ((OnFragmentBack) fragment).onKeyBack();
    }
}
