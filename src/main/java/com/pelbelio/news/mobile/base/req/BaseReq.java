/*
 * Empty base type for request objects; it declares no fields or methods.
 */
package com.pelbelio.news.mobile.base.req;

public class BaseReq {
}
