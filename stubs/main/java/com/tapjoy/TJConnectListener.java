/*
 * Stand-in for the Tapjoy SDK's TJConnectListener (com.tapjoy), which can't be had
 * here: told whether Tapjoy.connect worked.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
