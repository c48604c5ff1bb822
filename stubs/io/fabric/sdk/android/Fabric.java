// Stand-in for the crash-reporting kit's starter, which no registry serves: it starts nothing and
// sends no report anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
