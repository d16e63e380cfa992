/*
 * When the queue-emptied callback fires, sends the register request to serverUrl plus
 * /v2/device/register, with a.a(controller.survey) as the payload argument, and routes the reply
 * to the controller's ContactServerListener.
 */
package com.pollfish.survey;

import com.google.android.gms.ads.a.a;
import com.sdk.listeners.QueueEmptiedListener;
import com.sdk.tasks.ContactServerAsyncTask;

final class RegisterListener implements QueueEmptiedListener {

    private SurveyController controller;

    RegisterListener(SurveyController controller) {
        this.controller = controller;
    }

    @Override
    public final void onQueueEmptied() {
        ContactServerAsyncTask registerTask = new ContactServerAsyncTask(
                controller.survey,
                controller.serverUrl + "/v2/device/register",
                a.a(controller.survey),
                controller.contactServerListener,
                controller.activity, false,
                null, null, null);
        registerTask.executeTask();
    }
}
