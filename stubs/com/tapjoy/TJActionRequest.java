/*
 * Stand-in for the Tapjoy ad SDK's action request, which can't be had here.
 */
package com.tapjoy;

public interface TJActionRequest {
}
