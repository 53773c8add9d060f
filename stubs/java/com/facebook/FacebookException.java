/*
 * STAND-IN for the Facebook SDK 3 (a sign-in service no registry serves): only the members the
 * game calls. Sign-in is not rebuilt: a plain dialog opens the session with a token it makes, or
 * leaves none open. Graph requests go over HTTP to the base URL in the system property
 * facebook.graph.url.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
