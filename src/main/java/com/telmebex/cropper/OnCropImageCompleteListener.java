package com.telmebex.cropper;

/** Told when an asynchronous crop has finished. */
public interface OnCropImageCompleteListener
{
    void a(CropImageView view, CropResult result);
}
