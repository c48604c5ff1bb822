/*
 * Purchase screen that offers one single-product unlock together with the full unlock. onCreate
 * reads the purchase_type extra, closes with RESULT_OK if that product is already owned, and hands
 * the injected BillingManager to InAppPresenterImpl. The presenter fills the price texts and
 * routes button taps back to the buy methods. Those start BillingManager's purchase flow with this
 * activity as listener, and finishWithResult runs once a verified purchase arrives.
 */
package com.priterix.inapp;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priterix.BaseActivity;
import com.priterix.config.FeatureFlags;
import com.priterix.cartoon.R;
import com.priterix.inapp.listener.PurchaseListener;

public class InAppActivity extends BaseActivity implements PurchaseListener, InAppContract.InAppView {
    @BindView(R.id.inapp_title)
    TextView inAppTitle;
    @BindView(R.id.inapp_description)
    TextView inAppDescription;
    @BindView(R.id.inapp_single_button_title)
    TextView inAppSingleButtonTitle;
    @BindView(R.id.inapp_full_button_title)
    TextView inAppFullButtonTitle;
    @BindView(R.id.inapp_full_button_description)
    TextView inAppFullButtonDescription;

    @BindView(R.id.inapp_single_button)
    View inAppSingleButton;
    @BindView(R.id.inapp_full_button)
    View inAppFullButton;

    @BindView(R.id.or_separator)
    TextView orText;

    /**
     * Assigned by InAppActivity_MembersInjector; it must be set before onCreate, which reads it
     * directly.
     */
    protected BillingManager billingManager;

    private InAppContract.InAppPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inapp);
        ButterKnife.bind(this);
        // A missing extras bundle or a missing key leaves -1, which throws. Any other value, such
        // as 2, passes the check and gets only the full option.
        int type = -1;
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("purchase_type", -1);
        }
        if (type == -1) {
            throw new IllegalArgumentException("purchase_type is not valid");
        }

        // 1: remove watermark, 0: unlock effects
        if (type == 1 && billingManager.isWatermarkRemoved()) {
            finishWithResult();
        }
        if (type == 0 && billingManager.isEffectsUnlocked()) {
            finishWithResult();
        }

        // attachView immediately pushes the current prices into the bound views, so
        // ButterKnife.bind must run before it.
        presenter = new InAppPresenterImpl(billingManager, type);
        presenter.attachView(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_shape));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.inapp_pro_features);
        }

        // When the flag is on, all six text views share one typeface loaded from resources.
        if (FeatureFlags.useCustomFont()) {
            applyFont();
        }
    }

    private void applyFont() {
        Typeface typeface = ResourcesCompat.getFont(this, R.font.supercell);
        inAppTitle.setTypeface(typeface);
        inAppDescription.setTypeface(typeface);
        inAppSingleButtonTitle.setTypeface(typeface);
        orText.setTypeface(typeface);
        inAppFullButtonTitle.setTypeface(typeface);
        inAppFullButtonDescription.setTypeface(typeface);
    }

    @Override
    public void showWatermarkOption(String price) {
        inAppTitle.setText(R.string.inapp_remove_watermark);
        inAppDescription.setText(R.string.inapp_remove_watermark_description);
        inAppSingleButtonTitle.setText(getString(R.string.inapp_remove_watermark_price, price));
        // Taps go through the presenter, which forwards to buyWatermark only while a view is
        // attached.
        inAppSingleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onWatermarkClicked();
            }
        });
    }

    @Override
    public void showEffectsOption(String price) {
        inAppTitle.setText(R.string.inapp_unlock_filters);
        inAppDescription.setText(R.string.inapp_unlock_filters_description);
        inAppSingleButtonTitle.setText(getString(R.string.inapp_unlock_filters_price, price));
        inAppSingleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onEffectsClicked();
            }
        });
    }

    @Override
    public void showFullOption(String price) {
        inAppFullButtonTitle.setText(getString(R.string.inapp_unlock_all_price, price));
        inAppFullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFullClicked();
            }
        });
    }

    /**
     * Passes this activity both as the host for the billing UI and as the PurchaseListener that
     * BillingManager calls back.
     */
    @Override
    public void buyWatermark() {
        billingManager.launchWatermarkPurchase(this, this);
    }

    @Override
    public void buyEffects() {
        billingManager.launchEffectsPurchase(this, this);
    }

    @Override
    public void buyFull() {
        billingManager.launchFullPurchase(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home (up) button acts as back and reports the item as handled; other items fall
        // through to the superclass.
        boolean superResult = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                superResult = super.onOptionsItemSelected(item);
        }
        return superResult;
    }

    /**
     * Also serves as the PurchaseListener callback after a verified purchase, so callers see
     * RESULT_OK whether the product was already owned or just bought.
     */
    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
