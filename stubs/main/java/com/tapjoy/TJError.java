/*
 * Stand-in for the Tapjoy SDK's TJError (com.tapjoy), which can't be had here: an error passed
 * to TJPlacementListener.onRequestFailure (which this stand-in never reports).
 */
package com.tapjoy;

public class TJError {
}
