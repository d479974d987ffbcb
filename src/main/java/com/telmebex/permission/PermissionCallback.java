package com.telmebex.permission;

/** Told the answer to one permission request. */
public interface PermissionCallback
{
    void onPermissionGranted();

    void onPermissionDenied();
}
