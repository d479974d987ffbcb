package com.telmebex.cropper;

/** The shape of the crop window. */
public enum CropShape
{
    RECTANGLE, OVAL
}
