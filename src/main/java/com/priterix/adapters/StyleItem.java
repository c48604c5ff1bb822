/*
 * Value for one row of the style list: id, thumbnail URL, display name and whether the style needs
 * unlocking. The URL and lock getters are visible only within this package, where the adapter and
 * view holder read them.
 */
package com.priterix.adapters;

public class StyleItem {
    int id;
    String thumbUrl;
    String name;
    boolean locked;

    public StyleItem(int id, String thumbUrl, String name, boolean locked) {
        this.id = id;
        this.thumbUrl = thumbUrl;
        this.name = name;
        this.locked = locked;
    }

    public int getId() {
        return id;
    }

    String getThumbUrl() {
        return thumbUrl;
    }

    public String getName() {
        return name;
    }

    boolean isLocked() {
        return locked;
    }

    @Override
    public String toString() {
        return "StyleHolder{" +
                "thumb='" + thumbUrl + '\'' +
                ", name='" + name + '\'' +
                ", locked=" + locked +
                '}';
    }
}
