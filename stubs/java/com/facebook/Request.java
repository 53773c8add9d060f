/*
 * STAND-IN for the Facebook SDK 3 (a sign-in service no registry serves): only the members the
 * game calls. Sign-in is not rebuilt: a plain dialog opens the session with a token it makes, or
 * leaves none open. Graph requests go over HTTP to the base URL in the system property
 * facebook.graph.url.
 */
package com.facebook;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session mSession;
    private final String mGraphPath;
    private final Bundle mParameters;
    private final HttpMethod mHttpMethod;
    private final Callback mCallback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mSession = session;
        mGraphPath = graphPath;
        mParameters = parameters;
        mHttpMethod = httpMethod;
        mCallback = callback;
    }

    /** Runs the request in the background; the callback gets the answer on the main thread. */
    public void executeAsync() {
        new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                return send();
            }

            @Override
            protected void onPostExecute(Response response) {
                mCallback.onCompleted(response);
            }
        }.execute();
    }

    private Response send() {
        // With no session this returns an error without sending anything, while the Facebook SDK
        // sends the request without an access token.
        if (mSession == null)
            return new Response(null, new FacebookRequestError(-1, "OAuthException", "No active session"));
        try {
            Uri.Builder query = new Uri.Builder();
            // Only string values are sent, and a null parameters Bundle is not accepted. The
            // Facebook SDK copies a null Bundle as an empty one and also sends numbers, booleans
            // and uploads.
            for (String key : mParameters.keySet())
                if (mParameters.getString(key) != null)
                    query.appendQueryParameter(key, mParameters.getString(key));
            query.appendQueryParameter("access_token", mSession.getAccessToken());
            String params = query.build().getEncodedQuery();
            String base = System.getProperty("facebook.graph.url", "https://graph.facebook.com/");
            boolean post = mHttpMethod == HttpMethod.POST;
            HttpURLConnection connection = (HttpURLConnection) new URL(base + mGraphPath + (post ? "" : "?" + params)).openConnection();
            connection.setRequestMethod(mHttpMethod.name());
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JSONObject json = new JSONObject(IOUtils.toString(in, "UTF-8"));
            connection.disconnect();
            JSONObject error = json.optJSONObject("error");
            if (error != null || status >= 400) {
                error = error != null ? error : new JSONObject();
                return new Response(null, new FacebookRequestError(error.optInt("code", status), error.optString("type"), error.optString("message")));
            }
            return new Response(new GraphObject(json), null);
        } catch (Exception e) {
            return new Response(null, new FacebookRequestError(-1, "IOException", e.toString()));
        }
    }
}
