/*
 * STAND-IN for the Facebook SDK 3 (a sign-in service no registry serves): only the members the
 * game calls. Sign-in is not rebuilt: a plain dialog opens the session with a token it makes, or
 * leaves none open. Graph requests go over HTTP to the base URL in the system property
 * facebook.graph.url.
 */
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session sActiveSession = null;

    private String mAccessToken;
    private final List<String> mPermissions;
    private SessionState mState = SessionState.OPENED;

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

    /**
     * Shows a plain sign-in dialog. "Sign in" opens the active session with a token that it makes
     * and the basic permissions; "Cancel" leaves it closed. Without the login UI there is no cached
     * token to open it with.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
        if (!allowLoginUI)
            return null;
        final Session session = new Session(null, Collections.<String>emptyList());
        session.mState = SessionState.OPENING;
        setActiveSession(session);
        ask(activity, "Sign in to Facebook", "Sign in", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    session.mAccessToken = "token-" + UUID.randomUUID();
                    session.mPermissions.add("public_profile");
                    session.mState = SessionState.OPENED;
                    callback.call(session, session.mState, null);
                } else {
                    session.mState = SessionState.CLOSED_LOGIN_FAILED;
                    callback.call(session, session.mState, new FacebookOperationCanceledException());
                }
            }
        });
        return session;
    }

    public boolean isOpened() {
        return mState.isOpened();
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public List<String> getPermissions() {
        return mPermissions;
    }

    /** Shows a plain dialog: "Allow" adds the permissions, "Cancel" adds none. */
    public void requestNewPublishPermissions(final NewPermissionsRequest request) {
        ask(request.mActivity, "Allow " + request.mPermissions + "?", "Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mPermissions.addAll(request.mPermissions);
                    mState = SessionState.OPENED_TOKEN_UPDATED;
                    request.mCallback.call(Session.this, mState, null);
                } else {
                    request.mCallback.call(Session.this, mState, new FacebookOperationCanceledException());
                }
            }
        });
    }

    private static void ask(Activity activity, String question, String yes, DialogInterface.OnClickListener answer) {
        new AlertDialog.Builder(activity).setMessage(question).setCancelable(false)
                .setPositiveButton(yes, answer).setNegativeButton("Cancel", answer).show();
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class NewPermissionsRequest {
        final Activity mActivity;
        final List<String> mPermissions;
        StatusCallback mCallback;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            mActivity = activity;
            mPermissions = permissions;
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            mCallback = callback;
            return this;
        }
    }
}
