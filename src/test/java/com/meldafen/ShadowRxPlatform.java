/*
 * A shadow that empties the static initialiser of RxJava's PlatformDependent, so the class loads
 * without probing Android's Build$VERSION.
 */
package com.meldafen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test set-up (named in robolectric.properties): RxJava 1 asks the JVM's system class loader for
 * android.os.Build$VERSION, whose uninstrumented copy cannot initialise outside Robolectric's
 * sandbox, and the Error escapes Rx's catch. Skipping that probe leaves Rx on its plain-JVM path.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatform {
    /**
     * The empty body runs instead of the class's static block, so its static fields keep Java's
     * default values.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
