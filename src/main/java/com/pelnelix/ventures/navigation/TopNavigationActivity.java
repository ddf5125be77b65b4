package com.pelnelix.ventures.navigation;

/**
 * The main screen with its tabs along the top.
 */
public class TopNavigationActivity extends BottomNavigationActivity {

    @Override
    protected boolean tabsOnTop() {
        return true;
    }
}
