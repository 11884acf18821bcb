// Stand-in for the ad service's SDK, which can't be had here: the ad view type its listeners receive.
package com.adclient.android.sdk.view;

public abstract class AbstractAdClientView {
}
