package com.telmebex.photocrop_photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class TestSupport
{
    static final int TOP_LEFT = Color.RED, TOP_RIGHT = Color.GREEN, BOTTOM_LEFT = Color.BLUE, BOTTOM_RIGHT = Color.YELLOW;

    /**
     * Waits for the background loads, crops and saves asked for so far, then runs what they posted,
     * a few rounds deep: a fragment transaction starts a load, whose end starts nothing more.
     */
    static void settle() throws InterruptedException
    {
        for (int round = 0; round < 3; round++)
        {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A PNG file of width x height in four coloured quarters. */
    static Uri quarters(File file, int width, int height) throws Exception
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] colors = {TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT};
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                bitmap.setPixel(x, y, colors[(y < height / 2 ? 0 : 2) + (x < width / 2 ? 0 : 1)]);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Installs an app that opens ACTION_VIEW links of the scheme. */
    static void handleLinks(Context context, String scheme)
    {
        ComponentName viewer = new ComponentName("test." + scheme, "test." + scheme + ".Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /**
     * The device's media provider, as far as a camera intent with a file Uri needs it: Android
     * scans that file and hands the camera a content Uri for it.
     */
    static final class MediaScanner extends ContentProvider
    {
        private int scanned;

        @Override
        public Bundle call(String method, String path, Bundle extras)
        {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + ++scanned));
            return out;
        }

        public boolean onCreate()
        {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            return null;
        }

        public String getType(Uri uri)
        {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }
}
