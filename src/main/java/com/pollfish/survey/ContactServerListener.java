/*
 * Handles the server replies for the controller's requests. Replies from the device register
 * endpoint drive the host callbacks: a 200 reports a received survey and calls onSurveyReady, and
 * any other code except 406 reports nothing to show. A 406 from any endpoint logs a wrong API key
 * warning. A 200 or 204 register reply with accepted terms and four characters of consent data
 * triggers a follow-up post to the device info endpoint. Successful replies to queued requests for
 * other endpoints delete the queued file.
 */
package com.pollfish.survey;

import android.util.Log;

import com.sdk.listeners.ContactServerFinishedListener;
import com.sdk.listeners.NothingToShowListener;
import com.sdk.listeners.SurveyReceivedListener;
import com.sdk.model.SurveyResponse;
import com.sdk.survey.util.ErrorReporter;
import com.sdk.tasks.ContactServerAsyncTask;
import com.sdk.tasks.DeleteQueueFileAsyncTask;

final class ContactServerListener implements ContactServerFinishedListener {

    private SurveyController controller;

    ContactServerListener(SurveyController controller) {
        this.controller = controller;
    }

    @Override
    public final void onContactServerFinished(SurveyResponse surveyResponse) {
        // A null response is ignored entirely.
        if (surveyResponse != null) {
            final boolean hasAcceptedTerms = surveyResponse.hasAcceptedTerms();
            int serverResponseCode = surveyResponse.getStatus();

            // The info request reuses this listener, so its reply comes back here, but it matches
            // none of the register branches.
            if (surveyResponse.getServerUrl().equalsIgnoreCase(controller.serverUrl + "/v2/device/register") && (serverResponseCode == 200 || serverResponseCode == 204) && surveyResponse.hasAcceptedTerms() && surveyResponse.getUserConsentData() != null && surveyResponse.getUserConsentData().length() == 4) {

                //send user consent
                ContactServerAsyncTask consentTask = new ContactServerAsyncTask(
                        controller.survey,
                        controller.serverUrl + "/v2/device/info",
                        null,
                        controller.contactServerListener,
                        controller.activity, false,
                        null, null, surveyResponse.getUserConsentData());

                consentTask.executeTask();
            }

            if (serverResponseCode == 200) {
                if (surveyResponse.getServerUrl().equalsIgnoreCase(controller.serverUrl + "/v2/device/register")) {
                    try {
                        // The activity takes precedence over showListener. Exceptions from either
                        // are reported so that onSurveyReady below still runs.
                        if (controller.activity instanceof SurveyReceivedListener) {
                            ((SurveyReceivedListener) controller.activity).onSurveyReceived();
                        } else if (controller.showListener != null) {
                            controller.showListener.onSurveyReceived();
                        }

                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }

                    // The panel passed on is whatever com.google.android.gms.ads.a.a.a returns for
                    // the content, survey, listeners, activity and terms flag.
                    controller.onSurveyReady(com.google.android.gms.ads.a.a.a(surveyResponse.getContent(),
                            controller.survey, controller.panelListener, controller.assetsListener, controller.activity, hasAcceptedTerms));
                }

            } else if (serverResponseCode == 204) {

            }  else if (serverResponseCode == 400) {

            } else if (serverResponseCode == 401) {

            } else if (serverResponseCode == 406) {
                Log.w("Surveykit",
                        "ContactServerFinishedListener: "
                                + "Wrong Surveykit API Key");
            }

            // For example, a 204 or 401 from register lands here, while a 406 is left to the
            // warning above.
            if (serverResponseCode != 200
                    && serverResponseCode != 406
                    && surveyResponse.getServerUrl().equalsIgnoreCase(
                    controller.serverUrl + "/v2/device/register")) {
                try {

                    if (controller.activity instanceof NothingToShowListener) {
                        ((NothingToShowListener) controller.activity).onNothingToShow();
                    } else if (controller.nothingToShowListener != null) {
                        controller.nothingToShowListener.onNothingToShow();
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            // Queued requests for other endpoints leave the queue once the server answers 200 or
            // 204; registerListener goes along as the delete task's callback.
            if (surveyResponse.isFromQueue() && (serverResponseCode == 200 || serverResponseCode == 204) && !surveyResponse.getServerUrl().equalsIgnoreCase(controller.serverUrl + "/v2/device/register")) {
                DeleteQueueFileAsyncTask deleteTask = new DeleteQueueFileAsyncTask(surveyResponse.getFileName(),
                        controller.activity, controller.registerListener);
                deleteTask.executeTask();
            }
        }
    }
}
