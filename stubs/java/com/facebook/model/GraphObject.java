/*
 * STAND-IN for the Facebook SDK 3 (a sign-in service no registry serves): only the members the
 * game calls. No session is open unless a caller opens one with a token. Graph requests go over
 * HTTP to the base URL in the system property facebook.graph.url.
 */
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
    private final JSONObject mJson;

    public GraphObject(JSONObject json) {
        mJson = json;
    }

    public JSONObject getInnerJSONObject() {
        return mJson;
    }
}
