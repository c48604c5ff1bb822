// Stand-in for the crash-reporting kit's starter, which no registry serves: it starts nothing and
// sends no report anywhere.
package b.a.a.a;

import android.content.Context;

public class c_2 {
    public static void a(Context context, Object... kits) {
    }
}
