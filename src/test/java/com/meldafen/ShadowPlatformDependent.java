package com.meldafen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 looks up android.os.Build$VERSION through the JVM's system class loader, which under
 * Robolectric holds the plain android-all jar whose Build can't initialise. This points that
 * lookup at the sandbox, where Build is Robolectric's, as it would find it on a device.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {

    @Implementation
    protected static ClassLoader getSystemClassLoader() {
        return ShadowPlatformDependent.class.getClassLoader();
    }
}
