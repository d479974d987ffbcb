package com.telmebex.cropper;

import android.graphics.Bitmap;
import android.net.Uri;

/** The result of a crop: the cropped bitmap or the Uri it was saved to, or the error. */
public final class CropResult
{
    private final Bitmap bitmap;
    private final Uri uri;
    private final Exception error;

    CropResult(Bitmap bitmap, Uri uri, Exception error)
    {
        this.bitmap = bitmap;
        this.uri = uri;
        this.error = error;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public Uri getUri()
    {
        return uri;
    }

    public Exception getError()
    {
        return error;
    }
}
