package com.pelbelio.news.mobile.base.uicore.fragment;

import android.support.v4.app.Fragment;

/**
 * 模块内 Fragment 的基类
 */
public class BaseFragment extends Fragment {
}
