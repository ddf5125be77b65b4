package com.pelnelix.ventures.tm_discover.pojo;

/** A section title of the discover list; haveClear marks the history title with its clear button. */
public class TitleType {
    public String title;
    public boolean haveClear;
}
