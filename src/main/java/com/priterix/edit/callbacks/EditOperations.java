/*
 * Declares editing actions: select filter, open file, set progress, save, show an error code.
 */
package com.priterix.edit.callbacks;

import java.io.File;

public interface EditOperations {
    void selectFilter(int position);

    void openFile(File file);

    void setProgress(int progress);

    void save();

    void showError(int code);
}
