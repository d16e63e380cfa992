/*
 * Forwards every received panel, including null, to the controller's onPanelReady, which shows it
 * or starts polling.
 */
package com.pollfish.survey;

import com.sdk.listeners.PanelReceivedListener;
import com.sdk.model.PanelObject;

final class PanelListener implements PanelReceivedListener {

    private SurveyController controller;

    PanelListener(SurveyController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPanelReceived(PanelObject panel) {
        controller.onPanelReady(panel);
    }
}
