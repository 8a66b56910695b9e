package com.evdenia.services.network.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.google.android.branddesign.c6;
import com.google.android.branddesign.ib0;

import java.io.InputStream;

/**
 * Glide module hook overridden through its short-named base class.
 */
public class UnsafeOkHttpGlideModule extends c6 {

    @Override
    public void a(Context context, Glide glide, Registry registry) {
        // Passes OkHttpUrlLoader.Factory to the registry for ib0 models read as InputStream.
        registry.r(ib0.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

}
