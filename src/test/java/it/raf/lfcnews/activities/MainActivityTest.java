/*
 * Robolectric tests of the site list. The database starts with six seeded sites, so one added site
 * makes seven rows. A tap must hand the chosen SitoWeb to ArticoloListActivity in the "WEBSITE"
 * extra.
 */
package it.raf.lfcnews.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.raf.lfcnews.R;
import it.raf.lfcnews.db.RSSDatabaseHandler;
import it.raf.lfcnews.model.SitoWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheStoredSites() {
		// The site is added before the activity is built, because MainActivity reads the sites
		// only once, in onCreate.
		new RSSDatabaseHandler(RuntimeEnvironment.getApplication())
				.addSite(new SitoWeb("Added", "www.added.example", "http://127.0.0.1:1/rss", "", null));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lvSites);

		assertEquals(7, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("LiverpoolFC.com", text(first, R.id.tvNomeSito));
		assertEquals("www.liverpoolfc.com", text(first, R.id.link));
		// The added site comes last, at position 6. Its icon is null, so its row shows the
		// placeholder drawable.
		View added = list.getAdapter().getView(6, null, list);
		assertEquals("Added", text(added, R.id.tvNomeSito));
		assertEquals(R.drawable.thumb,
				shadowOf(((ImageView) added.findViewById(R.id.ivIcon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tappingASiteOpensItsFeed() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lvSites);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArticoloListActivity.class.getName(), intent.getComponent().getClassName());
		// Position 2 is the third seeded site; its title and feed link must arrive unchanged in
		// the extra.
		SitoWeb site = intent.getParcelableExtra("WEBSITE");
		assertEquals("Sky Sports", site.getTitle());
		assertEquals("http://www1.skysports.com/feeds/11669/news.xml", site.getRSSLink());
	}
}
