package com.pelnelix.ventures.tools.change_activity;

/**
 * A host screen whose title bar a fragment may show or hide.
 */
public interface TitleChange {
    void showTitle();

    void hideTitle();
}
