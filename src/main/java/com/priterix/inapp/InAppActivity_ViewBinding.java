/*
 * Binds InAppActivity's view fields by resource id when constructed and nulls them all on unbind,
 * so the source view must contain every listed id.
 */
package com.priterix.inapp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priterix.cartoon.R;

public class InAppActivity_ViewBinding implements Unbinder {
    private InAppActivity target;

    /**
     * Every lookup is required: if an id is missing, or a typed lookup finds the wrong class, it
     * throws with a message naming the field.
     */
    public InAppActivity_ViewBinding(InAppActivity target, View source) {
        this.target = target;

        target.inAppTitle = Utils.findRequiredViewAsType(source, R.id.inapp_title, "field 'inAppTitle'", TextView.class);
        target.inAppDescription = Utils.findRequiredViewAsType(source, R.id.inapp_description, "field 'inAppDescription'", TextView.class);
        target.inAppSingleButtonTitle = Utils.findRequiredViewAsType(source, R.id.inapp_single_button_title, "field 'inAppSingleButtonTitle'", TextView.class);
        target.inAppFullButtonTitle = Utils.findRequiredViewAsType(source, R.id.inapp_full_button_title, "field 'inAppFullButtonTitle'", TextView.class);
        target.inAppFullButtonDescription = Utils.findRequiredViewAsType(source, R.id.inapp_full_button_description, "field 'inAppFullButtonDescription'", TextView.class);

        target.inAppSingleButton = Utils.findRequiredView(source, R.id.inapp_single_button, "field 'inAppSingleButton'");
        target.inAppFullButton = Utils.findRequiredView(source, R.id.inapp_full_button, "field 'inAppFullButton'");

        target.orText = Utils.findRequiredViewAsType(source, R.id.or_separator, "field 'orText'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second unbind throws. Afterwards the activity's view
        // fields are null and must not be used.
        InAppActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inAppTitle = null;
        target.inAppDescription = null;
        target.inAppSingleButtonTitle = null;
        target.inAppFullButtonTitle = null;
        target.inAppFullButtonDescription = null;
        target.inAppSingleButton = null;
        target.inAppFullButton = null;
        target.orText = null;
    }
}
