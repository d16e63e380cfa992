/*
 * Drives one survey session inside a host Activity. start() detaches any overlay already in the
 * window, builds a fresh Survey and overlay, and requests the advertising id. That callback leads
 * to onUrlReceived, which starts the cache check and then either drains the request queue or
 * erases it and registers the device. The listener objects in the fields hold this controller and
 * feed results back: server replies, asset transfer bookkeeping under the shared lock, and panels
 * handed to onPanelReady.
 */
package com.pollfish.survey;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.a.a.e;
import com.sdk.config.Settings;
import com.sdk.listeners.AdvertisingIdCallback;
import com.sdk.listeners.AssetsAndCacheListener;
import com.sdk.listeners.CacheListener;
import com.sdk.listeners.ContactServerFinishedListener;
import com.sdk.listeners.NothingToShowListener;
import com.sdk.listeners.OverlayCreatedListener;
import com.sdk.listeners.PanelReceivedListener;
import com.sdk.listeners.QueueEmptiedListener;
import com.sdk.listeners.SurveyReceivedListener;
import com.sdk.listeners.TransferListener;
import com.sdk.model.PanelObject;
import com.sdk.model.Survey;
import com.sdk.survey.layout.LayoutUtils;
import com.sdk.survey.util.ErrorReporter;
import com.sdk.tasks.AdvertisingIdAsyncTask;
import com.sdk.tasks.CheckIfDownloadToCacheStartedAsyncTask;
import com.sdk.tasks.ContactServerAsyncTask;
import com.sdk.tasks.EmptyQueueAsyncTask;
import com.sdk.tasks.EraseQueueAsyncTask;
import com.sdk.view.OverlayView;

import java.util.HashMap;
import java.util.Timer;

public class SurveyController {

    public static boolean started = false;

    /**
     * Monitor that AssetsListener synchronizes on for the asset bookkeeping fields; it is static,
     * so it is shared across controllers.
     */
    static String lock = "";
    /**
     * Polling timer created by onPanelReady for a null panel. showSurvey, PanelTimerTask and the
     * failure path of onPanelReady cancel it and set it to null.
     */
    Timer timer;
    private OverlayCreatedListener callback = null;
    Survey survey = null;
    OverlayView overlay = null;
    private Settings settings = null;
    /**
     * Asset transfers still expected. It is set by onNumOfTransfers, raised by
     * increaseNumOfAssetsLeftToBeDownloadedBy and lowered by one per finished transfer, with a
     * floor of 0 on that path.
     */
    int assetsLeftToCopy = 0;
    /**
     * Counts PanelTimerTask ticks without a panel and is reset to 0 whenever polling stops.
     */
    int timerTimes = 0;
    SurveyReceivedListener showListener = null;
    NothingToShowListener nothingToShowListener = null;
    private e jsonParser = null;
    private TransferListener transferListener = null;
    private CacheListener cacheListener = null;
    Activity activity;
    String serverUrl = null;
    /**
     * These listeners are built during field initialisation and only store this reference, so they
     * are ready to hand to tasks once the constructor returns.
     */
    AssetsAndCacheListener assetsListener = new AssetsListener(this);
    QueueEmptiedListener registerListener = new RegisterListener(this);
    private String apiKey;
    private AdvertisingIdCallback advertisingIdListener = new AdvertisingIdListener(this);
    ContactServerFinishedListener contactServerListener = new ContactServerListener(this);
    PanelReceivedListener panelListener = new PanelListener(this);
    private boolean testMode;
    private int position;
    private boolean cacheEnabled;
    /**
     * Both flags must be true before shouldProceedOrReplace returns anything but null.
     */
    boolean registerChecked;
    boolean jsonChecked;
    /**
     * Holds failed asset transfers, keyed by a dot plus the file name and mapped to their URL; the
     * constructor creates it empty.
     */
    HashMap urlsToReplace;
    private e assetCache;

    /**
     * Only stores its arguments and resets the asset counter, check flags and map; no work starts
     * until start() is called.
     */
    public SurveyController(Activity activity,
                            String apiKey,
                            boolean testModeOn,
                            Settings settings,
                            int position,
                            boolean cacheEnabled,
                            OverlayCreatedListener callback,
                            SurveyReceivedListener showListener,
                            NothingToShowListener nothingToShowListener,
                            e jsonParser,
                            TransferListener transferListener,
                            CacheListener cacheListener,
                            e assetCache,
                            String serverUrl) {

        this.showListener = showListener;
        this.nothingToShowListener = nothingToShowListener;
        this.jsonParser = jsonParser;
        this.transferListener = transferListener;
        this.cacheListener = cacheListener;
        this.assetCache = assetCache;
        this.assetsLeftToCopy = 0;

        this.activity = activity;
        this.apiKey = apiKey;
        this.testMode = testModeOn;
        this.settings = settings;
        this.position = position;
        this.cacheEnabled = cacheEnabled;
        this.registerChecked = false;
        this.jsonChecked = false;

        this.callback = callback;
        this.urlsToReplace = new HashMap();
        this.serverUrl = serverUrl;
    }

