/*
 * Shows a picture, lets the user pick a style, and reflects filter jobs in the progress bar.
 * onCreate binds the views, then either copies the intent's picture into the cache or asks the
 * picker for one. In both cases it starts loading styles in the background. Style taps go to
 * stylesSource.applyStyle with pictureFile and editOperations, which receives progress, the
 * resulting file and error codes. The injected fields and pictureFile are read from these
 * callbacks.
 */
package com.priterix.edit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priterix.BaseActivity;
import com.priterix.adapters.StyleAdapter;
import com.priterix.adapters.StyleItem;
import com.priterix.api.Style;
import com.priterix.api.StylesSource;
import com.priterix.cartoon.R;
import com.priterix.di.ImageLoaderHolder;
import com.priterix.edit.callbacks.EditHost;
import com.priterix.edit.callbacks.EditOperations;
import com.priterix.inapp.BillingManager;
import com.priterix.inapp.InAppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the picture being edited, the progress of a filter job and the list of styles.
 * The picture comes from the launch intent's data, or from the system picker when there is none.
 * Activity.setProgress(int) is final, so the filter jobs report to editOperations, not to the activity.
 */
public class EditActivity extends BaseActivity implements EditHost {
    private static final String TAG = "EditActivity";
    private static final int REQUEST_PICTURE = 1;
    private static final int REQUEST_UNLOCK = 2;
    /**
     * Code shown when the styles could not be loaded, that is when getStyles gives null.
     */
    private static final int ERROR_NO_STYLES = -25;

    @BindView(R.id.edit_picture)
    ImageView picture;
    @BindView(R.id.edit_progress)
    ProgressBar progress;
    @BindView(R.id.edit_styles)
    RecyclerView stylesList;

    protected StylesSource stylesSource;
    protected BillingManager billingManager;
    protected ImageLoaderHolder imageLoaderHolder;

    private Uri pictureUri;
    /**
     * The copy that filter jobs upload, named after its picture so that cached results never cross pictures.
     */
    private File pictureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Must follow setContentView, since binding looks the views up in the inflated layout, and
        // stylesList is used right after.
        ButterKnife.bind(this);
        stylesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        if (getIntent().getData() != null) {
            setPicture(getIntent().getData());
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
        }
        // Runs whichever branch was taken, so the list can fill while the picker is still open.
        new LoadStylesTask().execute();
    }

    private void setPicture(Uri uri) {
        pictureUri = uri;
        // The name comes from the URI's hashCode, which may be negative: a hash of -42 gives
        // picture_-42.jpg. The same URI always maps to the same file.
        pictureFile = new File(getCacheDir(), "picture_" + uri.hashCode() + ".jpg");
        // Copy first, then decode: openFile reads the file that save has just written, so
        // reversing the two would show an older file or none.
        editOperations.save();
        editOperations.openFile(pictureFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                setPicture(data.getData());
            } else {
                // nothing to edit
                finish();
            }
        } else if (requestCode == REQUEST_UNLOCK && resultCode == RESULT_OK && stylesList.getAdapter() != null) {
            // A completed purchase rebinds every row so they are drawn again; with no adapter yet
            // there is nothing to rebind.
            stylesList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onStyleSelected(StyleItem item) {
        // Looks the style up by the item's id; the tests show that getStyle throws before the
        // styles were loaded and gives null for an id it does not know.
        stylesSource.applyStyle(pictureFile, stylesSource.getStyle(item.getId()), editOperations);
    }

    @Override
    public void onLockedStyleClick() {
        // Type 0 opens the effects offer, as the purchase screen tests show; the answer comes back
        // as REQUEST_UNLOCK.
        startActivityForResult(new Intent(this, InAppActivity.class).putExtra("purchase_type", 0), REQUEST_UNLOCK);
    }

    /**
     * Created with the activity, so it exists before onCreate and setPicture use it; every filter
     * job reports here.
     */
    final EditOperations editOperations = new EditOperations() {
        @Override
        public void selectFilter(int position) {
            // Same as onStyleSelected, but picks by list position in getStyles' order rather than
            // by id.
            stylesSource.applyStyle(pictureFile, stylesSource.getStyles().get(position), this);
        }

        @Override
        public void openFile(File file) {
            picture.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }

        @Override
        public void setProgress(int value) {
            // Below 100 the bar shows and at 100 or above it hides: a value of 40 shows it at 40,
            // and 100 hides it.
            progress.setVisibility(value < 100 ? View.VISIBLE : View.GONE);
            progress.setProgress(value);
        }

        /**
         * Writes the picture being edited to the file that filter jobs upload.
         */
        @Override
        public void save() {
            try (InputStream in = getContentResolver().openInputStream(pictureUri);
                 OutputStream out = new FileOutputStream(pictureFile)) {
                // Copies in 4096-byte chunks until read gives -1; try-with-resources closes both
                // streams even when a write fails.
                byte[] buffer = new byte[4096];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // A failed copy is only logged, so setPicture carries on to openFile.
                Log.e(TAG, "save: " + e);
            }
        }

        @Override
        public void showError(int code) {
            progress.setVisibility(View.GONE);
            // The code is formatted into the edit_error string, so the toast text contains it, for
            // example -25.
            Toast.makeText(EditActivity.this, getString(R.string.edit_error, code), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * getStyles runs off the main thread in doInBackground; onPostExecute then builds the adapter
     * on the main thread.
     */
    private class LoadStylesTask extends AsyncTask<Void, Void, List<Style>> {
        @Override
        protected List<Style> doInBackground(Void... voids) {
            return stylesSource.getStyles();
        }

        @Override
        protected void onPostExecute(List<Style> styles) {
            // Null means no style list came back: no adapter is set, and the toast shows -25.
            if (styles == null) {
                editOperations.showError(ERROR_NO_STYLES);
                return;
            }
            List<StyleItem> items = new ArrayList<>();
            for (Style style : styles) {
                // One item per style, in the order getStyles returned them.
                items.add(new StyleItem(style.getId(), style.getThumbnailUrl(), style.getName(), style.isLocked()));
            }
            stylesList.setAdapter(new StyleAdapter(items, imageLoaderHolder, EditActivity.this, billingManager, EditActivity.this));
        }
    }
}
