/*
 * Saves a bitmap off the main thread through ShareActivity.saveBitmap while a non-cancelable
 * progress dialog is shown. It then writes the saved path, its file Uri and the displayed image
 * back into the activity. onPreExecute creates the dialog that showSavedImage dismisses, so the
 * task must be started through execute.
 */
package com.telmebex.photocrop_photoeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

class SaveBitmapTask extends AsyncTask
{
    final ShareActivity activity;
    final Bitmap bitmap;
    ProgressDialog progressDialog = null;

    SaveBitmapTask(ShareActivity activity, Bitmap bitmap)
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }
    
    /**
     * The varargs are ignored; the bitmap saved is always the one given to the constructor.
     */
    protected String compressAndSave(Bitmap... params)
    {
        return this.activity.saveBitmap(this.bitmap);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The cast requires execute to have been called with a Bitmap array, as ShareActivity
        // does.
        return compressAndSave((Bitmap[])params);
    }
    
    protected void showSavedImage(String result)
    {
        this.activity.savedPath = result;
        // A failed save gives null; then no image is shown or shared.
        if (result != null)
        {
            Log.d("ShareActivity", this.activity.savedPath);
            this.activity.imageUri = Uri.fromFile(new File(this.activity.savedPath));
            activity.imageView.setImageURI(activity.imageUri);
        }
        this.progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Object o)
    {
        showSavedImage((String)o);
        super.onPostExecute(o);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
