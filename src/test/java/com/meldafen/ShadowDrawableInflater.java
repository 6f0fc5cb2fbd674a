/*
 * A Robolectric shadow that makes DrawableInflater create class-named framework drawables from the
 * sandbox class loader, so they resolve to the instrumented classes.
 */
package com.meldafen;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test set-up (named in robolectric.properties): framework drawables named by class (the
 * ProgressDialog's spinner) are loaded through the JVM's system class loader, which holds the
 * uninstrumented android-all; load them from Robolectric's sandbox instead.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class ShadowDrawableInflater {
    /**
     * Replaces DrawableInflater's class-name lookup; the named class must extend Drawable and have
     * a public no-argument constructor, or this throws.
     */
    @Implementation
    protected Drawable inflateFromClass(String className) throws Exception {
        // Drawable's own class loader is the sandbox's, so the class resolves there, is
        // initialised, and an instance is made reflectively.
        return Class.forName(className, true, Drawable.class.getClassLoader())
                .asSubclass(Drawable.class).getConstructor().newInstance();
    }
}
