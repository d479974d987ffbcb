package com.telmebex.photocrop_photoeditor;

import android.util.Pair;

import com.telmebex.cropper.CropShape;
import com.telmebex.cropper.Guidelines;
import com.telmebex.cropper.ScaleType;

/**
 * Mutable set of crop view settings passed between MainActivity, AspectRatioListener and
 * CropFragment; unset booleans start false, maxZoom starts at 0, and the ratio starts at 1:1 but
 * is not fixed.
 */
final class CropOptions
{
    public ScaleType scaleType = ScaleType.CENTER_INSIDE;
    public CropShape cropShape = CropShape.RECTANGLE;
    public Guidelines guidelines = Guidelines.ON_TOUCH;
    public Pair aspectRatio = new Pair(1 ,1);
    public boolean fixedAspectRatio;
    public boolean multiTouchEnabled;
    public boolean showCropOverlay;
    public boolean showProgressBar;
    public boolean autoZoomEnabled;
    public int maxZoom;
}
