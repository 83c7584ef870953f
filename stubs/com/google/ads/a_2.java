package com.google.ads;

/**
 * Stand-in for the ad SDK's type of an ad that owns a controller (i implements it).
 */
public interface a_2 {
}
