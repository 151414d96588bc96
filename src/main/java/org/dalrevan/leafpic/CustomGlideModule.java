/*
 * Glide module hook whose two callbacks, applyOptions() for builder settings and
 * registerComponents() for model loaders, leave Glide's defaults unchanged because both are empty.
 */
package org.dalrevan.leafpic;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

public class CustomGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // register ModelLoaders here.
    }
}
