/*
 * Holds only the code and msg fields, which SGsonResponseBodyConverter reads from each response
 * body before full parsing.
 */
package com.pelnelix.ventures.tm_qing_news.network;

final class Check {
    int code;
    String msg;
}
