/*
 * Stand-in for the AppLovin SDK's AppLovinAdDisplayListener (com.applovin.sdk), which can't be
 * had here: told when an ad goes up and when it is closed.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
