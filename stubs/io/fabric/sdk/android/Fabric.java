/*
 * with() ignores its arguments, unlike Fabric's, which initializes the given kits.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which no registry serves: it takes the kits and reports nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
