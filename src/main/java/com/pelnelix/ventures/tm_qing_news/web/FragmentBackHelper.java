/*
 * Offers a back press to the fragments of an activity's support fragment manager, or of a
 * fragment's child manager. It stops at the first fragment that is visible, has its user-visible
 * hint set, implements OnFragmentBack and returns true from onKeyBack.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class FragmentBackHelper {

    public static boolean handleBackPress(Fragment fragment) {
        return back(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(AppCompatActivity activity) {
        return back(activity.getSupportFragmentManager());
    }

    private static boolean back(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        // With no fragments nothing consumes the press, so the caller falls back to its default
        // back handling.
        if (fragments == null || fragments.isEmpty()) return false;
        for (Fragment fragment : fragments) {
            if (isFragmentBackHandled(fragment)) return true;
        }
        return false;
    }

    private static boolean isFragmentBackHandled(Fragment fragment) {
        // Short-circuit order means onKeyBack is called only on visible fragments whose hint is
        // set; hidden fragments never see the press.
        return fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof OnFragmentBack
                && ((OnFragmentBack) fragment).onKeyBack();
    }
}
