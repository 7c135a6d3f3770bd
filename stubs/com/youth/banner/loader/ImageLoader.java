/*
 * Replacement for the banner widget's image loader (the banner library is not served): the app
 * fills each page of the banner through it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
