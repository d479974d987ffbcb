/*
 * Dispatches taps on the start screen's camera, gallery, rate and gift views to StartScreen
 * methods. Camera and gallery both depend on WRITE_EXTERNAL_STORAGE: from API 23
 * (Build.VERSION_CODES.M) the permission is checked at run time and requested when absent, while
 * older versions open directly.
 */
package com.telmebex.photocrop_photoeditor;

import android.Manifest;
import android.os.Build;
import android.view.View;

class StartScreenClickListener implements View.OnClickListener{
    final StartScreen screen;

    StartScreenClickListener(StartScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.camera:{
                // Below M, permissions are granted at install time, so this branch skips
                // hasPermission.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if (screen.hasPermission(screen, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        screen.openCamera();
                    }
                    else {
                        screen.requestStoragePermission();
                    }
                }
                else {
                    screen.openCamera();
                }
                break;
            }
            case R.id.gallery:{
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if (screen.hasPermission(screen, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        screen.openGallery();
                    }
                    else {
                        // Same request as the camera branch, so both actions rely on one
                        // permission.
                        screen.requestStoragePermission();
                    }
                }
                else {
                    screen.openGallery();
                }
                break;
            }
            case R.id.rateus:
                // Reuses openPlayStoreApp with this app's own package name instead of a promo
                // package.
                screen.openPlayStoreApp(screen.getPackageName());
                break;

            case R.id.gift:
                screen.openDeveloperPage();
                break;
        }
    }
}