    /**
     * Builds an overlay over the first child of the decor view through LayoutUtils and stores it
     * in overlay. overlay ends up null when there is no survey or no such child, and callback
     * hears only about a non-null overlay. Errors are reported, not thrown.
     */
    private void createLayout(boolean shouldHide) {
        OverlayView newOverlay = null;
        try {
            if (survey != null) {
                ViewGroup rootView = (ViewGroup) ((ViewGroup) activity
                        .getWindow().getDecorView()).getChildAt(0);
                if (rootView != null) {
                    newOverlay = new LayoutUtils(activity,
                            rootView,
                            survey.getPosition(),
                            survey.getPadding(),
                            survey,
                            shouldHide,
                            contactServerListener,
                            assetsListener,
                            jsonParser,
                            transferListener,
                            cacheListener,
                            assetCache,
                            serverUrl).createLayout();

                }

            }
            this.overlay = newOverlay;
            if (this.overlay != null) {
                this.callback.onOverlayCreated(this.overlay);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Hands a PanelReadyRunnable for the panel to com.google.android.gms.ads.a.a.a with the
     * activity and 0, then stops any panel polling. A PanelTimerTask that finds a panel therefore
     * ends its own timer through this call.
     */
    final void showSurvey(PanelObject panelObject) {
        PanelReadyRunnable panelReadyOnMainThreadRunnable =
                new PanelReadyRunnable(this, panelObject);
        com.google.android.gms.ads.a.a.a(this.activity, panelReadyOnMainThreadRunnable, 0);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timerTimes = 0;
    }

    public final void start() {
        try {
            this.overlay = LayoutUtils
                    .findOverlay((ViewGroup) this.activity.getWindow()
                            .getDecorView());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // An overlay left from an earlier start is taken out. Its wrapper is detached from the
        // root, and if the wrapper holds more than the overlay, the child tagged
        // pollfish_prior_overlay is moved back into the root.
        if (this.overlay != null) {
            try {
                OverlayView overlayView = this.overlay;
                try {
                    ViewGroup rootOverlayView = (ViewGroup) overlayView.getParent();
                    if (rootOverlayView != null) {
                        ViewGroup rootView = (ViewGroup) rootOverlayView.getParent();
                        if (rootView != null) {
                            rootView.removeView(rootOverlayView);
                            if (rootOverlayView.getChildCount() > 1) {
                                rootOverlayView.removeView(overlayView);
                                for (int i = 0; i < rootOverlayView.getChildCount(); i++) {
                                    View v = rootOverlayView.getChildAt(i);
                                    if (v != null) {
                                        String tag = (String) v.getTag();
                                        // if v is the app's content
                                        if (tag != null && tag
                                                .equalsIgnoreCase("pollfish_prior_overlay")) {
                                            // The wrapper is emptied first because a view can have
                                            // only one parent. This also drops the child count to
                                            // 0, which ends the loop.
                                            rootOverlayView.removeAllViews();
                                            rootView.addView(v);
                                            rootView.removeView(rootOverlayView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
                return;
            }

        }
        // The Survey must exist before the advertising id task starts, because onUrlReceived
        // writes the id into it.
        this.survey = new Survey(this.activity, this.apiKey,
                this.testMode, this.settings, this.position, this.cacheEnabled);
        try {
            this.createLayout(false);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // The result arrives in AdvertisingIdListener, which calls onUrlReceived for a non-null
        // id.
        AdvertisingIdAsyncTask advertisingIdAsyncTask = new AdvertisingIdAsyncTask(this.activity, this.advertisingIdListener);
        advertisingIdAsyncTask.execute();
    }

    public final void onSurveyReady(PanelObject panelObject) {
    }


    /**
     * A non-null panel is shown at once. A null panel starts polling: a PanelTimerTask runs every
     * 50 ms, holds no panel, counts ticks and stops the timer once it has passed 100 ticks.
     */
    public final void onPanelReady(PanelObject panelObject) {
        if (panelObject != null) {
            try {
                this.showSurvey(panelObject);
            } catch (Exception e) {
                ErrorReporter.report(e);
                // If showing fails, any polling timer is stopped so it cannot keep firing.
                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer = null;
                }
                this.timerTimes = 0;
            }
        } else {
            this.timer = new Timer();
            this.timer.schedule(new PanelTimerTask(this, panelObject), 0, 50);
        }
    }


    public final void onUrlReceived(String advertisingId) {
        if (advertisingId != null) {

            // survey is assigned in start(), so this method depends on start() having run first.
            this.survey.setAdvertisingId(advertisingId);
            // The cache check reports back through assetsListener.
            CheckIfDownloadToCacheStartedAsyncTask checkIfDownloadToCacheStartedAsyncTask = new CheckIfDownloadToCacheStartedAsyncTask(
                    this.assetsListener, this.activity);

            checkIfDownloadToCacheStartedAsyncTask.executeTask();
            // Reads the value stored under pollfish_pref_queue through
            // com.google.android.gms.ads.a.a.a. A value of 9 drains the saved queue. A value of 10
            // or more erases it, calls the same helper with the key and 0, and registers directly.
            int numberOfQueueChecksWithoutResult = com.google.android.gms.ads.a.a.a(this.activity, "pollfish_pref_queue");
            if (numberOfQueueChecksWithoutResult < 10) {
                EmptyQueueAsyncTask emptyQueueTask = new EmptyQueueAsyncTask(this.survey,
                        this.contactServerListener, this.registerListener, this.activity);
                emptyQueueTask.executeTask();
            } else {
                EraseQueueAsyncTask eraseQueueTask = new EraseQueueAsyncTask(this.activity);
                eraseQueueTask.execute();
                com.google.android.gms.ads.a.a.a(this.activity, "pollfish_pref_queue", 0);
                // Builds the same register request as RegisterListener, and its reply is handled
                // by ContactServerListener.
                ContactServerAsyncTask registerTask = new ContactServerAsyncTask(this.survey,
                        this.serverUrl + "/v2/device/register",
                        com.google.android.gms.ads.a.a.a(this.survey),
                        this.contactServerListener,
                        this.activity, false,
                        null, null, null);
                registerTask.executeTask();
            }
        }
    }

}
