/*
 * STAND-IN for the Facebook SDK 3 (a sign-in service no registry serves): only the members the
 * game calls. Sign-in is not rebuilt: a plain dialog opens the session with a token it makes, or
 * leaves none open. Graph requests go over HTTP to the base URL in the system property
 * facebook.graph.url.
 */
package com.facebook;

public class FacebookRequestError {
    private final int mErrorCode;
    private final String mErrorType;
    private final String mErrorMessage;

    public FacebookRequestError(int errorCode, String errorType, String errorMessage) {
        mErrorCode = errorCode;
        mErrorType = errorType;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return mErrorType + " " + mErrorCode + ": " + mErrorMessage;
    }
}
