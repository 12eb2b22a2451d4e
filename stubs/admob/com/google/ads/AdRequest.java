/*
 * Stand-in for the old AdMob SDK's ad request (com.google.ads), which no registry serves: an empty
 * request that the AdView stand-in ignores.
 */
package com.google.ads;

public class AdRequest {
}
