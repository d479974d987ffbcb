package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's entry point; there is no service to initialise. */
public final class MobileAds
{
    public static void initialize(Context context, String appId)
    {
    }
}
