/*
 * Runs the survey controller against a local HTTP server that replies as each test sets and
 * records every request. Starting the controller adds an overlay to the activity's window,
 * registers the device, and then shows a panel, sends consent data or tells a listener there is
 * nothing to show. Files queued under "survey_queue" are replayed before registering. Since the
 * controller works off the main thread, tests poll for the expected state while idling the main
 * looper.
 */
package com.pollfish.survey;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.sdk.model.AssetTransfer;
import com.sdk.survey.layout.LayoutUtils;
import com.sdk.view.OverlayView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SurveyControllerTest {
	/** Stands for the survey server: answers each path as set in replies, records every request. */
	HttpServer server;
	String serverUrl;
	final Map<String, Object[]> replies = new HashMap<String, Object[]>();
	final List<String> requests = new CopyOnWriteArrayList<String>();

	Activity activity;
	SurveyController controller;
	final List<OverlayView> overlays = new ArrayList<OverlayView>();
	int received;
	int nothingToShow;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port; serverUrl is built from whatever it chose.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Each request is kept as its path, a space and its body; requested relies on that
			// space.
			requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A path with no reply set gets 404 with an empty body.
			Object[] reply = replies.getOrDefault(path, new Object[] { 404, "" });
			byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
			int status = (Integer) reply[0];
			// A 204 is sent with length -1, which tells HttpServer there is no body at all.
			exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(status == 204 ? new byte[0] : body);
			out.close();
		});
		server.start();
		serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The three listeners record each overlay, count panels received and count nothing-to-show
		// calls; the last argument points every request at the local server.
		controller = new SurveyController(activity, "test-api-key", true, null, 0, false,
				overlay -> overlays.add(overlay), () -> received++, () -> nothingToShow++,
				null, null, null, null, serverUrl);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
		// posted callbacks can change the state being waited on.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	void queue(String name, String path) throws IOException {
		File folder = new File(activity.getFilesDir(), "survey_queue");
		folder.mkdirs();
		// A queued file holds the full request URL on its first line and the body, "{}", after it.
		Files.write(new File(folder, name).toPath(), (serverUrl + path + "\n{}").getBytes(StandardCharsets.UTF_8));
	}

	boolean requested(String path) {
		// The trailing space keeps a path from matching a longer one that starts with the same
		// text.
		return requests.stream().anyMatch(r -> r.startsWith(path + " "));
	}

	@Test
	public void sessionRegistersTheDeviceAndShowsThePanelOnTheOverlay() throws Exception {
		replies.put("/v2/device/register", new Object[] { 200, "{\"panel\":\"Survey panel\"}" });
		controller.start();
		// The overlay is attached during start itself, before any reply arrives.
		assertEquals(1, overlays.size());
		assertSame(overlays.get(0), LayoutUtils.findOverlay((ViewGroup) activity.getWindow().getDecorView()));

		waitFor(() -> received == 1 && "Survey panel".contentEquals(overlays.get(0).getShownText()));
		String register = requests.get(0);
		assertTrue(register.startsWith("/v2/device/register "));
		assertTrue(register.contains("test-api-key"));
		assertTrue(register.contains(controller.survey.getAdvertisingId()));
		assertEquals(0, nothingToShow);
	}

	@Test
	public void registerStatusesOtherThan200And406TellTheNothingToShowListener() throws Exception {
		// Each of 204 and 400 raises the nothing-to-show count by one. A 406 only logs under
		// "Surveykit", leaving the count at 2 and nothing received.
		for (int status : new int[] { 204, 400 }) {
			replies.put("/v2/device/register", new Object[] { status, "" });
			int before = nothingToShow;
			controller.start();
			waitFor(() -> nothingToShow == before + 1);
		}
		replies.put("/v2/device/register", new Object[] { 406, "" });
		controller.start();
		waitFor(() -> !ShadowLog.getLogsForTag("Surveykit").isEmpty());
		assertEquals(2, nothingToShow);
		assertEquals(0, received);
	}

	@Test
	public void acceptedTermsSendFourCharacterConsentDataToTheInfoUrl() throws Exception {
		// Four characters of consent data are posted to the info path as the body; with three
		// characters the second session is received but no info request follows, even after
		// another 100 ms.
		replies.put("/v2/device/register", new Object[] { 200,
				"{\"panel\":\"p\",\"accepted_terms\":true,\"user_consent_data\":\"1YNN\"}" });
		controller.start();
		waitFor(() -> requested("/v2/device/info"));
		assertTrue(requests.contains("/v2/device/info 1YNN"));

		requests.clear();
		replies.put("/v2/device/register", new Object[] { 200,
				"{\"panel\":\"p\",\"accepted_terms\":true,\"user_consent_data\":\"1YN\"}" });
		controller.start();
		waitFor(() -> received == 2);
		Thread.sleep(100);
		assertFalse(requested("/v2/device/info"));
	}

	@Test
	public void tenFailedTriesEraseTheQueueAndRegisterAtOnce() throws Exception {
		queue("stale", "/v2/device/info");
		com.google.android.gms.ads.a.a.a(activity, "pollfish_pref_queue", 10);
		controller.start();
		// The queued info request is never sent: registration goes ahead and the queued file is
		// removed.
		waitFor(() -> requested("/v2/device/register"));
		assertFalse(requested("/v2/device/info"));
		assertEquals(0, com.google.android.gms.ads.a.a.a(activity, "pollfish_pref_queue"));
		waitFor(() -> !new File(activity.getFilesDir(), "survey_queue/stale").exists());
	}

	@Test
	public void queuedRequestThatIsAcceptedIsDeletedThenTheDeviceRegisters() throws Exception {
		replies.put("/v2/device/info", new Object[] { 200, "" });
		queue("waiting", "/v2/device/info");
		controller.start();
		waitFor(() -> requested("/v2/device/register"));
		assertEquals("/v2/device/info {}", requests.get(0));
		assertFalse(new File(activity.getFilesDir(), "survey_queue/waiting").exists());
		assertEquals(1, com.google.android.gms.ads.a.a.a(activity, "pollfish_pref_queue"));
	}

	@Test
	public void secondStartPutsTheAppViewsBackAndReplacesTheOverlay() {
		// A second start leaves the first overlay with no parent and the decor with one child that
		// holds the new overlay, while the app's content view can still be found.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		controller.start();
		OverlayView first = overlays.get(0);
		controller.start();
		OverlayView second = LayoutUtils.findOverlay(decor);
		assertNotSame(first, second);
		assertNull(first.getParent());
		assertEquals(1, decor.getChildCount());
		assertSame(second.getParent(), decor.getChildAt(0));
		assertNotNull(activity.findViewById(android.R.id.content));
	}

	@Test
	public void nullPanelPollsAndGivesUpAfterAboutFiveSeconds() throws Exception {
		// A null panel starts a timer that is still running at 4 s and is gone within roughly 3 s
		// more, with its tick count back at 0.
		controller.onPanelReady(null);
		Thread.sleep(4000);
		assertNotNull(controller.timer);
		for (int i = 0; i < 300 && controller.timer != null; i++) {
			Thread.sleep(10);
		}
		assertNull(controller.timer);
		assertEquals(0, controller.timerTimes);
	}

	@Test
	public void assetsListenerReleasesReplacementsOnlyAfterBothChecksWithNoTransferLeft() throws Exception {
		replies.put("/ok.png", new Object[] { 200, "png" });
		AssetsListener assets = (AssetsListener) controller.assetsListener;
		assets.onNumOfTransfers(3);
		assertNull(assets.shouldProceedOrReplace());
		assets.onRegisterChecked();
		assertNull(assets.shouldProceedOrReplace());

		assets.onTransferFailed(new AssetTransfer("missing.png", serverUrl + "/missing.png"));
		assets.onTransferFailed(new AssetTransfer("ok.png", serverUrl + "/ok.png"));
		assertTrue(controller.urlsToReplace.containsKey(".ok.png"));
		waitFor(() -> controller.assetsLeftToCopy == 1);
		assertNull(assets.shouldProceedOrReplace());
		assertTrue(new File(activity.getCacheDir(), "ok.png").exists());

		assets.onAssetTransferred();
		HashMap replacements = assets.shouldProceedOrReplace();
		assertEquals(1, replacements.size());
		assertEquals(serverUrl + "/missing.png", replacements.get(".missing.png"));
		assets.deleteFailedTransferAndDownload("missing.png");
		assertTrue(assets.shouldProceedOrReplace().isEmpty());

		// With no replacement map the failed transfer is still downloaded again.
		controller.urlsToReplace = null;
		assets.onTransferFailed(new AssetTransfer("again.png", serverUrl + "/ok.png"));
		waitFor(() -> new File(activity.getCacheDir(), "again.png").exists());
	}
}
