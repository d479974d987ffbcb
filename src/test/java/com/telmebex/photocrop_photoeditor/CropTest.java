/*
 * These tests drive MainActivity through its buttons and check the cropped bitmap it hands to
 * ShareActivity. Each test starts on a 400x300 image whose quarters carry the TOP_LEFT to
 * BOTTOM_RIGHT colours, so reading a pixel shows the turn and placement. CropImageView loads and
 * crops on a background executor and answers through post, so each click is followed by settle
 * before any result is read.
 */
package com.telmebex.photocrop_photoeditor;

import static com.telmebex.photocrop_photoeditor.TestSupport.BOTTOM_LEFT;
import static com.telmebex.photocrop_photoeditor.TestSupport.BOTTOM_RIGHT;
import static com.telmebex.photocrop_photoeditor.TestSupport.TOP_LEFT;
import static com.telmebex.photocrop_photoeditor.TestSupport.TOP_RIGHT;
import static com.telmebex.photocrop_photoeditor.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import com.telmebex.cropper.CropImageView;
import com.telmebex.cropper.CropShape;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception
    {
        // sharedBitmap is static, so it is cleared first; otherwise a bitmap left by an earlier
        // test could pass crop().
        ShareActivity.sharedBitmap = null;
        Uri image = TestSupport.quarters(folder.newFile("photo.png"), 400, 300);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("imageURI", image)).setup();
        activity = controller.get();
        settle();
    }

    private void click(int id) throws Exception
    {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Crops and returns the bitmap handed to the share screen that opens. */
    private Bitmap crop() throws Exception
    {
        click(R.id.onCrop);
        // A crop must open ShareActivity, and the bitmap reaches it through the static field, not
        // the intent.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return ShareActivity.sharedBitmap;
    }

    private CropImageView cropView()
    {
        // Looked up through the container each time, because the rect and oval buttons swap in a
        // new CropImageView.
        return activity.findViewById(R.id.container).findViewById(R.id.cropImageView);
    }

    @Test
    public void showsTheImage()
    {
        CropImageView view = cropView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        // The image is centred and never enlarged, so 10 pixels up-left of the view's centre lands
        // in its top-left quarter and 10 down-right lands in its bottom-right quarter.
        assertEquals(TOP_LEFT, screen.getPixel(x - 10, y - 10));
        assertEquals(BOTTOM_RIGHT, screen.getPixel(x + 10, y + 10));
    }

    @Test
    public void rectAndOvalReplaceTheFragment() throws Exception
    {
        CropImageView rect = cropView();
        click(R.id.onCropOval);
        assertNotSame(rect, cropView());
        assertEquals(CropShape.OVAL, cropView().getCropShape());
        click(R.id.onCropRect);
        assertEquals(CropShape.RECTANGLE, cropView().getCropShape());
        // Back on a rectangle with no fixed ratio, the crop keeps the whole 400-pixel width.
        assertEquals(400, crop().getWidth());
    }

    @Test
    public void rotateTurnsTheImage() throws Exception
    {
        click(R.id.onCropRotateRight);
        Bitmap right = crop();
        assertEquals(300, right.getWidth());
        assertEquals(400, right.getHeight());
        // A right turn of 90 degrees brings the bottom-left quarter to the top-left. The two left
        // turns that follow leave a net turn of 90 degrees left, which brings the top-right
        // quarter there.
        assertEquals(BOTTOM_LEFT, right.getPixel(10, 10));
        click(R.id.onCropRotateLeft);
        click(R.id.onCropRotateLeft);
        assertEquals(TOP_RIGHT, crop().getPixel(10, 10));
    }

    @Test
    public void ratioButtonsFixTheCropWindowAndFreeTakesTheWholeImage() throws Exception
    {
        int[][] ratios = {{R.id.cropASPSquare, 1, 1}, {R.id.cropASP_2_3, 2, 3}, {R.id.cropASP_3_2, 3, 2},
                {R.id.cropASP_3_4, 3, 4}, {R.id.cropASP_4_3, 4, 3}, {R.id.cropASP_4_5, 4, 5},
                {R.id.cropASP_5_4, 5, 4}, {R.id.cropASP_9_10, 9, 10}, {R.id.cropASP_10_9, 10, 9}};
        for (int[] ratio : ratios)
        {
            // Free is clicked first, so each ratio starts from an unfixed window.
            click(R.id.cropASPFree);
            click(ratio[0]);
            Bitmap cropped = crop();
            // The largest window of that ratio fills the image's width or its height.
            assertTrue(cropped.getWidth() == 400 || cropped.getHeight() == 300);
            // Integer division makes some windows inexact, hence the 0.01 tolerance: 10:9 gives
            // 333x300, a ratio of 1.11.
            assertEquals((double) ratio[1] / ratio[2], (double) cropped.getWidth() / cropped.getHeight(), 0.01);
        }
        click(R.id.cropASPFree);
        Bitmap whole = crop();
        assertEquals(400, whole.getWidth());
        assertEquals(300, whole.getHeight());
    }

    @Test
    public void galleryAsksForTheCameraThenKeepsThePickedImage() throws Exception
    {
        click(R.id.onCropGallery);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A denial of this camera request only shows the toast; no picker opens.
        assertEquals(2011, asked.requestCode);
        activity.onRequestPermissionsResult(2011, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(2011, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);

        Uri picked = TestSupport.quarters(folder.newFile("picked.png"), 60, 80);
        // Pausing and resuming around the result mirrors coming back from the picker.
        controller.pause();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        controller.resume();
        settle();
        assertEquals(60, crop().getWidth());
        click(R.id.cropASPSquare);
        // The picked image is 60x80. Free keeps all of it, and square keeps the width because 60 <
        // 80, which gives a 60x60 window.
        assertEquals(60, crop().getWidth());
    }

    @Test
    public void cropOpensTheShareScreenWithAnOvalOnOval() throws Exception
    {
        click(R.id.onCropOval);
        Bitmap oval = crop();
        // Shifting right by 24 leaves the alpha, and the corners lie outside the inscribed oval.
        // The point (150,100) is inside it, since (50/200)^2 + (50/150)^2 is about 0.17, and it is
        // also in the top-left quarter.
        assertEquals(0, oval.getPixel(0, 0) >>> 24);
        assertEquals(0, oval.getPixel(399, 299) >>> 24);
        assertEquals(TOP_LEFT, oval.getPixel(150, 100));
    }

    @Test
    public void cropWithoutAnImageFails() throws Exception
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(R.id.onCrop);
        // No imageURI was given, so CropImageView reports an IllegalStateException instead of a
        // bitmap.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image crop failed"));
    }
}
