package com.valvotra.mrdewsis.activity;

import android.content.Context;

/**
 * The screens' image loader: made with its screen, it keeps downloaded pictures in the app's image cache folder.
 */
public class ImageLoaderisoft {

    final FileCache fileCache;

    public ImageLoaderisoft(Context context) {
        fileCache = new FileCache(context);
    }
}
