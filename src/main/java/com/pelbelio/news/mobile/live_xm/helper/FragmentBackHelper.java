/*
 * Passes a back press down to the direct child fragments of an activity or fragment, stopping at
 * the first child that is visible, has a true user-visible hint, implements OnFragmentBack and
 * returns true from onKeyBack. Both public entry points only choose a FragmentManager and then
 * share one loop. A true result means a child consumed the press.
 */
package com.pelbelio.news.mobile.live_xm.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * back事件的分发处理
 */

public class FragmentBackHelper {

    /**
     * 事件分发
     * @param fragment 父Fragment
     */
    public  static  boolean handleBackPress(Fragment fragment){
        return  back(fragment.getChildFragmentManager());
    }

    /**
     * 事件分发
     * @param activity 父Activity
     */
    public static boolean handleBackPress(AppCompatActivity activity) {
        return back(activity.getSupportFragmentManager());
    }

    //处理事件的逻辑
    private static boolean back(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments==null || fragments.isEmpty()){
            return  false;
        }
        // Children are tried in the manager's list order, and later children are not asked once
        // one returns true.
        for (Fragment child : fragments) {
            if (isFragmentBackHandled(child)){
                return  true;
            }
        }
        return  false;
    }

    //判断是否是OnFragmentBack ,是调用其中的
    private static boolean isFragmentBackHandled(Fragment fragment) {
        // The && chain short-circuits, so onKeyBack runs only on a fragment that passes all the
        // earlier checks.
        return fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof OnFragmentBack
                && ((OnFragmentBack) fragment).onKeyBack();
    }
}
