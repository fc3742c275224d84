// Stand-in for the anti-fake emulator detection library (not served): never reports an emulator.
package com.snail.antifake.jni;

public class EmulatorDetectUtil {

    private EmulatorDetectUtil() {
    }

    /** Whether the app runs in an emulator: always false here. */
    public static boolean isEmulatorFromArch() {
        return false;
    }
}
