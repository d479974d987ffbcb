/*
 * Hosts the crop view for one preset and carries an image through loading, cropping and hand-off
 * to ShareActivity. The constructor stores the preset and Uri, and onCreateView picks a layout
 * from the preset. onViewCreated finds the crop view, registers this fragment for load and crop
 * callbacks, starts loading the image and reports the view's settings to MainActivity. A crop
 * started by startCrop finishes in onCropImageComplete, and a result with request code 203 arrives
 * in onActivityResult; both go to handleCropResult. onDestroy unregisters the callbacks.
 */
package com.telmebex.photocrop_photoeditor;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telmebex.cropper.CropImage;
import com.telmebex.cropper.CropImageView;
import com.telmebex.cropper.CropResult;
import com.telmebex.cropper.CropShape;
import com.telmebex.cropper.OnSetImageUriCompleteListener;
import com.telmebex.cropper.OnCropImageCompleteListener;

@SuppressLint("ValidFragment")
public final class CropFragment extends Fragment implements OnSetImageUriCompleteListener, OnCropImageCompleteListener
{
    /**
     * Assigned in onViewCreated. startCrop, rotate, setImageUri, applyOptions and
     * sendOptionsToActivity all dereference it, so they need the view to have been created.
     */
    private CropImageView cropView;
    private CropPreset cropPreset;
    /**
     * Loaded once when the view is created; later loads through setImageUri do not update this
     * field.
     */
    private Uri imageUri = null;

    /*Creates the cropping screen with the provided cropping style and image*/
    @SuppressLint("ValidFragment")
    public CropFragment(CropPreset cropPreset, Uri imageUri)
    {
        this.cropPreset = cropPreset;
        this.imageUri = imageUri;
    }

    private void handleCropResult(CropResult result)
    {
	/* If no error occurs, the cropped image is sent to the Sharing activity where it can be stored to sdcard.
	* It is sent either as a Uri or as a bitmap, which is made oval for the oval crop shape.
	*/
        if (result.getError() == null)
        {
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            if (result.getUri() != null)
                intent.putExtra("URI", result.getUri());
            else
            {
                // A bitmap result travels through the static ShareActivity.sharedBitmap, not the
                // intent. Only this path goes through CropImage.toOvalBitmap for the OVAL shape; a Uri result
                // is passed on unchanged.
                Bitmap croppedImage = result.getBitmap();
                if(cropView.getCropShape() == CropShape.OVAL)
                {
                    croppedImage = CropImage.toOvalBitmap(croppedImage);
                }
                ShareActivity.sharedBitmap = croppedImage;
            }
            startActivity(intent);
        }
        else
        {
            Log.e("AIC", "Failed to crop image", result.getError());
            // The error is non-null in this branch, and its message is shown in a long toast.
            Toast.makeText(getActivity(), "Image crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void startCrop()
    {
        cropView.getCroppedImageAsync();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The zero start value is never used, because every preset without a case throws.
        int id = 0;
        switch (cropPreset)
        {
            case RECT:
                id = R.layout.fragment_main_rect;
                break;

            case CIRCULAR:
                id = R.layout.fragment_main_oval;
                break;

            case CUSTOMIZED_OVERLAY:
                id = R.layout.fragment_main_customized;
                break;

            default:
                // MIN_MAX_OVERRIDE, SCALE_CENTER_INSIDE and CUSTOM have no layout here, so
                // creating the view for any of them throws.
                throw new IllegalStateException("Unknown preset: " + cropPreset);
        }
        return inflater.inflate(id, container, false);
    }

    /*To send this crop options to the hosting activity*/
    public void sendOptionsToActivity()
    {
        // A new object starts from the CropOptions defaults; multiTouchEnabled is not read from
        // the view, so it keeps the default of false.
        CropOptions cropOptions = new CropOptions();
        cropOptions.scaleType = cropView.getScaleType();
        cropOptions.cropShape = cropView.getCropShape();
        cropOptions.guidelines = cropView.getGuidelines();
        cropOptions.aspectRatio = cropView.getAspectRatio();
        cropOptions.fixedAspectRatio = cropView.isFixedAspectRatio();
        cropOptions.showCropOverlay = cropView.isShowCropOverlay();
        cropOptions.showProgressBar = cropView.isShowProgressBar();
        cropOptions.autoZoomEnabled = cropView.isAutoZoomEnabled();
        cropOptions.maxZoom = cropView.getMaxZoom();
        ((MainActivity)getActivity()).setCropOptions(cropOptions);
    }

    public void rotate(int rotationAngle)
    {
        // The angle is in degrees and is passed straight to the view; MainActivityCropListener
        // sends -90 or 90.
        cropView.rotateImage(rotationAngle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 203 is handled here; other results get just the superclass handling.
        if (requestCode == 203)
        {
            handleCropResult(CropImage.getActivityResult(data));
        }
    }

    public void setImageUri(Uri imageUri)
    {
        // The load runs asynchronously, and its completion or failure arrives in
        // onSetImageUriComplete.
        cropView.setImageUriAsync(imageUri);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        cropView = view.findViewById(R.id.cropImageView);
        cropView.setOnSetImageUriCompleteListener(this);
        cropView.setOnCropImageCompleteListener(this);
        cropView.setImageUriAsync(imageUri);
        // Reporting here gives MainActivity options that match this preset's view before any ratio
        // button is pressed.
        sendOptionsToActivity();
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error)
    {
        if (error != null)
        {
            // A failed load is only logged, and the user sees no message.
            Log.e("AIC", "Failed to load image by URI", error);
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropResult result)
    {
        handleCropResult(result);
    }

    public void applyOptions(CropOptions options)
    {
        cropView.setScaleType(options.scaleType);
        cropView.setCropShape(options.cropShape);
        cropView.setGuidelines(options.guidelines);
        // Pair is a raw type, so its elements are Objects; the int casts require both to be
        // Integers and would throw ClassCastException otherwise.
        cropView.setAspectRatio( (int)options.aspectRatio.first, (int)options.aspectRatio.second);
        cropView.setFixedAspectRatio(options.fixedAspectRatio);
        cropView.setMultiTouchEnabled(options.multiTouchEnabled);
        cropView.setShowCropOverlay(options.showCropOverlay);
        cropView.setShowProgressBar(options.showProgressBar);
        cropView.setAutoZoomEnabled(options.autoZoomEnabled);
        cropView.setMaxZoom(options.maxZoom);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // cropView stays null if the view was never created.
        if (cropView != null)
        {
            // Clearing both listeners stops the view from calling back into a destroyed fragment.
            cropView.setOnSetImageUriCompleteListener(null);
            cropView.setOnCropImageCompleteListener(null);
        }
    }
}
