package com.telmebex.cropper;

import android.net.Uri;

/** Told when an image set by Uri has loaded; error is null on success. */
public interface OnSetImageUriCompleteListener
{
    void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
}
