/*
 * Starts MainActivity under Robolectric against a local HTTP server on port 8642 that serves the
 * files in stubs/appsfeed; a test can replace the answer for a single path. The tests cover the
 * buttons' intents, the feed's apps in the exit dialog, what a broken, short or absent feed leaves
 * behind, the offline path, banners after a resume, and the interstitial. MainActivity.apps is
 * static, so it is cleared before and after each test.
 */
package com.midevex.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MainActivityTest {
	/**
	 * Index i of each array belongs to index i of MainActivity.apps.
	 */
	private static final int[] APP_IDS = {R.id.app1, R.id.app2, R.id.app3, R.id.app4};
	private static final int[] NAME_IDS = {R.id.app1name, R.id.app2name, R.id.app3name, R.id.app4name};

	private HttpServer server;
	/**
	 * Counts every request the server handles; atomic because the handler runs on a server thread
	 * rather than the test thread.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	// What the server answers for a path instead of the file in stubs/appsfeed; null answers 404.
	private final java.util.Map<String, String> replaced = new java.util.HashMap<>();

	@Before
	public void serveAppsFeed() throws Exception {
		MainActivity.apps = null;
		// The feed is read as the activity starts, so that it is in MainActivity.apps once setup() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The inline feeds below point their image urls at this same address and port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8642), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			// The path without its leading slash, so /apps.xml becomes apps.xml, the key used by
			// replaced.
			String name = exchange.getRequestURI().getPath().substring(1);
			Path file = Paths.get("stubs/appsfeed", name);
			byte[] body = null;
			if (replaced.containsKey(name)) {
				if (replaced.get(name) != null)
					body = replaced.get(name).getBytes(StandardCharsets.UTF_8);
			} else if (Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			}
			// A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of
			// unknown length.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null)
					out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Static, so leftover apps would leak into the next test.
		MainActivity.apps = null;
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void eachButtonSendsItsIntent() {
		MainActivity activity = start();

		// Each click starts one activity. getNextStartedActivity consumes it, so the next
		// assertion sees the next button's intent.
		activity.findViewById(R.id.mainrate).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.midevex.myphoto", rate.getDataString());

		activity.findViewById(R.id.moreapps).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:Midevex", more.getDataString());

		activity.findViewById(R.id.setwallpaper).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		activity.findViewById(R.id.settingsbutton).performClick();
		assertEquals(MyPhotoSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedFillsTheExitDialogAndEachAppOpensItsUrl() {
		MainActivity activity = start();
		// The stub feed lists four apps.
		assertEquals(4, MainActivity.apps.size());

		activity.onBackPressed();
		assertTrue(activity.exitDialog.isShowing());
		for (int i = 0; i < 4; i++) {
			assertEquals("Sample App " + (i + 1), ((TextView)activity.exitDialog.findViewById(NAME_IDS[i])).getText().toString());
			ImageView app = (ImageView)activity.exitDialog.findViewById(APP_IDS[i]);
			assertNotNull(app.getDrawable());
			// App i must open the url of feed entry i, which shows that each listener carries its
			// own index.
			app.performClick();
			Intent open = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals("market://details?id=com.example.sample" + (i + 1), open.getDataString());
		}
	}

	@Test
	public void cancelDismissesTheDialogAndExitFinishes() {
		MainActivity activity = start();

		// The dialog is opened twice: cancel must leave the activity running, and exit must finish
		// it.
		activity.onBackPressed();
		activity.exitDialog.findViewById(R.id.cancel).performClick();
		assertFalse(activity.exitDialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		activity.exitDialog.findViewById(R.id.exit).performClick();
		assertFalse(activity.exitDialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fewerThanFourAppsShowNoApps() {
		// A three-app feed. The dialog then fills neither names nor listeners in any of its four
		// places.
		replaced.put("apps.xml", "<apps>"
				+ "<app name=\"One\" url=\"market://details?id=one\" image=\"http://127.0.0.1:8642/app1.png\"/>"
				+ "<app name=\"Two\" url=\"market://details?id=two\" image=\"http://127.0.0.1:8642/app2.png\"/>"
				+ "<app name=\"Three\" url=\"market://details?id=three\" image=\"http://127.0.0.1:8642/app3.png\"/>"
				+ "</apps>");
		MainActivity activity = start();
		assertEquals(3, MainActivity.apps.size());

		activity.onBackPressed();
		for (int i = 0; i < 4; i++) {
			assertEquals("", ((TextView)activity.exitDialog.findViewById(NAME_IDS[i])).getText().toString());
			assertFalse(activity.exitDialog.findViewById(APP_IDS[i]).hasOnClickListeners());
		}
	}

	@Test
	public void aFeedThatCannotBeReadLeavesTheAppsAsTheyWere() {
		List kept = new ArrayList();
		// A missing feed, a feed cut off inside a tag, and a missing second image; each must fail
		// the whole parse.
		String[][] failures = {
				{"apps.xml", null},
				{"apps.xml", "<apps><app name=\"One\" url=\"u\" image=\"http://127.0.0.1:8642/app1.png\"/><app"},
				{"app2.png", null},
		};
		for (String[] failure : failures) {
			replaced.clear();
			replaced.put(failure[0], failure[1]);
			MainActivity.apps = kept;
			start();
			// assertSame checks identity, so even an equal new list would fail. The message names
			// the failing case.
			assertSame(failure[0] + " " + failure[1], kept, MainActivity.apps);
		}
	}

	@Test
	public void offlineNoFeedIsFetched() {
		ConnectivityManager connectivity = (ConnectivityManager)RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types report DISCONNECTED, so the connection check fails and no request may
		// reach the server.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));

		MainActivity activity = start();
		assertEquals(0, requests.get());
		assertNull(MainActivity.apps);

		activity.onBackPressed();
		assertTrue(activity.exitDialog.isShowing());
		// With no apps the dialog still opens, but its app views get no listeners.
		assertFalse(activity.exitDialog.findViewById(R.id.app1).hasOnClickListeners());
	}

	@Test
	public void aResumeKeepsOneBannerInEachPlace() {
		// A full pause and resume must not add a second banner to any of the five containers.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
		for (int id : new int[] {R.id.banner1, R.id.banner2, R.id.banner3, R.id.banner4, R.id.banner5})
			assertEquals(1, ((ViewGroup)activity.findViewById(id)).getChildCount());
	}

	@Test
	public void aReceivedInterstitialIsShown() {
		MainActivity activity = start();
		assertFalse(activity.interstitialAd.isShowing());

		// The interstitial is not shown until an ad is delivered, and is shown at once after.
		activity.interstitialAd.deliverAd();
		assertTrue(activity.interstitialAd.isShowing());
	}
}
