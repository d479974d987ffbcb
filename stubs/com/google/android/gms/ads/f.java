package com.google.android.gms.ads;

/** Stand-in for the ad service's request builder; a() builds the request. */
public final class f
{
    public static final class Request
    {
    }

    public Request a()
    {
        return new Request();
    }
}
