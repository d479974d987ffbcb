/*
 * Runs the crop screen. It shows a CropFragment for a preset, wires the crop and aspect buttons to
 * two listeners, and owns the state they share: the options, the fragment and the image Uri. The
 * Uri comes from the imageURI extra or from the picker. It is loaded into the fragment on resume,
 * after a pick, and after a storage permission grant. Camera permission may be requested before
 * the picker opens, and both permission answers arrive in onRequestPermissionsResult.
 */
package com.telmebex.photocrop_photoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telmebex.cropper.CropImage;

public class MainActivity extends Activity
{
    /**
     * AspectRatioListener edits this object in place, and CropFragment.sendOptionsToActivity
     * replaces it whole.
     */
    CropOptions cropOptions = new CropOptions();
    /**
     * Replaced on each showCropFragment call, so the listeners always act on the fragment shown
     * last.
     */
    CropFragment cropFragment;
    /**
     * Read when a fragment is created and on each resume; it stays null if no imageURI extra was
     * passed and nothing was picked.
     */
    Uri imageUri;

    private LinearLayout cropGalleryButton = null,
            cropRectButton = null,
            cropOvalButton = null,
            rotateLeftButton = null,
            rotateRightButton = null,
            cropButton = null,

            aspectFreeButton = null,
            aspectSquareButton = null,
            aspect23Button = null,
            aspect32Button = null,
            aspect34Button = null,
            aspect43Button = null,
            aspect45Button = null,
            aspect54Button = null,
            aspect910Button = null,
            aspect109Button = null;

    private AdView adView = null;
    private InterstitialAd interstitialAd = null;
    /**
     * Field initializers run before onCreate, so both listeners get this activity before any view
     * exists; they only use it when a button is clicked.
     */
    private View.OnClickListener cropActionListener = new MainActivityCropListener(this),
                                    aspectRatioListener = new AspectRatioListener(this);


    /*It shows the cropping screen with the provided cropping style*/
    void showCropFragment(CropPreset cropPreset)
    {
        // Passing imageUri here lets the new fragment load the current image itself when its view
        // is created, so switching shape keeps the picture.
        cropFragment = new CropFragment(cropPreset, imageUri);
        // replace removes the previous fragment from the container. commit is asynchronous, so the
        // new fragment's view does not exist right after this call.
        getFragmentManager().beginTransaction().replace(R.id.container, cropFragment ).commit();
    }

    private void logAspectRatio(CropOptions cropOptions)
    {
        if(cropOptions.fixedAspectRatio)
        {
            String ratio = cropOptions.aspectRatio.first + ":" + cropOptions.aspectRatio.second;
        }
    }


    private void bindCropButtons()
    {
        this.cropGalleryButton = findViewById(R.id.onCropGallery);
        this.cropRectButton = findViewById(R.id.onCropRect);
        this.cropOvalButton = findViewById(R.id.onCropOval);
        this.rotateLeftButton = findViewById(R.id.onCropRotateLeft);
        this.rotateRightButton = findViewById(R.id.onCropRotateRight);
        this.cropButton = findViewById(R.id.onCrop);

        // All six buttons share one listener, which tells them apart by view id.
        this.cropGalleryButton.setOnClickListener(cropActionListener);
        this.cropRectButton.setOnClickListener(cropActionListener);
        this.cropOvalButton.setOnClickListener(cropActionListener);

        this.rotateLeftButton.setOnClickListener(cropActionListener);
        this.rotateRightButton.setOnClickListener(cropActionListener);
        this.cropButton.setOnClickListener(cropActionListener);
    }

