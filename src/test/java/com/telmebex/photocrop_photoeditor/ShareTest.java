/*
 * These tests check ShareActivity, which takes its image either as a bitmap in the static
 * sharedBitmap field or as a Uri in the URI extra. Given a bitmap, it writes a PNG under external
 * storage and shows it; given a Uri, it shows that image. Its buttons send the image to a named
 * app, or fall back to that app's store page when the send cannot start.
 */
package com.telmebex.photocrop_photoeditor;

import static com.telmebex.photocrop_photoeditor.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ShareActivity open(Intent intent, Bitmap bitmap)
    {
        // Set before the activity is built, since the activity is expected to read it while
        // starting up.
        ShareActivity.sharedBitmap = bitmap;
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void savesTheHandedBitmapAndShowsIt() throws Exception
    {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        // The one odd pixel makes the comparison check the content, not just a solid colour.
        bitmap.setPixel(3, 4, Color.CYAN);
        ShareActivity share = open(new Intent(), bitmap);
        settle();
        File[] saved = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "cropimage").listFiles();
        assertEquals(1, saved.length);
        // The name is IMG_, a four-digit group and five two-digit groups, each after an
        // underscore, then .png. PNG is lossless, so the decoded file must equal the bitmap
        // exactly.
        assertTrue(saved[0].getName().matches("IMG_\\d{4}(_\\d\\d){5}\\.png"));
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(bitmap));
        assertEquals(Uri.fromFile(saved[0]), share.imageUri);
        assertNotNull(share.imageView.getDrawable());
    }

    @Test
    public void showsAGivenUri() throws Exception
    {
        Uri image = TestSupport.quarters(folder.newFile("crop.png"), 30, 20);
        ShareActivity share = open(new Intent().putExtra("URI", image), null);
        assertEquals(30, share.imageView.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void shareButtonsSendTheImageToTheirAppElseItsStorePage() throws Exception
    {
        // A tap before any image is known does nothing.
        ShareActivity empty = open(new Intent(), null);
        empty.findViewById(R.id.facebook).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());

        Uri image = TestSupport.quarters(folder.newFile("crop.png"), 30, 20);
        ShareActivity share = open(new Intent().putExtra("URI", image), null);
        int[] buttons = {R.id.facebook, R.id.instagram, R.id.whatsapp, R.id.messenger, R.id.shareMenu};
        // The share-menu button sets no package, which leaves the choice of app to the system.
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", "com.facebook.orca", null};
        for (int i = 0; i < buttons.length; i++)
        {
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/*", sent.getType());
            assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(packages[i], sent.getPackage());
        }

        // From here on, Robolectric refuses any start that no installed activity would handle.
        shadowOf(share.getApplication()).checkActivities(true);
        // With neither the app nor a store installed, the tap opens nothing.
        share.findViewById(R.id.whatsapp).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        // Once market links have a handler, the same tap falls back to the app's store page.
        TestSupport.handleLinks(share, "market");
        share.findViewById(R.id.whatsapp).performClick();
        assertEquals("market://details?id=com.whatsapp", shadowOf(share).getNextStartedActivity().getDataString());
    }
}
