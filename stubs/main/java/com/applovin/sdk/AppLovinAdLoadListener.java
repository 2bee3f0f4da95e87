/*
 * Stand-in for the AppLovin SDK's AppLovinAdLoadListener (com.applovin.sdk), which can't be had
 * here: told whether an ad load succeeded.
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
