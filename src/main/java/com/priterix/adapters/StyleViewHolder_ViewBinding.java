/*
 * Connects a StyleViewHolder to its views: the constructor looks up each view by id and assigns it
 * to the holder's field, and unbind clears the fields again. Each lookup requires the view to
 * exist and to have the given type, and the quoted field name is used in the error otherwise.
 * unbind may run only once.
 */
package com.priterix.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priterix.cartoon.R;

public class StyleViewHolder_ViewBinding implements Unbinder {
  private StyleViewHolder target;

  public StyleViewHolder_ViewBinding(StyleViewHolder target, View source) {
    this.target = target;

    // itemView is the holder's own FrameLayout field, which hides the itemView inherited from
    // RecyclerView.ViewHolder.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item, "field 'itemView'", FrameLayout.class);
    target.effectTitleView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'effectTitleView'", TextView.class);
    target.effectThumbView = Utils.findRequiredViewAsType(source, R.id.item_thumbnail, "field 'effectThumbView'", ImageView.class);
    target.effectSelector = Utils.findRequiredViewAsType(source, R.id.item_selector, "field 'effectSelector'", ImageView.class);
    target.effectLock = Utils.findRequiredViewAsType(source, R.id.item_lock_icon, "field 'effectLock'", ImageView.class);
  }

  @Override
  public void unbind() {
    StyleViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are nulled, leaving this object with no path back to the
    // holder.
    this.target = null;

    target.itemView = null;
    target.effectTitleView = null;
    target.effectThumbView = null;
    target.effectSelector = null;
    target.effectLock = null;
  }
}
