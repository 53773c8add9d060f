/*
 * STAND-IN for the Amazon mobile ads SDK (an ad service no registry serves): only the members the
 * game calls. No network: a load answers through the listener with a plain placeholder ad.
 */
package com.amazon.device.ads;

public class AdTargetingOptions {
}
