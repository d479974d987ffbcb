/*
 * Dispatches the crop screen's action buttons by view id to MainActivity and its current crop
 * fragment. The actions are picking an image, switching between the rectangle and oval presets
 * with an interstitial ad, rotating 90 degrees either way, and starting the crop. Ids without a
 * case do nothing.
 */
package com.telmebex.photocrop_photoeditor;

import android.view.View;

class MainActivityCropListener implements View.OnClickListener
{

    final MainActivity activity;

    MainActivityCropListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.onCropGallery:
                activity.pickImage();
                break;

            case R.id.onCropRect:
                activity.showCropFragment(CropPreset.RECT);
                activity.showInterstitialAd();
                break;

            case R.id.onCropOval:
                activity.showCropFragment(CropPreset.CIRCULAR);
                activity.showInterstitialAd();
                break;

            case R.id.onCropRotateLeft:
                // activity.cropFragment is read at click time, so the rotation applies to
                // whichever fragment was shown last.
                activity.cropFragment.rotate(-90);
                break;

            case R.id.onCropRotateRight:
                activity.cropFragment.rotate(90);
                break;

            case R.id.onCrop:
                activity.cropFragment.startCrop();
                break;

        }
    }
}
