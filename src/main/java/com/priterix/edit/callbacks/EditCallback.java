/*
 * Declares a single no-argument callback, onCancel, for implementers to handle.
 */
package com.priterix.edit.callbacks;

public interface EditCallback {
    void onCancel();
}
