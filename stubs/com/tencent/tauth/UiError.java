// Stand-in for the QQ SDK's UiError: the failure a Tencent call reports.
package com.tencent.tauth;

public class UiError {
    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
