/*
 * STAND-IN for the MoPub ads SDK (an ad service no registry serves): only the members the game
 * calls. No network: a load answers through the listener with a plain placeholder ad.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
