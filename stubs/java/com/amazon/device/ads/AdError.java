/*
 * STAND-IN for the Amazon mobile ads SDK (an ad service no registry serves): only the members the
 * game calls. No network: a load answers through the listener with a plain placeholder ad.
 */
package com.amazon.device.ads;

public class AdError {
    private final int mCode;
    private final String mMessage;

    AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
