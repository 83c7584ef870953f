package com.google.ads;

/**
 * Stand-in for the ad SDK's ad listener.
 */
public interface c {
}
