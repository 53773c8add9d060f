/*
 * STAND-IN for the Facebook SDK 3 (a sign-in service no registry serves): only the members the
 * game calls. No session is open unless a caller opens one with a token. Graph requests go over
 * HTTP to the base URL in the system property facebook.graph.url.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static Session sActiveSession = null;

    private final String mAccessToken;
    private final List<String> mPermissions;

    /** An open session with the token and permissions that sign-in granted. */
    public Session(String accessToken, List<String> permissions) {
        mAccessToken = accessToken;
        mPermissions = new ArrayList<String>(permissions);
    }

    public static Session getActiveSession() {
        return sActiveSession;
    }

    public static void setActiveSession(Session session) {
        sActiveSession = session;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public List<String> getPermissions() {
        return mPermissions;
    }

    /** Sign-in is not rebuilt: the request is logged and nothing is granted. */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        Log.i("Session", "asks for permissions " + request.mPermissions);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class NewPermissionsRequest {
        final List<String> mPermissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            mPermissions = permissions;
        }
    }
}
