/*
 * Stand-in for the Tapjoy SDK's TJActionRequest (com.tapjoy), which can't be had here: a request
 * passed to TJPlacementListener's purchase and reward callbacks (which this stand-in never makes).
 */
package com.tapjoy;

public class TJActionRequest {
}
