/*
 * Shows the style list in a RecyclerView and turns each tap into a locked-style callback, a store
 * prompt dialog or a style selection. Each bind marks the row selected when its position equals
 * selectedPosition, then attaches a click listener chosen by whether the style is locked and
 * billing has not unlocked effects. Selection keeps a single highlighted row by rebinding the old
 * and new positions, then reports the chosen StyleItem to the listener. Two shared preference
 * flags decide whether the prompt appears, and the dialog's OK button clears them.
 */
package com.priterix.adapters;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priterix.cartoon.R;
import com.priterix.di.ImageLoader;
import com.priterix.di.ImageLoaderHolder;
import com.priterix.edit.callbacks.EditHost;
import com.priterix.inapp.BillingManager;

import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter {

    private List<StyleItem> styles;
    private ImageLoader imageLoader;
    /**
     * Adapter position of the highlighted row, or -1 while nothing has been selected, which
     * matches no row.
     */
    private int selectedPosition;

    private EditHost listener;
    private final BillingManager billing;
    private Context context;
    /**
     * Reassigned on every bind and read later by the click listeners, so a tap always uses the
     * most recent instance.
     */
    SharedPreferences preferences;

    public StyleAdapter(List<StyleItem> styles, ImageLoaderHolder imageLoaderHolder, EditHost listener, BillingManager billing,Context context) {
        this.styles = styles;
        this.imageLoader = imageLoaderHolder.getImageLoader();
        this.listener = listener;
        selectedPosition = -1;
        this.billing = billing;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.style_item_view, parent, false);

        return new StyleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        preferences = context.getSharedPreferences("com.priterix.cartoon", Context.MODE_PRIVATE);
        StyleItem item = styles.get(position);

        StyleViewHolder holder = (StyleViewHolder) viewHolder;

        // The selector shows only on the row whose position equals selectedPosition, e.g. position
        // 2 when selectedPosition is 2.
        holder.bind(item, imageLoader, position == selectedPosition);

        // A locked style becomes usable once billing reports effects unlocked; until then its tap
        // goes to the listener instead of selecting it.
        if (item.isLocked() && !billing.isEffectsUnlocked()) {
            holder.effectLock.setVisibility(View.VISIBLE);
            // A new listener is set on every bind because holders are recycled, and a reused
            // holder may still carry the other kind of listener.
            holder.bindClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("StyleViewAdapter", "Locked!!!!!! " + viewHolder.getAdapterPosition());
                    onLockedClick();
                }
            });
        } else {
            holder.effectLock.setVisibility(View.GONE);
            holder.bindClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The position is read at tap time rather than taken from bind, since rows may
                   // have moved since binding; tapping the row that is already selected does
                   // nothing.
                   if (viewHolder.getAdapterPosition()!= selectedPosition) {
                       Log.d("pesan","Selected " + viewHolder.getAdapterPosition()+ ","+selectedPosition);
                       // promptnow defaults to 0 when unset, so the prompt never shows until
                       // something stores 1; title and message default to empty text.
                       int show = preferences.getInt("com.priterix.cartoon.promptnow", 0);
                       String title = preferences.getString("com.priterix.cartoon.title_prompt_android","");
                       String message = preferences.getString("com.priterix.cartoon.description_prompt_android","");
                       Log.d("pesan","show="+show);
                       Log.d("pesan","title="+title);
                       Log.d("pesan","message="+message);
                       // styles 5 to 9 show the store prompt instead of being selected
                       if (viewHolder.getAdapterPosition() >=5 && viewHolder.getAdapterPosition() <=9 && show == 1) {
                            AlertDialog diaBox = new AlertDialog.Builder(context).create();
                            diaBox.setTitle(title);
                            diaBox.setMessage(message);
                           // Cancel only dismisses, leaving both flags unchanged, so the next tap
                           // on these rows prompts again.
                           diaBox.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                               }
                           });
                            diaBox.setButton(AlertDialog.BUTTON_POSITIVE,"OK", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {

                                   // Opens this app's own store page through the market scheme,
                                   // falling back to the web page when no installed app handles
                                   // that intent.
                                   final String appPackageName =context.getPackageName();
                                   try {
                                       context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                   } catch (ActivityNotFoundException anfe) {
                                       context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                   }
                                   dialog.dismiss();
                                   // After OK, prompt becomes 1 and promptnow 0, so later taps on
                                   // these rows skip the dialog and select normally; neither
                                   // button selects the tapped style.
                                   preferences.edit().putInt("com.priterix.cartoon.prompt",  1).apply();
                                   preferences.edit().putInt("com.priterix.cartoon.promptnow", 0).apply();

                               }
                           });
                            // Button colours are set in the show listener because AlertDialog
                            // creates its buttons only when shown, and getButton returns null
                            // before that.
                            diaBox.setOnShowListener( new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface arg0) {

                                    diaBox.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                                    diaBox.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

                                }
                            });
                            diaBox.show();
                        } else {
                            // Reached for taps outside rows 5 to 9, or whenever promptnow is not
                            // 1.
                            selectStyle(viewHolder.getAdapterPosition());
                        }


                        Log.d("StyleViewAdapter", "Selected " + viewHolder.getAdapterPosition());
                   }
                }
            });
        }
    }

    private void onLockedClick() {
        listener.onLockedStyleClick();
    }

    /**
     * Rebinds both the previous and the new row so only one selector stays visible; moving from 1
     * to 3 redraws rows 1 and 3, then reports the item at 3.
     */
    private void selectStyle(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);

        listener.onStyleSelected(styles.get(position));
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }
}
