/*
 * Adapts the JZ standard video player for an inline ad clip. It uses its own layout, never shows a
 * start button, refuses fullscreen and tiny-window modes, and hides every control except the
 * loading indicator. Each UI-state hook re-hides the start button after the parent class updates
 * the controls. An optional close_ad view hides and pauses the player. When playback finishes on
 * its own, the player hides itself and also hides its parent if that parent is a ViewGroup tagged
 * "ad_container".
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.jzvd.JZVideoPlayerStandard;

import com.pelbelio.news.mobile.live_xm.R;

public class AdPlayer extends JZVideoPlayerStandard {

    public AdPlayer(Context context) {
        super(context);
        // Both constructors clear these two flags the same way, so the player behaves alike
        // whether it is built in code or inflated from XML.
        ACTION_BAR_EXIST = false;
        TOOL_BAR_EXIST = false;
    }

    public AdPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ACTION_BAR_EXIST = false;
        TOOL_BAR_EXIST = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_jz_ad_layout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so hiding it does not
        // shift the other views.
        startButton.setVisibility(View.INVISIBLE);

        View view = findViewById(R.id.close_ad);
        // The null check lets the layout leave out close_ad; only when that view exists does its
        // click reach this player's onClick.
        if (view != null)
            view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own controls first; a click on close_ad then hides the player and
        // moves it into the paused state.
        super.onClick(v);
        if (v.getId() == R.id.close_ad) {
            setVisibility(INVISIBLE);
            onStatePause();
        }
    }

    /**
     * This empty override and startWindowTiny ignore requests for the larger or tiny window, so
     * the ad always stays in its inline container.
     */
    @Override
    public void startWindowFullscreen() {
    }

    @Override
    public void startWindowTiny() {

    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToComplete() {
        // This hook and changeUiToError skip super, so the parent's completion and error UI is
        // never applied; only the start button is hidden.
        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToError() {
        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        setVisibility(INVISIBLE);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup)parent;
            // The tag is compared with equals, so a null tag or a tag with different text leaves
            // the parent visible, and only the player itself is hidden.
            if ("ad_container".equals(viewGroup.getTag()))
                viewGroup.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what,extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what,extra);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        // Only the loading indicator follows the player state; all other controls stay hidden.
        super.setAllControlsVisiblity(GONE,GONE,GONE,loadingPro,GONE,GONE,GONE);
    }
}
