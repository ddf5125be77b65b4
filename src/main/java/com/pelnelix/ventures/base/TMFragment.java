package com.pelnelix.ventures.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.change_activity.BackPressListener;

/**
 * Base fragment: applies the theme once its view exists and again on each day/night change, takes
 * clicks, and may take the Back key first (onBackPress returns true when it did).
 */
public class TMFragment extends Fragment implements View.OnClickListener, BackPressListener, TMThemeManager.OnThemeChangeListener {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TMThemeManager.registerThemeChangeListener(this);
        initTheme();
    }

    @Override
    public void onDestroyView() {
        TMThemeManager.unregisterThemeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    protected void initTheme() {
    }

    @Override
    public void onThemeChanged() {
        if (getView() != null)
            initTheme();
    }

    @Override
    public boolean onBackPress() {
        return false;
    }
}
