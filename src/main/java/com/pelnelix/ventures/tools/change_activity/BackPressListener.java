package com.pelnelix.ventures.tools.change_activity;

/**
 * A fragment that may take the Back key before its activity does: true when it did.
 */
public interface BackPressListener {
    boolean onBackPress();
}
