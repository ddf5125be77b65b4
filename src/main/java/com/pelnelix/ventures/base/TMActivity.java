package com.pelnelix.ventures.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelnelix.ventures.tools.TMThemeManager;

/**
 * Base screen: applies the theme once the subclass has built its views and again on each day/night
 * change, and takes clicks on the views it is set on.
 */
public class TMActivity extends AppCompatActivity implements View.OnClickListener, TMThemeManager.OnThemeChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TMThemeManager.registerThemeChangeListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        TMThemeManager.unregisterThemeChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    protected void initTheme() {
    }

    @Override
    public void onThemeChanged() {
        initTheme();
    }
}
