/*
 * Stand-in for Fabric of the Fabric SDK (io.fabric.sdk.android:fabric), which no Maven registry
 * serves. with() only records the kits it is given in KITS, for tests to read; nothing is sent
 * anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    public static final List<Kit> KITS = new ArrayList<>();

    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... kits) {
        // Every call adds its kits here, while the SDK ignores the kits of later with() calls.
        KITS.addAll(Arrays.asList(kits));
        if (singleton == null) singleton = new Fabric();
        return singleton;
    }
}
