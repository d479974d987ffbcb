package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad. It shows nothing and keeps only the state its
 * callers read: a load makes an ad ready and a show uses it up.
 */
public final class InterstitialAd
{
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String unitId)
    {
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request)
    {
        loaded = true;
    }

    /** Whether an ad is ready to show. */
    public boolean isLoaded()
    {
        return loaded;
    }

    /** Shows the ready ad, which uses it up. */
    public void show()
    {
        loaded = false;
    }
}
