package com.pelbelio.news.mobile.live_xm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.pelbelio.news.mobile.live_xm.helper.OnFragmentBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网页页签（电视、广播列表）：参数 load_url，页面可通过 tmObj 登录和请求播放
 */
public class AgentWebFragment extends Fragment implements OnFragmentBack {
    private AgentWeb mAgentWeb;

    public static AgentWebFragment newInstance(Bundle bundle) {
        AgentWebFragment fragment = new AgentWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String loadUrl = getArguments() == null ? null : getArguments().getString("load_url");
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(loadUrl);
        WebSettings settings = mAgentWeb.getAgentWebSettings().getWebSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setTextZoom(100);
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(mAgentWeb, getContext()));
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onResume();
        EventBus.getDefault().register(this);
        super.onResume();
    }

    /** The page's nativePlayVideo (AndroidInterface): the page on screen opens the live player on the channel. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayVideo(VideoPlayEvent event) {
        if (!getUserVisibleHint() || !getView().isShown()) return;
        Intent intent = new Intent(getContext(), LivePlayerActivity.class);
        intent.putExtra(LivePlayerActivity.PLAY_URL, event.url);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onKeyBack() {
        return mAgentWeb != null && mAgentWeb.back();
    }
}
