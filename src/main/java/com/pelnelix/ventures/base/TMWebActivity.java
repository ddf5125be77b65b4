package com.pelnelix.ventures.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

/**
 * A web page on its own screen: the extras ("load_url", "config_xml", "multi_window_arguments") go to a
 * TMWebFragment, which hosts the page's Cordova plugins and takes Back first.
 */
public class TMWebActivity extends TMActivity {
    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        fragment = TMWebFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (!((TMWebFragment) fragment).onBackPress())
            super.onBackPressed();
    }
}
