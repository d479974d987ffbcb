/*
 * Receives permission grant and denial results on behalf of StartScreen, whose reference it keeps
 * for those callbacks.
 */
package com.telmebex.photocrop_photoeditor;

import com.telmebex.permission.PermissionCallback;

class StartScreenCallback implements PermissionCallback{
    final StartScreen screen;

    StartScreenCallback(StartScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionDenied() {

    }
}
