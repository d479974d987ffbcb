package com.telmebex.cropper;

/** How the image is fitted into the view: CENTER_INSIDE centres it and only ever shrinks it. */
public enum ScaleType
{
    CENTER_INSIDE
}
