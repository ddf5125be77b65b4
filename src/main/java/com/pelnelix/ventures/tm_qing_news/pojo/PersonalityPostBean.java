/*
 * Serializable holder of a single int page number, with no JSON annotations.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import java.io.Serializable;

public class PersonalityPostBean implements Serializable {
    public int page;
}
