/*
 * Maps taps on five promo views of the start screen to fixed package names and hands each one to
 * StartScreen.openPlayStoreApp; the listener keeps only the screen reference and does no other
 * work.
 */
package com.telmebex.photocrop_photoeditor;

import android.view.View;

class PromoAppClickListener implements View.OnClickListener{
    final StartScreen screen;

    PromoAppClickListener(StartScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // A view id that matches no case is ignored silently, so each new promo view needs its own
        // case here.
        switch (view.getId()){
            case R.id.artpip:
                screen.openPlayStoreApp("com.example.prismapip");
                break;

            case R.id.retro_effects:
                screen.openPlayStoreApp("com.example.retroeffects" );
                        break;

            case R.id.selfie_camera:
                screen.openPlayStoreApp("com.example.selficamera");
                break;

            case R.id.font_magic:
                screen.openPlayStoreApp("com.example.fontmagic");
                break;

            case R.id.dslreffect:
                screen.openPlayStoreApp("com.example.cameraeffect");
                break;
        }
    }
}
