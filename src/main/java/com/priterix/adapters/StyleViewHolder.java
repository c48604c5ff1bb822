/*
 * Holds the views of one style row, which ButterKnife finds from the ids in the @BindView fields,
 * and fills them from a StyleItem each time the adapter binds it. The click handler sits on the
 * item frame and is replaced on every bind.
 */
package com.priterix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priterix.cartoon.R;
import com.priterix.di.ImageLoader;

/**
 * Style View Holder
 */
class StyleViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item)
    FrameLayout itemView;

    @BindView(R.id.item_title)
    TextView effectTitleView;

    @BindView(R.id.item_thumbnail)
    ImageView effectThumbView;

    @BindView(R.id.item_selector)
    ImageView effectSelector;

    @BindView(R.id.item_lock_icon)
    ImageView effectLock;

    StyleViewHolder(View view) {
        super(view);
        // Binding in the constructor sets every field before any bind call; a missing view id
        // fails here.
        ButterKnife.bind(this, view);
    }

    public void bind(StyleItem styleItem, ImageLoader imageLoader, boolean isSelected) {
        effectTitleView.setText(styleItem.getName());
        imageLoader.load(styleItem.getThumbUrl(), effectThumbView);
        // Visibility is set both ways because a recycled holder may still show the selector from
        // its previous item.
        if (isSelected) {
            effectSelector.setVisibility(View.VISIBLE);
        } else {
            effectSelector.setVisibility(View.GONE);
        }
    }

    public void bindClickListener(View.OnClickListener userClickListener) {
        // setOnClickListener replaces any earlier listener, so each bind leaves exactly one
        // handler on the frame.
        itemView.setOnClickListener(userClickListener);
    }
}
