package com.lanmenix.RSEngine;

/**
 * What a post to the feed shows. Every field may be null.
 */
public class ShareFacebookFeed {
    public String appName = null;
    public String appLink = null;
    public String appLinkCaption = null;
    public String postDescription = null;
    public String postImg = null;

    public ShareFacebookFeed() {
    }

    public ShareFacebookFeed(ShareFacebookFeed other) {
        appName = other.appName;
        appLink = other.appLink;
        appLinkCaption = other.appLinkCaption;
        postDescription = other.postDescription;
        postImg = other.postImg;
    }
}
