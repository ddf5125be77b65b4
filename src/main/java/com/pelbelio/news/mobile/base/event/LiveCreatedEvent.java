/*
 * Empty class that carries no fields or behaviour of its own.
 */
package com.pelbelio.news.mobile.base.event;

public class LiveCreatedEvent {

}
