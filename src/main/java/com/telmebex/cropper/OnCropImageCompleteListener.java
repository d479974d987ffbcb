package com.telmebex.cropper;

/** Told when an asynchronous crop has finished. */
public interface OnCropImageCompleteListener
{
    void onCropImageComplete(CropImageView view, CropResult result);
}
