/*
 * Runs the engine's Facebook calls one at a time. Each entry point wraps its arguments in a
 * request object and adds it to a FIFO queue, and the queue starts the request at once when none
 * is current. A request reports its outcome through a handleExternal method, which tells the
 * native side and starts the next request. requestDone moves the queue on only for a request that
 * left no outcome. mQueue and mCurrent are the shared state, and their changes happen under this
 * object's lock.
 */
package com.lanmenix.RSEngine;

import com.facebook.FacebookRequestError;
import com.facebook.Session;

import java.util.LinkedList;
import java.util.Map;

/**
 * Facebook for the engine: its requests run one at a time from a queue on the current activity,
 * and each outcome reaches the engine before the next request runs.
 */
public class ShareFacebookObject {

    /**
     * Requests wait here in arrival order. mCurrent is the one running, and null means idle.
     */
    private final LinkedList<ShareFacebookRequest> mQueue = new LinkedList<ShareFacebookRequest>();
    private ShareFacebookRequest mCurrent = null;

    //region <Queue>
    public synchronized void addRequestToQueue(ShareFacebookRequest request) {
        // While a request is running, a new one only waits. It starts when the current request's
        // outcome calls runNext.
        mQueue.add(request);
        if (mCurrent == null)
            runNext();
    }

    private synchronized void runNext() {
        // poll gives null on an empty queue, so mCurrent goes back to null and the next add starts
        // at once.
        mCurrent = mQueue.poll();
        // The request gets the current activity for its UI work, and this object so it can report
        // back.
        if (mCurrent != null)
            mCurrent.performRequest(NativeInterface.getActivity(), this);
    }

    /**
     * Called when a Graph request's handler returned; goes on if it left no outcome.
     */
    synchronized void requestDone(ShareFacebookRequest request) {
        // When the handler already reported an outcome, runNext has already replaced mCurrent.
        // This identity check then fails, so no request is skipped. For example, A loads, which
        // makes B current, and a later requestDone(A) does nothing.
        if (mCurrent == request)
            runNext();
    }

    public void handleExternalRequestLoaded(String requestId, String result, Map<String, Object> data) {
        // Only the id and the result text reach the native side. The data map is not passed on.
        NativeInterface.nativeFacebookRequestLoaded(requestId, result);
        runNext();
    }

    public void handleExternalRequestFailed(String requestId, FacebookRequestError error) {
        // The error's code and message go to the engine as separate arguments.
        NativeInterface.nativeFacebookRequestFailed(requestId, error.getErrorCode(), error.getErrorMessage());
        runNext();
    }

    public void handleExternalRequestCancelled(String requestId) {
        NativeInterface.nativeFacebookRequestCancelled(requestId);
        runNext();
    }

    public String getAccessToken() {
        Session session = Session.getActiveSession();
        // With no active session the token is the empty string, not null.
        return session != null ? session.getAccessToken() : "";
    }
    //endregion

    //region <Entries for the engine>
    private static ShareFacebookFeed makeFeed(String appName, String appLink, String appLinkCaption, String postDescription, String postImg) {
        // Every argument is copied as given, so a null stays null in the feed.
        ShareFacebookFeed feed = new ShareFacebookFeed();
        feed.appName = appName;
        feed.appLink = appLink;
        feed.appLinkCaption = appLinkCaption;
        feed.postDescription = postDescription;
        feed.postImg = postImg;
        return feed;
    }

    public void publishLinkViaDialog(String requestId, String appName, String appLink, String appLinkCaption, String postDescription, String postImg) {
        // This and postToFeed take the same arguments and differ only in the request type they
        // queue.
        addRequestToQueue(new RSEngineFacebookRequests.RSFacebookPublishLinkViaDialogRequest(requestId, makeFeed(appName, appLink, appLinkCaption, postDescription, postImg)));
    }

    public void postToFeed(String requestId, String appName, String appLink, String appLinkCaption, String postDescription, String postImg) {
        addRequestToQueue(new RSEngineFacebookRequests.RSFacebookPostFeedRequest(requestId, makeFeed(appName, appLink, appLinkCaption, postDescription, postImg)));
    }

    /**
     * Here the request id comes last, unlike most other entry points.
     */
    public void sendRequestToUserDialog(String message, String to, String filter, String title, String requestId) {
        addRequestToQueue(new RSEngineFacebookRequests.RSFacebookSendRequestToUserDialogRequest(message, to, filter, title, requestId));
    }

    public void getFriendPicture(String friendId, String path, int width, int height, String requestId) {
        addRequestToQueue(new RSEngineFacebookRequests.RSFacebookGetFriendPictureRequest(friendId, path, width, height, requestId));
    }

    public void downloadPicture(String url, String path, String resultString, String requestId) {
        addRequestToQueue(new RSEngineFacebookRequests.RSFacebookDownloadFriendPictureRequest(url, path, resultString, requestId));
    }

    public void getMyCredentials(String requestId) {
        addRequestToQueue(new RSEngineFacebookRequests.RSFacebookGetMyCredentialsRequest(requestId));
    }

    public void getFriends(String requestId) {
        addRequestToQueue(new RSEngineFacebookRequests.RSFacebookGetFriendsRequest(requestId));
    }

    /**
     * The params map is handed to the request unchanged.
     */
    public void checkLike(String likeObject, String requestId, Map<String, String> params) {
        addRequestToQueue(new RSEngineFacebookRequests.RSFacebookCheckLikeRequest(likeObject, requestId, params));
    }

    public void likeDialog(String likeObject, String requestId) {
        addRequestToQueue(new RSEngineFacebookRequests.RSFacebookLikeDialogRequest(likeObject, requestId));
    }
    //endregion
}
