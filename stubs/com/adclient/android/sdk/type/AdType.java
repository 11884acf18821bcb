// Stand-in for the ad service's SDK, which can't be had here: the ad types HomeFragment names.
package com.adclient.android.sdk.type;

public enum AdType {
    INTERSTITIAL
}
