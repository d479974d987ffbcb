/*
 * These tests check the launcher screen. It asks for storage permission with code 57 as soon as it
 * starts, so each test first takes that request with next() and answers it with answer() where
 * that matters. After that, the camera, gallery, store and permission paths are driven by clicks
 * and by results fed back through receiveResult.
 */
package com.telmebex.photocrop_photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import com.telmebex.permission.PermissionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest
{
    private Application app;
    private StartScreen screen;

    @Before
    public void start() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // The launcher, as the manifest names it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is resolved from the manifest and built by its class name, so the cast
        // fails if any activity other than StartScreen is the launcher.
        screen = (StartScreen) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    @Test
    public void startsFullScreenAndAsksForStorage() throws Exception
    {
        assertFalse(screen.getActionBar().isShowing());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(57, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Each button must at least have a listener; the tests below follow several of them
        // further.
        for (int id : new int[]{R.id.camera, R.id.gallery, R.id.rateus, R.id.gift, R.id.artpip, R.id.retro_effects,
                R.id.selfie_camera, R.id.font_magic, R.id.dslreffect})
            assertTrue(screen.findViewById(id).hasOnClickListeners());

        // What the screen shows, for a person to look at.
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the directory the tests run in, and each run overwrites the
        // file.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png"))
        {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The next activity started for a result. */
    private ShadowActivity.IntentForResult next()
    {
        // Robolectric also lists for-result starts among plain starts, so the head of the plain
        // queue is dropped here. Otherwise the assertNull checks on getNextStartedActivity would
        // see the permission or picker start.
        shadowOf(screen).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Answers a permission request as the system's dialog does. */
    private void answer(ShadowActivity.IntentForResult asked, int... results)
    {
        // These are the extras the platform's permission dialog returns; the names array holds no
        // values and only its length matches the results.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[results.length])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void cameraNeedsStorageThenOpensMainActivityWithThePhoto()
    {
        Robolectric.setupContentProvider(TestSupport.MediaScanner.class, "media");
        // The start-up storage request is denied, so the first camera tap asks again with code 57
        // and starts nothing else.
        answer(next(), PackageManager.PERMISSION_DENIED);
        screen.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult asked = next();
        assertEquals(57, asked.requestCode);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // With storage granted, the camera tap starts the capture with code 100 and an
        // EXTRA_OUTPUT location.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(asked, PackageManager.PERMISSION_GRANTED);
        screen.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = next();
        assertEquals(100, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // A cancelled capture opens nothing. A successful one opens MainActivity even with null
        // data, pointing it at the output file under BlurTouch.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), crop.getComponent().getClassName());
        Uri photo = crop.getParcelableExtra("imageURI");
        assertTrue(photo.getPath().endsWith("/BlurTouch/tmpimage.tmp"));
    }

    @Test
    public void galleryOpensMainActivityWithThePickedImage()
    {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(next(), PackageManager.PERMISSION_GRANTED);
        screen.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = next();
        assertEquals(200, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        // A picker result without data opens nothing; with a Uri, that Uri goes to MainActivity as
        // imageURI.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(screen).getNextStartedActivity());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(screen).getNextStartedActivity().getParcelableExtra("imageURI"));
    }

    @Test
    public void storeButtonsOpenTheMarketElseTheWebPage()
    {
        // With checkActivities on, a start that nothing handles fails, so the schemes with a
        // handler decide where the store buttons go. With only http handled, rate-us opens this
        // app's web page.
        shadowOf(app).checkActivities(true);
        TestSupport.handleLinks(app, "http");
        screen.findViewById(R.id.rateus).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(screen).getNextStartedActivity().getDataString());

        // Once market links are handled, the buttons use market links instead.
        TestSupport.handleLinks(app, "market");
        screen.findViewById(R.id.artpip).performClick();
        assertEquals("market://details?id=com.example.prismapip", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.gift).performClick();
        assertEquals("market://developer?id=exampledev", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void permissionAnswerReachesItsCallback()
    {
        final StringBuilder answers = new StringBuilder();
        PermissionCallback callback = new PermissionCallback()
        {
            public void onPermissionGranted()
            {
                answers.append("granted ");
            }

            public void onPermissionDenied()
            {
                answers.append("denied ");
            }
        };
        // The start-up request is answered first, so only requests made in this loop remain in the
        // for-result queue.
        answer(next(), PackageManager.PERMISSION_DENIED);
        // Code 9 is reused each round, which works because each callback is removed once answered;
        // the empty result counts as a denial.
        for (int[] results : new int[][]{{PackageManager.PERMISSION_GRANTED}, {PackageManager.PERMISSION_DENIED}, {}})
        {
            screen.askPermission(Manifest.permission.CAMERA).setCallback(callback).request(9);
            ShadowActivity.IntentForResult asked = next();
            assertEquals(9, asked.requestCode);
            answer(asked, results);
        }
        assertEquals("granted denied denied ", answers.toString());
    }
}
