/*
 * Passes a non-null advertising id from the lookup task to the controller's onUrlReceived, which
 * starts the cache and queue work; a null id is dropped.
 */
package com.pollfish.survey;

import com.sdk.listeners.AdvertisingIdCallback;

final class AdvertisingIdListener implements AdvertisingIdCallback {

    private SurveyController controller;

    AdvertisingIdListener(SurveyController controller) {
        this.controller = controller;
    }

    @Override
    public final void onReturnFromAdvertisingId(String adId) {
        if (adId != null) {
            controller.onUrlReceived(adId);
        }
    }
}
