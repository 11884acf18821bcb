// Stand-in for the ad service's SDK, which can't be had here: an interstitial that never has an
// ad; each load tells the listeners that no ad was received, a destroyed one tells no one, and
// nothing is fetched or shown.
package com.adclient.android.sdk.view;

import android.content.Context;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.ParamsType;

import java.util.ArrayList;
import java.util.HashMap;

public class AdClientInterstitial extends AbstractAdClientView {
    private final ArrayList<ClientAdListener> listeners = new ArrayList<ClientAdListener>();

    public AdClientInterstitial(Context context) {
    }

    public void setConfiguration(HashMap<ParamsType, Object> configuration) {
    }

    public void addClientAdListener(ClientAdListener listener) {
        listeners.add(listener);
    }

    public void load() {
        for (ClientAdListener listener : listeners) {
            listener.onFailedToReceiveAd(this);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listeners.clear();
    }
}
