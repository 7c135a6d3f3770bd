/*
 * Stand-in for the ad service's banner sizes (the ad SDK is not served).
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
