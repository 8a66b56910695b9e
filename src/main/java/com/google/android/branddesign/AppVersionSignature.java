/*
 * Gives Glide a cache signature per package that changes with the app's version code, so cached
 * resources stop matching after a version change. Each key is built once per package name and kept
 * in a static concurrent map for the life of the process. If package info cannot be read, a random
 * UUID stands in for the version. Because that key is cached too, it stays fixed until the process
 * ends.
 */
package com.google.android.branddesign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {
    private static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    private static String getVersionString(PackageInfo info) {
        return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    public static Key getSignature(Context context) {
        String packageName = context.getPackageName();
        ConcurrentMap<String, Key> concurrentMap = signatureCache;
        Key signature = concurrentMap.get(packageName);
        if (signature == null) {
            signature = createSignature(context);
            // Two threads may both build a key. putIfAbsent keeps the first one stored, and the
            // losing thread returns that stored key, so every caller gets the same key for a
            // package.
            Key existing = concurrentMap.putIfAbsent(packageName, signature);
            if (existing != null) {
                signature = existing;
            }
        }
        return signature;
    }

    private static Key createSignature(Context context) {
        String versionString = getVersionString(getPackageInfo(context));
        return new ObjectKey(versionString);
    }
}
