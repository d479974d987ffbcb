package com.telmebex.photocrop_photoeditor;

import android.util.Pair;

import com.telmebex.cropper.t;

final class CropOptions
{
    public t scaleType = t.CENTER_INSIDE;
    public com.telmebex.cropper.m cropShape = com.telmebex.cropper.m.RECTANGLE;
    public com.telmebex.cropper.n guidelines = com.telmebex.cropper.n.ON_TOUCH;
    /**
     * Holds Integer values, because CropFragment.applyOptions casts both parts to int.
     */
    public Pair aspectRatio = new Pair(1 ,1);
    /**
     * Booleans start false and maxZoom starts at 0 until sendOptionsToActivity fills them from the
     * view.
     */
    public boolean fixedAspectRatio;
    public boolean multiTouchEnabled;
    public boolean showCropOverlay;
    public boolean showProgressBar;
    public boolean autoZoomEnabled;
    public int maxZoom;
}
