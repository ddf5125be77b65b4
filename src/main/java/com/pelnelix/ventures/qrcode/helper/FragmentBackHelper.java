/*
 * Routes a back press down the fragment tree: an activity or fragment passes its fragment manager
 * to back, which asks each child fragment in list order and stops at the first one that is
 * visible, has its user-visible hint set, implements OnFragmentBack and returns true from
 * onKeyBack. The result is true when the press was consumed and false otherwise, including when
 * there are no fragments.
 */
package com.pelnelix.ventures.qrcode.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class FragmentBackHelper {

    /**
     * 用于在Fragment中处理返回事件
     */
    public static boolean handleBackPress(Fragment fragment) {
        return back(fragment.getChildFragmentManager());
    }

    /**
     * 用于在Activity中处理返回事件
     */
    public static boolean handleBackPress(AppCompatActivity activity) {
        return back(activity.getSupportFragmentManager());
    }

    private static boolean back(FragmentManager childFragmentManager) {
        List<Fragment> childFragmentList = childFragmentManager.getFragments();
        if (childFragmentList == null || childFragmentList.isEmpty()) {
            return false;
        }
        for (Fragment fragment : childFragmentList) {
            if (isFragmentBackHandled(fragment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断Fragment是否处理了返回事件
     */
    private static boolean isFragmentBackHandled(Fragment fragment) {
        // The && chain short-circuits, so onKeyBack runs only on fragments that pass both
        // visibility checks.
        return fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof OnFragmentBack
                && ((OnFragmentBack) fragment).onKeyBack();
    }
}
