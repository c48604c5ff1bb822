package com.priterix.edit.di;

import dagger.android.AndroidInjector;

import com.priterix.edit.EditActivity;

/**
 * Component type for EditActivity, built on AndroidInjector; the nested base class adds no members.
 */
public interface EditComponent extends AndroidInjector<EditActivity> {
    abstract class EditComponentBase extends AndroidInjector.Builder<EditActivity> {
    }
}
