/*
 * Runs the whole app under Robolectric against a local styles server and prints the style list.
 * EditActivityTest shares the helpers waitFor, waitForStyles and styleView. waitFor lets
 * background work and the main looper advance together, waitForStyles stops when the list or an
 * error appears, and styleView brings one row on screen.
 */
package com.priterix;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priterix.cartoon.R;
import com.priterix.edit.EditActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stylesserver.StylesServer;

/**
 * Starts the app as a user does, with Robolectric as its host: the styles server stand-in, then the
 * application and EditActivity opened on the picture named by -Dpicture. Once the styles are listed it
 * prints each one as the screen shows it, then stops the server.
 * Run: mvn -q test -Dtest=Launcher -Dpicture=/path/to/picture.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Built on port 443 with the stubs/stylesserver folder; it is stopped in finally, even
        // when the run fails.
        StylesServer server = new StylesServer(443, new File("stubs/stylesserver"));
        try {
            // The path defaults to picture.jpg in the working directory and is made absolute so
            // that the file URI is complete.
            Uri picture = Uri.fromFile(new File(System.getProperty("picture", "picture.jpg")).getAbsoluteFile());
            // An ACTION_VIEW intent with data makes EditActivity copy this file rather than open
            // the picker; setup takes the activity up to resumed.
            Activity activity = Robolectric.buildActivity(EditActivity.class,
                    new Intent(Intent.ACTION_VIEW, picture)).setup().get();
            RecyclerView list = waitForStyles(activity);
            // No adapter after waiting means the styles did not load, and the latest toast holds
            // the error code.
            if (list.getAdapter() == null) {
                System.out.println("No styles: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Rows are fetched one at a time by scrolling, since the list holds views only for
                // what is laid out.
                View item = styleView(list, i);
                boolean locked = item.findViewById(R.id.item_lock_icon).getVisibility() == View.VISIBLE;
                TextView name = item.findViewById(R.id.item_title);
                System.out.println(name.getText() + (locked ? "  [locked]" : ""));
            }
        } finally {
            server.stop();
        }
    }

    /** Lets time pass on the main looper until the condition holds, or 20 seconds have passed. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            // The real sleep lets network and AsyncTask threads run, and idleFor then advances the
            // paused main looper so their results are delivered; nothing is thrown on timeout.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits until the styles list has its adapter, or the toast of an error shows. */
    public static RecyclerView waitForStyles(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.edit_styles);
        waitFor(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        return list;
    }

    /** Scrolls the list to the position, as a user would, and gives the item's view. */
    public static View styleView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
