/*
 * STAND-IN for the Facebook SDK 3 (a sign-in service no registry serves): only the members the
 * game calls. Sign-in is not rebuilt: a plain dialog opens the session with a token it makes, or
 * leaves none open. Graph requests go over HTTP to the base URL in the system property
 * facebook.graph.url.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

/**
 * A plain dialog that names the page it stands for, with "OK" and "Cancel". "OK" completes as the
 * page does when the user goes through it, with an id that it makes under the page's result key
 * (none for a plain page); "Cancel" and Back complete with FacebookOperationCanceledException.
 */
public class WebDialog extends AlertDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private OnCompleteListener mListener;
    private String mResultKey;

    public WebDialog(Context context, String url) {
        super(context);
        setMessage(url);
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != BUTTON_POSITIVE) {
                    mListener.onComplete(null, new FacebookOperationCanceledException());
                    return;
                }
                Bundle values = new Bundle();
                if (mResultKey != null)
                    values.putString(mResultKey, UUID.randomUUID().toString());
                mListener.onComplete(values, null);
            }
        };
        setButton(BUTTON_POSITIVE, "OK", answer);
        setButton(BUTTON_NEGATIVE, "Cancel", answer);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mListener.onComplete(null, new FacebookOperationCanceledException());
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    static class Builder {
        private final Context mContext;
        private final Uri.Builder mUri;
        private final String mResultKey;

        Builder(Context context, Session session, String action, String resultKey) {
            if (session == null || !session.isOpened())
                throw new FacebookException("A dialog needs an open session");
            mContext = context;
            mUri = Uri.parse("https://m.facebook.com/dialog/" + action).buildUpon();
            mUri.appendQueryParameter("access_token", session.getAccessToken());
            mResultKey = resultKey;
        }

        void put(String key, String value) {
            if (value != null)
                mUri.appendQueryParameter(key, value);
        }

        public WebDialog build() {
            WebDialog dialog = new WebDialog(mContext, mUri.build().toString());
            dialog.mResultKey = mResultKey;
            return dialog;
        }
    }

    public static class FeedDialogBuilder extends Builder {
        public FeedDialogBuilder(Context context, Session session) {
            super(context, session, "feed", "post_id");
        }

        public FeedDialogBuilder setName(String name) { put("name", name); return this; }
        public FeedDialogBuilder setLink(String link) { put("link", link); return this; }
        public FeedDialogBuilder setCaption(String caption) { put("caption", caption); return this; }
        public FeedDialogBuilder setDescription(String description) { put("description", description); return this; }
        public FeedDialogBuilder setPicture(String picture) { put("picture", picture); return this; }
    }

    public static class RequestsDialogBuilder extends Builder {
        public RequestsDialogBuilder(Context context, Session session) {
            super(context, session, "apprequests", "request");
        }

        public RequestsDialogBuilder setMessage(String message) { put("message", message); return this; }
        public RequestsDialogBuilder setTo(String to) { put("to", to); return this; }
        public RequestsDialogBuilder setTitle(String title) { put("title", title); return this; }
    }
}
