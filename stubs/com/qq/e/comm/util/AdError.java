/*
 * Stand-in for the ad service's error type (the ad SDK is not served): the app only receives it
 * in onNoAD and reads nothing from it.
 */
package com.qq.e.comm.util;

public class AdError {
}
