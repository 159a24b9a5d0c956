package com.ixvavik.saibababhaktiringtones;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's wallpaper service, keeping the wallpaper that is set: Robolectric's
 * own shadow of WallpaperManager names a class that SDK 35 lacks, so the class cannot load.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    int resource;

    @Implementation
    protected void setResource(int resid) {
        resource = resid;
    }
}
