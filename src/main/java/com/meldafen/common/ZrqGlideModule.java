/*
 * Glide module that points Glide's disk cache at a pngCache folder under the app's cache path and
 * caps that cache at GLIDE_CACHE_SIZE bytes.
 */
package com.meldafen.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.meldafen.core.utils.FileUtils;

import java.io.File;

public class ZrqGlideModule implements GlideModule {


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        File cacheDir = FileUtils.getSaveFolder(Constant.CachePath+File.separator+"pngCache");
        // mkdir creates only the last path segment and leaves an existing folder untouched.
        cacheDir.mkdir();
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir.getAbsolutePath(), Constant.GLIDE_CACHE_SIZE));
    }

    /**
     * No custom loaders or decoders are registered, so Glide keeps its default components.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
