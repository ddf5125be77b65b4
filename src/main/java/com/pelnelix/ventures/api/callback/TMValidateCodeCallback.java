package com.pelnelix.ventures.api.callback;

/**
 * The answer of an SMS code request, mapped whole onto T.
 */
public abstract class TMValidateCodeCallback<T> extends RxResultCallback<T> {
}
