/*
 * STAND-IN for the Facebook SDK 3 (a sign-in service no registry serves): only the members the
 * game calls. Sign-in is not rebuilt: a plain dialog opens the session with a token it makes, or
 * leaves none open. Graph requests go over HTTP to the base URL in the system property
 * facebook.graph.url.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * A plain dialog that names the page it stands for. Cancelling it completes with
 * FacebookOperationCanceledException; complete(values) is what the user's OK does.
 */
public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private OnCompleteListener mListener;

    public WebDialog(Context context, String url) {
        super(context);
        TextView page = new TextView(context);
        page.setText(url);
        setContentView(page);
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

    public void complete(Bundle values) {
        dismiss();
        mListener.onComplete(values, null);
    }

    static class Builder {
        private final Context mContext;
        private final Uri.Builder mUri;

        Builder(Context context, Session session, String action) {
            mContext = context;
            mUri = Uri.parse("https://m.facebook.com/dialog/" + action).buildUpon();
            if (session != null)
                mUri.appendQueryParameter("access_token", session.getAccessToken());
        }

        void put(String key, String value) {
            if (value != null)
                mUri.appendQueryParameter(key, value);
        }

        public WebDialog build() {
            return new WebDialog(mContext, mUri.build().toString());
        }
    }

    public static class FeedDialogBuilder extends Builder {
        public FeedDialogBuilder(Context context, Session session) {
            super(context, session, "feed");
        }

        public FeedDialogBuilder setName(String name) { put("name", name); return this; }
        public FeedDialogBuilder setLink(String link) { put("link", link); return this; }
        public FeedDialogBuilder setCaption(String caption) { put("caption", caption); return this; }
        public FeedDialogBuilder setDescription(String description) { put("description", description); return this; }
        public FeedDialogBuilder setPicture(String picture) { put("picture", picture); return this; }
    }

    public static class RequestsDialogBuilder extends Builder {
        public RequestsDialogBuilder(Context context, Session session) {
            super(context, session, "apprequests");
        }

        public RequestsDialogBuilder setMessage(String message) { put("message", message); return this; }
        public RequestsDialogBuilder setTo(String to) { put("to", to); return this; }
        public RequestsDialogBuilder setTitle(String title) { put("title", title); return this; }
    }
}
