/*
 * STAND-IN for the Facebook SDK 3 (a sign-in service no registry serves): only the members the
 * game calls. Sign-in is not rebuilt: a plain dialog opens the session with a token it makes, or
 * leaves none open. Graph requests go over HTTP to the base URL in the system property
 * facebook.graph.url.
 */
package com.facebook;

public enum SessionState {
    OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED;

    public boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return this == CLOSED_LOGIN_FAILED;
    }
}
