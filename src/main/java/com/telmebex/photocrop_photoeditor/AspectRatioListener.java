/*
 * Turns taps on the aspect-ratio buttons into changes to the activity's shared CropOptions. It
 * then reloads the current image into the activity's crop fragment and applies those options to
 * it. The free button only clears the fixed flag and keeps the ratio that was last stored. Each
 * other button sets the flag and stores a new pair. The listener keeps no state of its own: it
 * writes straight into MainActivity's cropOptions field, which CropFragment.sendOptionsToActivity
 * can also replace with a new object.
 */
package com.telmebex.photocrop_photoeditor;

import android.util.Pair;
import android.view.View;

class AspectRatioListener implements View.OnClickListener {

    final MainActivity activity;

    AspectRatioListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // An id that matches no case changes no option, but the reload and apply steps below still
        // run.
        switch (v.getId())
        {
            case R.id.cropASPFree:
                // The stored pair is left as it was, so a later fixed choice overwrites it.
                activity.cropOptions.fixedAspectRatio = false;
                break;

            case R.id.cropASPSquare:
                activity.cropOptions.fixedAspectRatio = true;
                // The pair's first value goes to the view's setAspectRatio as its first argument
                // and the second as its second, in that order.
                activity.cropOptions.aspectRatio = new Pair(1, 1);
                break;

            case R.id.cropASP_2_3:
                activity.cropOptions.fixedAspectRatio = true;
                activity.cropOptions.aspectRatio = new Pair(2, 3);
                break;

            case R.id.cropASP_3_2:
                activity.cropOptions.fixedAspectRatio = true;
                activity.cropOptions.aspectRatio = new Pair(3, 2);
                break;

            case R.id.cropASP_3_4:
                activity.cropOptions.fixedAspectRatio = true;
                activity.cropOptions.aspectRatio = new Pair(3, 4);
                break;

            case R.id.cropASP_4_3:
                activity.cropOptions.fixedAspectRatio = true;
                activity.cropOptions.aspectRatio = new Pair(4, 3);
                break;

            case R.id.cropASP_5_4:
                activity.cropOptions.fixedAspectRatio = true;
                activity.cropOptions.aspectRatio = new Pair(5, 4);
                break;

            case R.id.cropASP_4_5:
                activity.cropOptions.fixedAspectRatio = true;
                activity.cropOptions.aspectRatio = new Pair(4, 5);
                break;

            case R.id.cropASP_10_9:
                activity.cropOptions.fixedAspectRatio = true;
                activity.cropOptions.aspectRatio = new Pair(10, 9);
                break;

            case R.id.cropASP_9_10:
                activity.cropOptions.fixedAspectRatio = true;
                activity.cropOptions.aspectRatio = new Pair(9, 10);
                break;

        }
        // Both calls use the fragment's crop view, which the fragment only assigns in its
        // onViewCreated.
        activity.cropFragment.setImageUri(activity.imageUri);
        activity.cropFragment.applyOptions(activity.cropOptions);
    }
}
