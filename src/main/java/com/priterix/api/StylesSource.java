package com.priterix.api;

import com.priterix.edit.callbacks.EditOperations;

import java.io.File;
import java.util.List;

/*
 * source of the available styles
 */
public interface StylesSource {

    // retrieve list of available styles
    List<Style> getStyles();
    // Apply Style to the file
    void applyStyle(File file, Style style, EditOperations editOps);
    // get Style by id
    Style getStyle(int id);
}
