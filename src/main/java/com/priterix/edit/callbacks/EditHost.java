package com.priterix.edit.callbacks;

import com.priterix.adapters.StyleItem;

/**
 * Host side of editing: receives the chosen style item and reset requests.
 */
public interface EditHost {
    void setAdapter(StyleItem adapter);

    void onReset();
}
