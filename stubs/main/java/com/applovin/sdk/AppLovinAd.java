/*
 * Stand-in for the AppLovin SDK's AppLovinAd (com.applovin.sdk), which can't be had here: a
 * loaded ad, handed to the load and display listeners.
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
