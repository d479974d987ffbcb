/*
 * Entry screen that asks for storage permission on Android M and later. It lets the user take or
 * pick a photo and passes its Uri to MainActivity in the imageURI extra. A camera photo goes to a
 * fixed temporary file on external storage, and the result handler rebuilds the Uri from that same
 * path, so the two must agree. Other buttons go to click listeners, and two helpers open store
 * pages, falling back to a browser when no store app handles the market scheme.
 */
package com.telmebex.photocrop_photoeditor;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telmebex.permission.PermissionActivity;

import java.io.File;

public class StartScreen extends PermissionActivity  {

    private final String prismaPipPackage = "com.exampledev.prismapip",
            retroEffectsPackage = "com.exampledev.retroeffects",
            selfieCameraPackage = "com.exampledev.selficamera",
            fontMagicPackage = "com.exampledev.fontmagic",
            cameraEffectPackage = "com.exampledev.cameraeffect";


    /**
     * Always returns the same file, so each capture overwrites the previous one and the result
     * handler can rebuild the Uri without storing it.
     */
    private File createTempImageFile(Context context)
    {
        /*Create file in external directory of BlurTouch folder to save the image*/
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "BlurTouch");

        // mkdir creates only this last folder under the storage root. Its result is not checked,
        // so a folder that could not be created only shows up when the camera tries to write the
        // file.
        if(dir.exists() == false)
            dir.mkdir();
        return new File(dir, "tmpimage.tmp");
    }

    private void bindMainButtons()
    {
        // The listener fields are set by their initializers before onCreate calls this method, so
        // they are non-null here.
        this.cameraButton = findViewById(R.id.camera);
        this.galleryButton = findViewById(R.id.gallery);
        this.rateUsButton = findViewById(R.id.rateus);
        this.giftButton = findViewById(R.id.gift);

        this.cameraButton.setOnClickListener(this.mainClickListener);
        this.galleryButton.setOnClickListener(this.mainClickListener);
        this.rateUsButton.setOnClickListener(this.mainClickListener);
        this.giftButton.setOnClickListener(this.mainClickListener);

    }

    private void bindAppButtons()
    {
        this.artPipButton = findViewById(R.id.artpip);
        this.retroEffectsButton = findViewById(R.id.retro_effects);
        this.selfieCameraButton = findViewById(R.id.selfie_camera);
        this.fontMagicButton = findViewById(R.id.font_magic);
        this.dslrEffectButton = findViewById(R.id.dslreffect);

        // All five buttons share one listener, which tells them apart by view id.
        this.artPipButton.setOnClickListener(this.appClickListener);
        this.retroEffectsButton.setOnClickListener(this.appClickListener);
        this.selfieCameraButton.setOnClickListener(this.appClickListener);
        this.fontMagicButton.setOnClickListener(this.appClickListener);
        this.dslrEffectButton.setOnClickListener(this.appClickListener);

    }



    /*When requested, Opens the camera to capture the image*/
    final void openCamera()
    {
        /*Intent to open the camera*/
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        /*Pass the file object to save the image*/
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createTempImageFile(this)));
        /*Open the camera*/
        startActivityForResult(intent, 100);
    }

    final void openGallery()
    {
        // Request code 200 matches the gallery branch of onActivityResult, and the chooser lists
        // the apps that can return an image.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Select Photo"), 200);
    }

    /*Request the storage permission*/
    final void requestStoragePermission()
    {
        // Request code 57 and the StartScreenCallback carry the answer; what happens on a grant or
        // a refusal is decided in that callback.
        askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).setCallback(new StartScreenCallback(this)).request(57);
    }

    public void openPlayStoreApp(String appPackageName){
        // The market scheme opens an installed store app. The flags keep it out of the back stack
        // and start it in a separate task.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

    public void openDeveloperPage(){

        // Same store-then-web fallback as openPlayStoreApp, used here for the developer's page.
        Uri uri = Uri.parse("market://developer?id=" + "exampledev");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            startActivity(intent);
        }
        catch(ActivityNotFoundException exception1)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=exampledev")));
        }
    }

    private ImageView cameraButton = null,
                galleryButton = null,
                rateUsButton = null,

    giftButton = null,
            artPipButton = null,
            retroEffectsButton = null,
            selfieCameraButton = null,
            fontMagicButton = null,
            dslrEffectButton = null;

    private AdView adView = null;

    private View.OnClickListener mainClickListener = new StartScreenClickListener(this),
                                appClickListener = new PromoAppClickListener(this);

    /*When an image is selected from the gallery or captured by the camera*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored apart from the superclass call.
        if(resultCode == RESULT_OK)
        {
            Log.d("StartScreen","Result is ok");
            if (requestCode == 200)
            {
                // For the gallery, the picked Uri comes from the intent data; a null Uri only logs
                // a message.
                Uri imageUri = data.getData();
                if(imageUri != null)
                {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("imageURI", imageUri);
                    startActivity(intent);
                    Log.d("StartScreen", "Uri is not null");
                }
                else
                    Log.d("StartScreen","Uri is null");
            }
            else if (requestCode == 100)
            {
                // The Uri is rebuilt from the same fixed file that openCamera passed as the
                // output, rather than being read from data.
                Uri imageUri = Uri.fromFile(createTempImageFile(this));

                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("imageURI", imageUri);
                startActivity(intent);
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Setting the fullscreen flag hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_screen);

        // Initializes the ads library here, before this screen's banner loads.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        getActionBar().hide();

        adView = findViewById(R.id.adView);
        /*Request for the banner ad*/
        adView.loadAd(new AdRequest.Builder().build());

        // Runtime permission requests exist only from Android M on; earlier versions grant
        // permissions at install time.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            requestStoragePermission();

        // Binding has to come after setContentView, because findViewById searches the layout that
        // call inflates.
        bindMainButtons();
        bindAppButtons();

    }






}
