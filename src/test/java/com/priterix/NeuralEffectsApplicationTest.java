/*
 * Checks the scoping that the application's injection gives: both activity types are filled, the
 * BillingManager is one instance across activities, and each EditActivity gets its own styles
 * source.
 */
package com.priterix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import android.net.Uri;

import com.priterix.edit.EditActivity;
import com.priterix.inapp.InAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeuralEffectsApplicationTest {
    private static EditActivity edit() {
        // The test never creates this path; save only logs the failed read, which is enough to
        // observe injection.
        return Robolectric.buildActivity(EditActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("file:///nowhere.jpg"))).setup().get();
    }

    @Test
    public void theApplicationInjectsItsActivities() {
        EditActivity edit = edit();
        InAppActivity inApp = Robolectric.buildActivity(InAppActivity.class,
                new Intent().putExtra("purchase_type", 0)).setup().get();

        assertNotNull(getField(edit, "imageLoaderHolder"));
        assertNotNull(getField(edit, "billingManager"));
        assertSame(getField(edit, "billingManager"), getField(inApp, "billingManager"));
        assertNotNull(getField(edit, "stylesSource"));
        // A second EditActivity goes through a new EditComponentBuilder, so its StylesModule
        // differs.
        assertNotSame(getField(edit, "stylesSource"), getField(edit(), "stylesSource"));
    }
}
