package com.telmebex.cropper;

/** When guidelines show in the crop window while it is dragged. */
public enum Guidelines
{
    ON_TOUCH
}
