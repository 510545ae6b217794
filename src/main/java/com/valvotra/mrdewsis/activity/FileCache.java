package com.valvotra.mrdewsis.activity;

import android.content.Context;

import java.io.File;

/**
 * The folder where downloaded images are kept: one file a URL, named by the URL's hash.
 */
public class FileCache {

    private final File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getFile(String url) {
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }
}
