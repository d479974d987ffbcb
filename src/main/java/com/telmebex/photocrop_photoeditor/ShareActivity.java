package com.telmebex.photocrop_photoeditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

/*This activity saves the cropped bitmap into the sdcard and shows it to the user after saving. It also help to share the cropped user image to facebook, instagram, whatsapp, message etc
* The image should come in one of these two ways, either one will be given as input to this activity.
* 1) Uri of the cropped image
* 2) A bitmap which has the cropped image
*
* This activity first checks whether Uri or a bitmap is given, and it needs to convert it to Uri (if bitmap is provided) to use it for other operations of storing
* and sharing this image
* */

public class ShareActivity extends Activity
{
    private final String tag = "ShareActivity";

    private ImageView facebookButton = null,
                      instagramButton = null,
                      whatsappButton = null,
                      messengerButton = null,
                      shareThroughButton = null;

    ImageView imageView;

    /**
     * Set from the "URI" extra or, after a save, from the saved file path. It stays null until one
     * of these happens.
     */
    Uri imageUri = null;
    /*Path where the given bitmap is saved in the sd card*/

    String savedPath = null;

    private AdView adView = null;
                                    
    /**
     * Saves the bitmap in background and shows it to the user once it is saved.
     * @param savingBitmap bitmap to be saved in to sdcard
     */
    private void saveInBackground(Bitmap savingBitmap)
    {
        new SaveBitmapTask(this, savingBitmap).execute(new Bitmap[]{savingBitmap});
    }                                     
                                    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        imageView = findViewById(R.id.imageView);
        adView = findViewById(R.id.shareAdView);

	/*Load the banner ad*/
        adView.loadAd(new AdRequest.Builder().build());

	/*Get the intent Uri and bitmap if they are sent from the previous activity*/
        Intent intent = getIntent();
        // A non-null static bitmap takes precedence. The "URI" extra is read only when no bitmap
        // was handed over.
        if(sharedBitmap != null)
            saveInBackground(sharedBitmap);
        else
        {
            imageUri = intent.getParcelableExtra("URI");
            if (imageUri != null)
                imageView.setImageURI(imageUri);
        }
        bindShareButtons();
    }                                     
                                    
    /*It assigns the buttons with the onclick listeners*/
    private void bindShareButtons()
    {
        this.facebookButton = findViewById(R.id.facebook);
        this.instagramButton = findViewById(R.id.instagram);
        this.whatsappButton = findViewById(R.id.whatsapp);
        this.messengerButton = findViewById(R.id.messenger);
        this.shareThroughButton = findViewById(R.id.shareMenu);
        
        this.facebookButton.setOnClickListener(clickListener);
        this.instagramButton.setOnClickListener(clickListener);
        this.whatsappButton.setOnClickListener(clickListener);
        this.messengerButton.setOnClickListener(clickListener);
        this.shareThroughButton.setOnClickListener(clickListener);
    }
    
    
    /**
     * CropFragment writes this before starting the activity because the bitmap is not put into the
     * intent.
     */
    public static Bitmap sharedBitmap = null;
    
    
    /**
     * Saves the given bitmap data into the sdcard.
     * @param bitmap which is to be saved
     */
    String saveBitmap(Bitmap bitmap)
    {
	/* The bitmap is saved as a PNG in the cropimage folder of the external storage*/
        String mainDirString = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cropimage";
        File mainDir = new File(mainDirString);

        // mkdirs also creates missing parents. Its result is not checked, so a failure surfaces as
        // FileNotFoundException when the file is opened, and null is returned.
        if (!mainDir.exists())
            mainDir.mkdirs();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        // The name is IMG_ followed by year, month, day, hour, minute and second joined by
        // underscores. Two saves within the same second get the same name, and the later one
        // replaces the earlier file.
        String fileName = "IMG_" + dateFormat.format(new java.util.Date()) + ".png";
	
	String filePathString =  mainDirString + File.separator + fileName;
        File outputFile = new File(filePathString);
	
        try
        {
            OutputStream outputStream = new FileOutputStream(outputFile);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }		
        return filePathString;
    }             
    
    /**
     * It gets the onclick event of all the buttons
     */
    private View.OnClickListener clickListener = new ShareClickListener(this);
    
    /*It shares the image to the given app, or opens its play store page if the app can not be started*/
    public void shareTo(ShareTarget target, Uri uri)
    {
        // With a null uri nothing happens; this includes taps made before a bitmap save has
        // finished.
        if (uri != null)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // Defaults to this app's own package, so the share-through target falls back to this
            // app's store page.
            String packageName = getPackageName();
            switch (target)
            {
                case FACEBOOK:
                    packageName = "com.facebook.katana";
                    intent.setPackage("com.facebook.katana");
                    break;
                case INSTAGRAM:
                    packageName = "com.instagram.android";
                    intent.setPackage("com.instagram.android");
                    break;
                case WHATSAPP:
                    packageName = "com.whatsapp";
                    intent.setPackage("com.whatsapp");
                    break;
                case FACEBOOK_MESSENGER:
                    packageName = "com.facebook.orca";
                    intent.setPackage("com.facebook.orca");
                    break;
                default:
                    break;
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + packageName));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException noStore) {
                    // Neither the app nor a store is installed, so nothing opens.
                }
            }
        }
    }
}
