package com.lanmenix.RSEngine;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A Graph API request of the queue in ShareFacebookObject. Subclasses read the answer in
 * requestDidLoad and pass on their result.
 */
public class ShareFacebookRequest {

    protected String requestId;
    private final String mHttpMethod;
    private final String mGraphPath;
    private Bundle mParameters = new Bundle();

    public ShareFacebookRequest(String requestId, String httpMethod, String graphPath, Map<String, String> params) {
        this.requestId = requestId;
        mHttpMethod = httpMethod;
        mGraphPath = graphPath;
        if (params != null)
            setRequestParameters(params);
    }

    public void setRequestParameters(Map<String, String> params) {
        Bundle parameters = new Bundle();
        for (Map.Entry<String, String> e : params.entrySet())
            parameters.putString(e.getKey(), e.getValue());
        setParameters(parameters);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * Runs on the UI thread once a session is open, signing in first when none is, as the Facebook
     * SDK does; a sign-in that ends without an open session ends the request as a cancelled login.
     */
    protected void signInThen(final Activity activity, final ShareFacebookObject fb, final Runnable then) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) {
                    then.run();
                    return;
                }
                Session.openActiveSession(activity, true, new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        if (state.isOpened())
                            then.run();
                        else if (state.isClosed())
                            requestDidCancelLogin(fb);
                    }
                });
            }
        });
    }

    /**
     * Runs the Graph request with the active session, signing in first when none is open. When
     * the request's handler leaves it without an outcome (it handed its work on to a new
     * request), the queue goes on.
     */
    public void performRequest(final Activity activity, final ShareFacebookObject fb) {
        final ShareFacebookRequest request = this;
        final Request.Callback callback = new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                FacebookRequestError error = response.getError();
                if (error != null) {
                    requestDidFailSilent(error, fb);
                } else {
                    JSONObject json = response.getGraphObject().getInnerJSONObject();
                    Map<String, Object> data = new HashMap<String, Object>();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        data.put(key, json.opt(key));
                    }
                    requestDidLoad(json.toString(), fb, data);
                }
                fb.requestDone(request);
            }
        };
        signInThen(activity, fb, new Runnable() {
            @Override
            public void run() {
                new Request(Session.getActiveSession(), mGraphPath, mParameters, HttpMethod.valueOf(mHttpMethod), callback).executeAsync();
            }
        });
    }

    /**
     * Reports the result and goes on to the next request.
     */
    public void requestDidLoad(String result, ShareFacebookObject fb, Map<String, Object> data) {
        fb.handleExternalRequestLoaded(requestId, result, data);
    }

    public void requestDidFailSilent(FacebookRequestError error, ShareFacebookObject fb) {
        fb.handleExternalRequestFailed(requestId, error);
    }

    public void requestDidCancelLogin(ShareFacebookObject fb) {
        fb.handleExternalRequestCancelled(requestId);
    }
}
