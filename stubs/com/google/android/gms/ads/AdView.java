package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the ad service's banner: a plain view that loads and shows no ad. */
public class AdView extends View
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Loads a banner for the request: the stand-in has none to load. */
    public void loadAd(AdRequest request)
    {
    }
}
