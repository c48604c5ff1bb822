/*
 * Pairs a presenter that receives the three purchase-button taps with a view that shows priced
 * options and starts each purchase.
 */
package com.priterix.inapp;

public class InAppContract {
    public interface InAppPresenter {
        void attachView(InAppView view);

        void onWatermarkClicked();

        void onEffectsClicked();

        void onFullClicked();
    }

    public interface InAppView {
        void showWatermarkOption(String price);

        void showEffectsOption(String price);

        void showFullOption(String price);

        void buyWatermark();

        void buyEffects();

        void buyFull();
    }
}
