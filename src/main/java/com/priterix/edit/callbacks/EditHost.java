package com.priterix.edit.callbacks;

import com.priterix.adapters.StyleItem;

/**
 * Host side of editing: receives the chosen style item and taps on locked styles.
 */
public interface EditHost {
    void onStyleSelected(StyleItem item);

    void onLockedStyleClick();
}
