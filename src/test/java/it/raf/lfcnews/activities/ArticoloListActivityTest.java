/*
 * Robolectric tests of the article list screen against a real local HTTP server that serves a
 * fixed RSS feed at /feed and nothing else. open() builds the activity for a SitoWeb pointing at
 * that server, then polls the main looper until the parser has filled the list or a dialog is
 * showing. Helpers tap rows, dismiss dialogs and cut the network. One test runs with the large
 * qualifier to check the two-pane layout.
 */
package it.raf.lfcnews.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import it.raf.lfcnews.R;
import it.raf.lfcnews.model.SitoWeb;
import it.raf.lfcnews.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ArticoloListActivityTest {
	/**
	 * The three items cover separate cases. The first has an escaped-HTML description, a numeric
	 * zone offset and a media:thumbnail. The second has a GMT date and no image. The third has no
	 * pubDate at all.
	 */
	static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Feed</title>"
			+ "<item><title>First</title><link>http://127.0.0.1:1/first</link><description>&lt;p&gt;One&lt;/p&gt;</description>"
			+ "<pubDate>Mon, 07 Dec 2026 10:00:00 +0000</pubDate><media:thumbnail url=\"http://127.0.0.1:1/first.png\"/></item>"
			+ "<item><title>Second</title><link>http://127.0.0.1:1/second</link><description>Two</description>"
			+ "<pubDate>Tue, 08 Dec 2026 11:30:00 GMT</pubDate></item>"
			+ "<item><title>Undated</title><link>http://127.0.0.1:1/undated</link><description>Three</description></item></channel></rss>";

	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and open() reads it back from getAddress, so no
		// fixed port is needed.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only /feed has a handler. Any other path gets the server's 404, which makes
		// getInputStream throw in the stub parser and leads to onError.
		server.createContext("/feed", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = FEED.getBytes("UTF-8");
				// The length passed must be the byte count rather than FEED.length(); the two
				// agree here only because the feed text is ASCII.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private ArticoloListActivity open(String path) throws InterruptedException {
		SitoWeb site = new SitoWeb("Test site", "www.test.example",
				"http://127.0.0.1:" + server.getAddress().getPort() + path, "", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticoloListActivity.class)
				.putExtra("WEBSITE", site);
		ArticoloListActivity activity = Robolectric.buildActivity(ArticoloListActivity.class, intent).setup().get();
		// The parser works on a background thread, so this waits up to 250 rounds of 20 ms, about
		// 5 seconds. Each round idles the main looper so onPostExecute can deliver. It stops as
		// soon as the list has an adapter or a dialog is up. Hitting the limit does not fail here;
		// the caller's asserts do.
		for (int i = 0; i < 250 && list(activity).getAdapter() == null
				&& ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static ListView list(ArticoloListActivity activity) {
		return ((ArticoloListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.articolo_list)).getListView();
	}

	private static void pick(ArticoloListActivity activity, int position) {
		ListView list = list(activity);
		// The row view is built from the adapter only so performItemClick has a view to pass, and
		// the position doubles as the id. Idling then runs whatever the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the latest dialog's title, then presses its negative button. That button holds the
	 * action the tests go on to check, for both the Oops and Warning dialogs.
	 */
	private static void assertDialog(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertWarningSendsToWirelessSettings(ArticoloListActivity activity) {
		assertDialog("Warning");
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	private static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, Utilities.haveNetworkConnection returns false, because it
		// checks that info for null.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void feedShowsEachArticleAsARow() throws Exception {
		ArticoloListActivity activity = open("/feed");

		assertEquals("Test site", activity.getTitle().toString());
		ListAdapter adapter = list(activity).getAdapter();
		// Three items in gives three rows out; the undated item is kept, not dropped.
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(1, null, list(activity));
		assertEquals("Second", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// The expected text is built with Date.toLocaleString, so it follows the JVM's default
		// time zone and locale, just as the row's text must.
		assertEquals(new Date(1796729400000L).toLocaleString(),
				((TextView) row.findViewById(R.id.pub_date)).getText().toString());
		View first = adapter.getView(0, null, list(activity));
		assertEquals("First", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals(new Date(1796637600000L).toLocaleString(),
				((TextView) first.findViewById(R.id.pub_date)).getText().toString());
		View undated = adapter.getView(2, null, list(activity));
		assertEquals("", ((TextView) undated.findViewById(R.id.pub_date)).getText().toString());
		// The second item has no image, so its row shows the placeholder drawable.
		assertEquals(R.drawable.thumb, shadowOf(((android.widget.ImageView) row.findViewById(R.id.ivThumb))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void feedThatCannotBeFetchedShowsOopsAndOkCloses() throws Exception {
		// This path has no handler, so the fetch fails and the Oops dialog appears instead of a
		// list.
		ArticoloListActivity activity = open("/missing");

		assertDialog("Oops!");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noConnectionOnOpeningSendsToWirelessSettings() throws Exception {
		// The network is cut before the activity opens, so the list must stay without an adapter.
		disconnect();
		ArticoloListActivity activity = open("/feed");

		assertNull(list(activity).getAdapter());
		assertWarningSendsToWirelessSettings(activity);
	}

	@Test
	public void noConnectionOnPickingAnArticleShowsWarning() throws Exception {
		ArticoloListActivity activity = open("/feed");
		// Here the list loads first and the network goes only afterwards, so the warning has to
		// come from the tap itself.
		disconnect();
		pick(activity, 0);

		assertWarningSendsToWirelessSettings(activity);
	}

	@Test
	public void pickingAnArticleOnAHandsetStartsTheDetailScreen() throws Exception {
		ArticoloListActivity activity = open("/feed");
		pick(activity, 1);

		// On a handset the tap starts a separate detail activity that carries the article's fields
		// and the site name.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArticoloDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Second", detail.getStringExtra(Constants.TAG_TITLE));
		assertEquals("http://127.0.0.1:1/second", detail.getStringExtra(Constants.TAG_LINK));
		assertEquals("Two", detail.getStringExtra(Constants.TAG_DESCRIPTION));
		assertEquals("Test site", detail.getStringExtra("NOME_SITO"));
	}

	@Test
	public void listMenusShowAboutRateAndPrivacyAndUpGoesBack() throws Exception {
		ArticoloListActivity activity = open("/feed");

		ArticoloDetailActivityTest.assertAboutRateAndPrivacy(activity);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenShowsTheArticleBesideTheList() throws Exception {
		ArticoloListActivity activity = open("/feed");
		// The adapter's resource field is read by reflection to confirm that the large qualifier
		// picked the tablet row layout.
		assertEquals(R.layout.list_feeds_row_tab,
				(int) ReflectionHelpers.getField(list(activity).getAdapter(), "resource"));

		// Share does nothing before an article is picked.
		shadowOf(activity).clickMenuItem(R.id.action_share);
		assertNull(shadowOf(activity).getNextStartedActivity());

		pick(activity, 0);
		ArticoloDetailFragment first = (ArticoloDetailFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.articolo_detail_container);
		assertEquals(View.GONE, first.getView().findViewById(R.id.toolbar).getVisibility());
		assertEquals(View.GONE, first.getView().findViewById(R.id.adview).getVisibility());
		// In two-pane mode the tap puts the detail fragment into this activity, with its own
		// toolbar and ad hidden, and starts no other screen.
		assertNull(shadowOf(activity).getNextStartedActivity());

		pick(activity, 1);
		ArticoloDetailFragment second = (ArticoloDetailFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.articolo_detail_container);
		// Picking another row replaces the detail fragment rather than updating it, and the
		// manager still holds only two fragments.
		assertNotSame(first, second);
		assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
		assertEquals("Second", ((TextView) second.getView().findViewById(R.id.articolo_detail)).getText().toString());

		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Second", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://127.0.0.1:1/second", share.getStringExtra(Intent.EXTRA_TEXT));

		second.getView().findViewById(R.id.tvReadArticle).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebArticleActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:1/second", web.getStringExtra(Constants.TAG_LINK));
		assertEquals("Test site", web.getStringExtra("NOME_SITO"));
		assertNotNull(web.getStringExtra(Constants.TAG_TITLE));
	}
}
