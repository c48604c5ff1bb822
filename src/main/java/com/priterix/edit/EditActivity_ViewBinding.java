/*
 * Binds EditActivity's picture, progress and styles list views by id, and clears them again on
 * unbind.
 */
package com.priterix.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priterix.cartoon.R;

public class EditActivity_ViewBinding implements Unbinder {
    private EditActivity target;

    public EditActivity_ViewBinding(EditActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has another type.
        target.picture = Utils.findRequiredViewAsType(source, R.id.edit_picture, "field 'picture'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.edit_progress, "field 'progress'", ProgressBar.class);
        target.stylesList = Utils.findRequiredViewAsType(source, R.id.edit_styles, "field 'stylesList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EditActivity target = this.target;
        // Clearing target marks the binding as used, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.picture = null;
        target.progress = null;
        target.stylesList = null;
    }
}
