/*
 * Asks for one permission at a time and hands the answer to the callback registered for that
 * request. askPermission builds a PermissionRequest and setCallback attaches the listener. request
 * then stores the callback in callbacks under its code and asks the system.
 * onRequestPermissionsResult takes the callback back out and calls it with the answer. Below M
 * nothing is asked and the callback hears granted at once.
 */
package com.telmebex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

/**
 * An activity that asks for runtime permissions and hands each answer to the callback of its
 * request code. Below M permissions are granted at install time.
 */
public class PermissionActivity extends Activity
{
    /**
     * Keyed by request code. A second request with the same code, made before the first is
     * answered, replaces the first callback.
     */
    private final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public PermissionRequest askPermission(String permission)
    {
        return new PermissionRequest(permission);
    }

    public boolean hasPermission(Context context, String permission)
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null)
            return;
        // Removed before the call, so each callback fires once and its code can be reused.
        callbacks.remove(requestCode);
        // An empty answer, as given when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            callback.onPermissionGranted();
        else
            callback.onPermissionDenied();
    }

    public final class PermissionRequest
    {
        private final String permission;
        private PermissionCallback callback;

        PermissionRequest(String permission)
        {
            this.permission = permission;
        }

        public PermissionRequest setCallback(PermissionCallback callback)
        {
            this.callback = callback;
            return this;
        }

        /**
         * setCallback must come first: below M the callback is called directly, otherwise it is
         * stored.
         */
        public void request(int requestCode)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                callback.onPermissionGranted();
                return;
            }
            callbacks.put(requestCode, callback);
            requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
