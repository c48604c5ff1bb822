/*
 * Drives EditActivity under Robolectric, with a local styles server restarted for each test and
 * pictures written to a temporary folder. Tests read results from the shadow bitmap's source path,
 * StylesModule log lines, toasts and started intents. They use Launcher's waiting helpers because
 * style loading and filter jobs finish on other threads. They cover listing, job reuse, server
 * errors, the picker path, the locked-style purchase and a store prompt driven by shared
 * preferences.
 */
package com.priterix.edit;

import static android.os.Looper.getMainLooper;
import static com.priterix.Launcher.styleView;
import static com.priterix.Launcher.waitFor;
import static com.priterix.Launcher.waitForStyles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterix.api.StylesModule;
import com.priterix.cartoon.R;
import com.priterix.di.AppModule;
import com.priterix.inapp.InAppActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stylesserver.StylesServer;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StylesServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so a test that stops it early leaves the others unaffected.
        server = new StylesServer(443, new File("stubs/stylesserver"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private File picture(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Only row 0 gets colours, 0x3366CC times x; at x = 7 that is 0x167CF94, whose top byte
        // lands in the alpha bits that TYPE_INT_RGB drops. All other rows stay black.
        for (int x = 0; x < width; x++) image.setRGB(x, 0, 0x3366CC * x);
        File file = folder.newFile();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private EditActivity start(File picture) {
        return Robolectric.buildActivity(EditActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(picture))).setup().get();
    }

    private static String shownPath(EditActivity activity) {
        // Robolectric's shadow bitmap remembers the path decodeFile read, which tells which file
        // openFile showed last.
        return shadowOf(((BitmapDrawable) activity.picture.getDrawable()).getBitmap()).getCreatedFromPath();
    }

    private static long logCount(String start) {
        // Counts StylesModule log lines that start with the prefix; the tests use them to count
        // the jobs started.
        return ShadowLog.getLogsForTag("StylesModule").stream().filter(l -> l.msg.startsWith(start)).count();
    }

    @Test
    public void listsTheServersStylesWithLocksOnTheLockedOnes() throws Exception {
        RecyclerView list = waitForStyles(start(picture(8, 6)));

        // The server lists 12 styles: row 0 is Sketch and unlocked, row 3 is Oil Paint and locked.
        assertEquals(12, list.getAdapter().getItemCount());
        View first = styleView(list, 0);
        assertEquals("Sketch", ((TextView) first.findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.item_lock_icon).getVisibility());
        ImageView thumbnail = first.findViewById(R.id.item_thumbnail);
        // Thumbnails come through Picasso asynchronously, so the test waits for the drawable
        // before reading its 96-pixel width.
        waitFor(() -> thumbnail.getDrawable() != null);
        assertEquals(96, thumbnail.getDrawable().getIntrinsicWidth());
        View locked = styleView(list, 3);
        assertEquals("Oil Paint", ((TextView) locked.findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.item_lock_icon).getVisibility());
    }

    @Test
    public void stylesAreUploadedOnceThenRefilteredAndReopenedFromTheSession() throws Exception {
        EditActivity activity = start(picture(8, 6));
        RecyclerView list = waitForStyles(activity);

        styleView(list, 0).performClick();
        // The first result ends in _1.jpg and keeps the 8 by 6 size; the selector marks row 0, and
        // a finished job has hidden the progress bar.
        waitFor(() -> shownPath(activity).endsWith("_1.jpg"));
        File first = new File(shownPath(activity));
        BufferedImage result = ImageIO.read(first);
        assertEquals(8, result.getWidth());
        assertEquals(6, result.getHeight());
        assertEquals(View.VISIBLE, styleView(list, 0).findViewById(R.id.item_selector).getVisibility());
        assertEquals(View.GONE, activity.progress.getVisibility());

        styleView(list, 1).performClick();
        waitFor(() -> shownPath(activity).endsWith("_2.jpg"));
        // There is only one upload for both styles: the second tap refilters the uploaded job,
        // logged with the "id 1 " prefix, and gives different bytes.
        assertEquals(1, logCount("startUploadJob"));
        assertEquals(1, logCount("startRefilterJob: id 1 "));
        assertFalse(Arrays.equals(Files.readAllBytes(first.toPath()),
                Files.readAllBytes(new File(shownPath(activity)).toPath())));
        assertEquals(View.GONE, styleView(list, 0).findViewById(R.id.item_selector).getVisibility());

        // Tapping row 0 again shows the first file at once, with no wait and no new refilter, so
        // earlier results are reopened from the session.
        styleView(list, 0).performClick();
        assertEquals(first.getPath(), shownPath(activity));
        assertEquals(1, logCount("startRefilterJob"));
    }

    @Test
    public void aJobTheServerRefusesShowsError24() throws Exception {
        // Text bytes under a picture's place make the job fail, and the toast carries -24.
        File notAPicture = folder.newFile();
        Files.write(notAPicture.toPath(), "not a picture".getBytes());
        RecyclerView list = waitForStyles(start(notAPicture));

        styleView(list, 0).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("-24"));
    }

    @Test
    public void noAnswerFromTheServerShowsAnError() throws Exception {
        // Stopping the server before start makes getStyles give null, so no adapter is set and -25
        // is shown.
        server.stop();
        RecyclerView list = waitForStyles(start(picture(8, 6)));

        assertNull(list.getAdapter());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("-25"));
    }

    @Test
    public void getStyleThrowsBeforeTheStylesAreLoadedAndGivesNullForAnUnknownId() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds a StylesModule straight from AppModule, outside any activity, to test its lookup
        // rules.
        AppModule appModule = new AppModule("https://api.styles-server.example/");
        StylesModule styles = appModule.provideStylesModule(app, appModule.provideFilterApi());

        // getStyle needs getStyles to have run first; after that, id 2 is Comic and an unknown id
        // gives null.
        assertThrows(IllegalArgumentException.class, () -> styles.getStyle(1));
        assertEquals(12, styles.getStyles().size());
        assertEquals("Comic", styles.getStyle(2).getName());
        assertNull(styles.getStyle(99));
    }

    @Test
    public void lockedStyleOpensTheEffectsOfferAndAPurchaseBindsTheListAgain() throws Exception {
        EditActivity activity = start(picture(8, 6));
        RecyclerView list = waitForStyles(activity);
        boolean[] bound = {false};
        // onChanged fires on notifyDataSetChanged, which onActivityResult calls after a successful
        // unlock.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                bound[0] = true;
            }
        });

        styleView(list, 3).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InAppActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(0, purchase.getIntExtra("purchase_type", -1));
        // No StylesModule log line starts with start, so the locked tap started no job.
        assertEquals(0, logCount("start"));

        // A RESULT_OK for the unlock request must rebind the list.
        shadowOf(activity).receiveResult(purchase, android.app.Activity.RESULT_OK, null);
        assertTrue(bound[0]);
    }

    @Test
    public void withoutDataThePictureComesFromThePicker() throws Exception {
        // The intent has no data, so onCreate opens the picker instead.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        File photo = picture(8, 6);
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The shown file is a byte-for-byte copy of the picked file, made by save.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(shownPath(activity)).toPath()));
    }

    @Test
    public void styleFiveShowsTheStorePromptWhenAskedAndOkOpensTheStore() throws Exception {
        // These preferences are named after the package; promptnow set to 1 together with a title
        // makes the tap on row 5 show the prompt instead of starting a job.
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.priterix.cartoon", Context.MODE_PRIVATE);
        preferences.edit().putInt("com.priterix.cartoon.promptnow", 1)
                .putString("com.priterix.cartoon.title_prompt_android", "Enjoying it?").apply();
        EditActivity activity = start(picture(8, 6));
        RecyclerView list = waitForStyles(activity);

        styleView(list, 5).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enjoying it?", shadowOf(dialog).getTitle().toString());
        assertEquals(0, logCount("start"));

        // Confirming starts the store's details page, records prompt as 1 and resets promptnow to
        // 0.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.priterix.cartoon", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, preferences.getInt("com.priterix.cartoon.prompt", 0));
        assertEquals(0, preferences.getInt("com.priterix.cartoon.promptnow", 1));
    }
}
