package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's entry point; there is no service to initialise. */
public final class k
{
    public static void a(Context context, String appId)
    {
    }
}
