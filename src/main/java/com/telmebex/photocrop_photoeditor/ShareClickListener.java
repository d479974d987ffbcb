/*
 * Routes taps on five share buttons to ShareActivity.shareTo, pairing each button id with one
 * ShareTarget and always passing the activity's imageUri.
 */
package com.telmebex.photocrop_photoeditor;

import android.view.View;

class ShareClickListener implements View.OnClickListener{
    final ShareActivity activity;

    ShareClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // imageUri is read from the activity at tap time rather than captured in the constructor,
        // so whatever value the activity holds when the button is tapped is the one shared;
        // unknown ids do nothing.
        switch (view.getId()){
            case R.id.shareMenu:
                activity.shareTo(ShareTarget.SHARE_THROUGH, activity.imageUri);
                break;

            case R.id.facebook:
                activity.shareTo(ShareTarget.FACEBOOK, activity.imageUri);
                break;

            case R.id.instagram:
                activity.shareTo(ShareTarget.INSTAGRAM, activity.imageUri);
                break;

            case R.id.whatsapp:
                activity.shareTo(ShareTarget.WHATSAPP, activity.imageUri);
                break;

            case R.id.messenger:
                activity.shareTo(ShareTarget.FACEBOOK_MESSENGER, activity.imageUri);
                break;
        }
    }
}
