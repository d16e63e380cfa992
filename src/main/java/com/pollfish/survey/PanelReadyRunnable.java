/*
 * Runs a ready panel by giving it to the controller's onSurveyReady and then showing it on the
 * controller's overlay when one exists.
 */
package com.pollfish.survey;

import com.sdk.model.PanelObject;

final class PanelReadyRunnable implements Runnable {

    private SurveyController controller;
    private PanelObject panel;

    PanelReadyRunnable(SurveyController controller, PanelObject panel) {
        this.controller = controller;
        this.panel = panel;
    }

    @Override
    public final void run() {
        controller.onSurveyReady(panel);
        if (controller.overlay != null) {
            controller.overlay.showPanel(panel);
        }
    }
}
