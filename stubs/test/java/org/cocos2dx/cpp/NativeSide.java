/*
 * Stand-in for the game's C++ side (the cocos2d-x game compiled into a native library), which is
 * not part of this project. It receives every `native` callback that the Java code makes, as
 * Robolectric shadows (robolectric.properties lists them; instrumentedPackages=jp.welmefen routes
 * the native methods here), prints each call with its arguments and keeps it in `calls`.
 */
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.welmefen.cocos2dxutils.AdmobInterstitial;
import jp.welmefen.cocos2dxutils.AdmobManager;
import jp.welmefen.cocos2dxutils.GooglePlusManager;
import jp.welmefen.cocos2dxutils.ImageUtils;
import jp.welmefen.cocos2dxutils.PurchaseManager;
import jp.welmefen.cocos2dxutils.SNSShare;
import jp.welmefen.cocos2dxutils.TapjoyManager;

public class NativeSide {
    /** What the game received, in order, as "name(arg, arg)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    static void receive(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        call.append(')');
        System.out.println("game <- " + call);
        calls.add(call.toString());
    }

    @Implements(value = AdmobInterstitial.class, isInAndroidSdk = false)
    public static class ShadowAdmobInterstitial {
        @Implementation
        protected static void adIsNotActive(int adId) {
            receive("adIsNotActive", adId);
        }

        @Implementation
        protected static void didDismissAd(int adId) {
            receive("didDismissAd", adId);
        }

        @Implementation
        protected static void didLoadAd(int adId) {
            receive("didLoadAd", adId);
        }
    }

    @Implements(value = AdmobManager.class, isInAndroidSdk = false)
    public static class ShadowAdmobManager {
        @Implementation
        protected static void rewardAdClosed() {
            receive("rewardAdClosed");
        }

        @Implementation
        protected static void rewardAdCompleted() {
            receive("rewardAdCompleted");
        }

        @Implementation
        protected static void rewardAdError() {
            receive("rewardAdError");
        }
    }

    @Implements(value = GooglePlusManager.class, isInAndroidSdk = false)
    public static class ShadowGooglePlusManager {
        @Implementation
        protected static void googlePlayGameServicesSignInCompleted(int result, int requestId) {
            receive("googlePlayGameServicesSignInCompleted", result, requestId);
        }
    }

    @Implements(value = ImageUtils.class, isInAndroidSdk = false)
    public static class ShadowImageUtils {
        @Implementation
        protected static void saveCallback(int result) {
            receive("saveCallback", result);
        }
    }

    @Implements(value = SNSShare.class, isInAndroidSdk = false)
    public static class ShadowSNSShare {
        @Implementation
        protected static void shareCallback(int resultCode) {
            receive("shareCallback", resultCode);
        }

        @Implementation
        protected void ioError() {
            receive("ioError");
        }
    }

    @Implements(value = PurchaseManager.class, isInAndroidSdk = false)
    public static class ShadowPurchaseManager {
        @Implementation
        protected void purchaseCallback(boolean success) {
            receive("purchaseCallback", success);
        }

        @Implementation
        protected void restoreCallback(String productId) {
            receive("restoreCallback", productId);
        }

        @Implementation
        protected static void getPriceCallback(String productId, String localizedPrice, float micros) {
            receive("getPriceCallback", productId, localizedPrice, micros);
        }
    }

    @Implements(value = TapjoyManager.class, isInAndroidSdk = false)
    public static class ShadowTapjoyManager {
        @Implementation
        protected void setDidConnected(boolean result) {
            receive("setDidConnected", result);
        }

        @Implementation
        protected void didLoad() {
            receive("didLoad");
        }

        @Implementation
        protected void wallClosed() {
            receive("wallClosed");
        }

        @Implementation
        protected void earnCurrency(int amount) {
            receive("earnCurrency", amount);
        }
    }
}
