/*
 * Empty class with no fields or methods, so its instances carry no data beyond their type.
 */
package com.pelbelio.news.mobile.live_xm;

public class LiveEndEvent {
}
