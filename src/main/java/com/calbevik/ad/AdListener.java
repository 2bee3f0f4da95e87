package com.calbevik.ad;

/**
 * Callbacks for banner and interstitial ads. AdView reports on the main thread, while
 * InterstitialLoadTask reports from its background thread.
 */
public interface AdListener {
    /**
     * NO_FILL means the server answered with result false. INTERNAL_ERROR also covers an SDK that
     * is not initialized.
     */
    public static enum ErrorCode {
        /** no fill */
        NO_FILL,
        /** network error */
        NETWORK_ERROR,
        /** invalid request */
        INVALID_REQUEST,
        /** size over */
        OVER_DISPLAY_SIZE,
        /** internal error */
        INTERNAL_ERROR
    }

    /**
     * callback method that handle ad loading is complete
     */
    abstract void onAdLoaded();

    /**
     * callback method that handle ad loading is failed
     * 
     * @param errorCode
     *            AdListener.ErrorCode
     */
    abstract void onAdLoadFailed(ErrorCode errorCode);

    /**
     * callback method that handle clicking again ad and the browser starts
     */
    abstract void onAdOpened();

    /**
     * callback method that handle the screen is returned to the own app from ad browser
     */
    abstract void onAdClosed();

    /**
     * callback method that handle ad is clicked
     */
    abstract void onAdClicked();
}
