/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

public class NewsDecoration {
}
