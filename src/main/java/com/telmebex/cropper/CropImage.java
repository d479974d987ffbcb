package com.telmebex.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;

import java.io.InputStream;

/** Helpers around cropping: picking the image, the permissions it needs and the oval cut. */
public final class CropImage
{
    private CropImage()
    {
    }

    /** A copy of the bitmap whose pixels outside the inscribed oval are transparent. */
    public static Bitmap toOvalBitmap(Bitmap bitmap)
    {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /** The crop result that an activity's answer carries. */
    public static CropResult getActivityResult(Intent data)
    {
        return new CropResult(null, data.getParcelableExtra("CROP_IMAGE_EXTRA_URI"),
                (Exception) data.getSerializableExtra("CROP_IMAGE_EXTRA_ERROR"));
    }

    /** Whether CAMERA must be asked for before the picker opens. */
    public static boolean isExplicitCameraPermissionRequired(Context context)
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the image chooser; the answer comes back with request code 200. */
    public static void startPickImageActivity(Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Select Photo"), 200);
    }

    /** The Uri the image chooser picked. */
    public static Uri getPickImageResultUri(Context context, Intent data)
    {
        return data.getData();
    }

    /** Whether READ_EXTERNAL_STORAGE must be asked for before the Uri can be read. */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return false;
        try (InputStream stream = context.getContentResolver().openInputStream(uri))
        {
            return false;
        }
        catch (Exception e)
        {
            return true;
        }
    }
}
