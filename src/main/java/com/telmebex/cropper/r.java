package com.telmebex.cropper;

/** Told when an asynchronous crop has finished. */
public interface r
{
    void a(CropImageView view, l result);
}
