/*
 * Stand-in for the Tapjoy ad SDK's error details, which can't be had here.
 */
package com.tapjoy;

public class TJError {
}
