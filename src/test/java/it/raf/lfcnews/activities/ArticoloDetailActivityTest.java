/*
 * Robolectric tests of the article detail screen. The @Before method starts ArticoloDetailActivity
 * with the title, link, HTML description and site name extras, then takes the
 * ArticoloDetailFragment from its container. Each test reads that fragment's views or the intents
 * the activity starts. assertAboutRateAndPrivacy is shared with ArticoloListActivityTest, so the
 * menu items common to both screens are checked the same way.
 */
package it.raf.lfcnews.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import it.raf.lfcnews.R;
import it.raf.lfcnews.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ArticoloDetailActivityTest {
	private ArticoloDetailActivity activity;
	private ArticoloDetailFragment fragment;

	@Before
	public void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticoloDetailActivity.class)
				.putExtra(Constants.TAG_TITLE, "Big win")
				.putExtra(Constants.TAG_LINK, "http://127.0.0.1:1/big-win")
				.putExtra(Constants.TAG_DESCRIPTION, "<p>Three goals</p>")
				.putExtra("NOME_SITO", "Test site");
		// setup() drives the activity through create, start, resume and visible, so the fragment's
		// view exists before any test reads it.
		activity = Robolectric.buildActivity(ArticoloDetailActivity.class, intent).setup().get();
		fragment = (ArticoloDetailFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.articolo_detail_container);
	}

	/**
	 * The cast is unchecked and targets whatever view type the caller assigns to, so a wrong type
	 * fails with ClassCastException at the call site.
	 */
	private <T extends View> T view(int id) {
		return (T) fragment.getView().findViewById(id);
	}

	@Test
	public void showsTheArticle() {
		assertEquals("Test site", ((Toolbar) view(R.id.toolbar)).getTitle().toString());
		Spanned title = (Spanned) ((TextView) view(R.id.articolo_detail)).getText();
		assertEquals("Big win", title.toString());
		// The title must carry exactly one UnderlineSpan; plain text would carry none.
		assertEquals(1, title.getSpans(0, title.length(), UnderlineSpan.class).length);
		// The description reaches the WebView as data with its HTML tags unchanged, so the
		// expected value is the raw extra.
		assertEquals("<p>Three goals</p>", shadowOf((WebView) view(R.id.wVDescription)).getLastLoadData().data);
		assertEquals("Read the article...", ((TextView) view(R.id.tvReadArticle)).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.adview).getVisibility());
	}

	@Test
	public void readTheArticleOpensItsPageInTheWebView() {
		view(R.id.tvReadArticle).performClick();
		// Under Robolectric the click only records the intent. The test then builds
		// WebArticleActivity from that same intent to check how it uses the link and site name
		// extras.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		WebArticleActivity web = Robolectric.buildActivity(WebArticleActivity.class, intent).setup().get();

		assertEquals("Test site", web.getTitle().toString());
		// WebArticleActivity passes its WebView straight to setContentView, so the WebView is the
		// first child of the content frame.
		WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:1/big-win", shadowOf(page).getLastLoadedUrl());

		// Calling onClick directly with a null view takes a different path from tapping the text:
		// the next started intent is ACTION_VIEW on the article link.
		fragment.onClick(null);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://127.0.0.1:1/big-win"), view.getData());
	}

	@Test
	public void shareSendsTitleAndLinkThroughAChooser() {
		shadowOf(activity).clickMenuItem(R.id.action_share);
		// Share is wrapped in a chooser, so the SEND intent with the subject and text is read from
		// the chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Condividi via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Big win", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://127.0.0.1:1/big-win", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The info, rate and privacy items, the same on the list and the detail screen. */
	static void assertAboutRateAndPrivacy(Activity activity) {
		shadowOf(activity).clickMenuItem(R.id.action_info);
		assertEquals("LFC News", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(activity).clickMenuItem(R.id.action_rate);
		assertEquals("https://play.google.com/store/apps/details?id=it.raf.lfcnews",
				shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.action_privacy);
		assertEquals("http://www.developer.example/apps/privacy-policy.html",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void menusShowAboutRateAndPrivacyAndUpGoesBack() {
		assertAboutRateAndPrivacy(activity);
		Toolbar toolbar = view(R.id.toolbar);
		// Reaches the up arrow by type, clicking each ImageButton child of the toolbar; the
		// expected result is that the activity finishes.
		for (int i = 0; i < toolbar.getChildCount(); i++)
			if (toolbar.getChildAt(i) instanceof ImageButton)
				toolbar.getChildAt(i).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backBlanksTheDescriptionAndCloses() {
		// Key down alone already blanks the description by loading empty data. Closing waits for
		// key up and one pass of the main looper.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("", shadowOf((WebView) view(R.id.wVDescription)).getLastLoadData().data);

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
