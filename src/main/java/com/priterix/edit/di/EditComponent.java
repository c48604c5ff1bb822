package com.priterix.edit.di;

import a.a.b_2;

import com.priterix.edit.EditActivity;

/**
 * Component type for EditActivity, built on b_2; the nested base class adds no members.
 */
public interface EditComponent extends b_2<EditActivity> {
    abstract class EditComponentBase extends b_2.a_2<EditActivity> {
    }
}