    private void bindAspectButtons()
    {
        this.aspectFreeButton = findViewById(R.id.cropASPFree);
        this.aspectSquareButton = findViewById(R.id.cropASPSquare);
        this.aspect23Button = findViewById(R.id.cropASP_2_3);
        this.aspect32Button = findViewById(R.id.cropASP_3_2);
        this.aspect34Button = findViewById(R.id.cropASP_3_4);
        this.aspect43Button = findViewById(R.id.cropASP_4_3);
        this.aspect45Button = findViewById(R.id.cropASP_4_5);
        this.aspect54Button = findViewById(R.id.cropASP_5_4);
        this.aspect910Button = findViewById(R.id.cropASP_9_10);
        this.aspect109Button = findViewById(R.id.cropASP_10_9);

        // All ten buttons share one listener, which tells them apart by view id.
        this.aspectFreeButton.setOnClickListener(aspectRatioListener);
        this.aspectSquareButton.setOnClickListener(aspectRatioListener);
        this.aspect23Button.setOnClickListener(aspectRatioListener);
        this.aspect32Button.setOnClickListener(aspectRatioListener);
        this.aspect34Button.setOnClickListener(aspectRatioListener);
        this.aspect43Button.setOnClickListener(aspectRatioListener);
        this.aspect45Button.setOnClickListener(aspectRatioListener);
        this.aspect54Button.setOnClickListener(aspectRatioListener);
        this.aspect910Button.setOnClickListener(aspectRatioListener);
        this.aspect109Button.setOnClickListener(aspectRatioListener);
    }

    /*It shows the interstitial ad if it is loaded and then requests the next one*/
    final void showInterstitialAd()
    {
        // Does nothing when no ad has finished loading. After a show, the next ad is requested so
        // it can be ready for the next shape change.
        if(interstitialAd.isLoaded())
        {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /*It starts the picking image from the system*/
    @SuppressLint("NewApi")
    final void pickImage()
    {
        // Request code 2011 sends the permission answer to the branch in
        // onRequestPermissionsResult that starts the picker.
        if (CropImage.isExplicitCameraPermissionRequired(MainActivity.this))
        {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
        }
        else
        {
            CropImage.startPickImageActivity(this);
        }
    }

    public void setCropOptions(CropOptions cropOptions)
    {
        this.cropOptions = cropOptions;
        logAspectRatio(cropOptions);
    }

    /**
     * If the image to be cropped is chosen from the image picker.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 200 with a successful result is handled, so a cancelled pick leaves imageUri
        // unchanged.
        if (requestCode == 200 && resultCode == RESULT_OK)
        {
            // The field keeps the Uri, so onResume and the ratio buttons load this image.
            imageUri = CropImage.getPickImageResultUri(this, data);

            // Request code 201 sends the answer to the branch that loads imageUri once permission
            // is granted.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri))
            {
                // request permissions and handle the result in onRequestPermissionsResult()
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            }
            else
            {
                cropFragment.setImageUri(imageUri);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.adView = findViewById(R.id.mainAdView);

        adView.loadAd(new AdRequest.Builder().build());

        // The fragment is created before imageUri is read from the intent, so its constructor gets
        // the field's value at that moment, which is null on a new activity. The intent's image
        // reaches the fragment through onResume.
        showCropFragment(CropPreset.RECT);

        this.imageUri = getIntent().getParcelableExtra("imageURI");
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad));

        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Checked right after loadAd, so an ad is shown only if one is already loaded at that
        // moment.
        if (interstitialAd.isLoaded())
        {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        // Binding has to come after setContentView, because findViewById searches the layout that
        // call inflates.
        bindCropButtons();
        bindAspectButtons();
    }


    @Override
    /*When the required permissions are granted, perform the functions which are dependant on these permissions*/
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 2011)
        {
            // An empty grantResults array counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(MainActivity.this);
            }
            else
            {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
        // This is a separate if rather than an else-if, but the two codes differ, so at most one
        // branch runs.
        if (requestCode == 201)
        {
            // required permissions granted, load the image into the crop view
            if (imageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cropFragment.setImageUri(imageUri);
            }
            else
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }


    /*If the user came back to this activity, load the image into the crop view again*/
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, which is how the image
        // from the launching intent gets loaded. A null imageUri is passed on to the crop view as
        // it is.
        cropFragment.setImageUri(imageUri);
    }

}
