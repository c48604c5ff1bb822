/*
 * Chooses the single-product offer to show from type and forwards taps to the attached view's buy
 * methods.
 */
package com.priterix.inapp;

public class InAppPresenterImpl implements InAppContract.InAppPresenter {
    private final int type;
    private InAppContract.InAppView view;
    BillingManager billingManager;

    public InAppPresenterImpl(BillingManager billingManager, int type) {
        this.billingManager = billingManager;
        this.type = type;
    }

    /**
     * Prices are read once here, so a price still null in BillingManager is never refreshed. The
     * full option is shown for every type.
     */
    @Override
    public void attachView(InAppContract.InAppView view) {
        this.view = view;
        // 1: remove watermark, 0: unlock effects
        if (type == 1) {
            view.showWatermarkOption(billingManager.getWatermarkPrice());
        } else if (type == 0) {
            view.showEffectsOption(billingManager.getEffectsPrice());
        }
        view.showFullOption(billingManager.getFullPrice());
    }

    @Override
    public void onWatermarkClicked() {
        // Taps arriving before attachView are ignored.
        if (view != null) {
            view.buyWatermark();
        }
    }

    @Override
    public void onEffectsClicked() {
        if (view != null) {
            view.buyEffects();
        }
    }

    @Override
    public void onFullClicked() {
        if (view != null) {
            view.buyFull();
        }
    }
}
