/*
 * STAND-IN for the Facebook SDK 3 (a sign-in service no registry serves): only the members the
 * game calls. Sign-in is not rebuilt: a plain dialog opens the session with a token it makes, or
 * leaves none open. Graph requests go over HTTP to the base URL in the system property
 * facebook.graph.url.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
    private final GraphObject mGraphObject;
    private final FacebookRequestError mError;

    Response(GraphObject graphObject, FacebookRequestError error) {
        mGraphObject = graphObject;
        mError = error;
    }

    public GraphObject getGraphObject() {
        return mGraphObject;
    }

    public FacebookRequestError getError() {
        return mError;
    }
}
