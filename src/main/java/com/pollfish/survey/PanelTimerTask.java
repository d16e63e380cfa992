/*
 * Runs one tick of the controller's panel polling. With a panel, it shows the survey, and
 * showSurvey also cancels the timer. Without a panel, it counts ticks in timerTimes and cancels
 * the timer once the count passes 100. Any exception is reported and stops the polling.
 */
package com.pollfish.survey;

import com.sdk.model.PanelObject;
import com.sdk.survey.util.ErrorReporter;

import java.util.TimerTask;

final class PanelTimerTask extends TimerTask {

    private SurveyController controller;
    private PanelObject panel;

    PanelTimerTask(SurveyController controller, PanelObject panel) {
        this.controller = controller;
        this.panel = panel;
    }

    @Override
    public final void run() {
        try {
            if (panel != null) {
                controller.showSurvey(panel);
            } else if (panel == null && controller.timerTimes > 100) {
                if (controller.timer != null) {
                    controller.timer.cancel();
                    controller.timer = null;
                }
                controller.timerTimes = 0;
            } else {
                ++controller.timerTimes;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            if (controller.timer != null) {
                controller.timer.cancel();
                controller.timer = null;
            }
            controller.timerTimes = 0;
        }
    }
}
