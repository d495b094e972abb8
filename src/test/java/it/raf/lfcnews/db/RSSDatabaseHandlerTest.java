/*
 * Robolectric tests of RSSDatabaseHandler. Each test starts from the six seeded sites. addSite
 * matches on the RSS link, so adding a known link updates that row instead of inserting a new one.
 * onUpgrade drops added sites and seeds again.
 */
package it.raf.lfcnews.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.raf.lfcnews.model.SitoWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RSSDatabaseHandlerTest {
	private static final String RSS = "http://127.0.0.1:1/rss";

	private final RSSDatabaseHandler db = new RSSDatabaseHandler(RuntimeEnvironment.getApplication());

	/**
	 * The tests expect sites back in insertion order, so the site just added is the last element.
	 */
	private SitoWeb last() {
		List<SitoWeb> sites = db.getAllSites();
		return sites.get(sites.size() - 1);
	}

	@Test
	public void addSiteInsertsANewFeedAndUpdatesAKnownOneKeepingItsIcon() {
		assertEquals(6, db.getAllSites().size());
		db.addSite(new SitoWeb("Added", "www.added.example", RSS, "first", "http://127.0.0.1:1/icon.png"));
		assertEquals(7, db.getAllSites().size());
		assertTrue(db.isSiteExists(db.getReadableDatabase(), RSS));

		db.addSite(new SitoWeb("Renamed", "www.renamed.example", RSS, "second", "http://127.0.0.1:1/other.png"));
		SitoWeb site = last();
		assertEquals(7, db.getAllSites().size());
		assertEquals("Renamed", site.getTitle());
		assertEquals("www.renamed.example", site.getLink());
		assertEquals("second", site.getDescription());
		// The second addSite for the same link keeps the icon stored by the first call, not the
		// one passed in.
		assertEquals("http://127.0.0.1:1/icon.png", site.getIcon());
	}

	@Test
	public void getUpdateAndDeleteAStoredSite() {
		db.addSite(new SitoWeb("Added", "www.added.example", RSS, "", "http://127.0.0.1:1/icon.png"));
		SitoWeb site = db.getSite(last().getId());
		// Id 7 follows the six seeded rows.
		assertEquals(7, site.getId());
		assertEquals("Added", site.getTitle());
		assertEquals(RSS, site.getRSSLink());
		assertEquals("", site.getIcon());

		site.setTitle("Renamed");
		assertEquals(1, db.updateSite(site));
		assertEquals("Renamed", db.getSite(7).getTitle());
		// A site that matches no stored row changes nothing, and updateSite returns 0.
		assertEquals(0, db.updateSite(new SitoWeb("Absent", "", "http://127.0.0.1:1/none", "", "")));

		db.deleteSite(site);
		assertEquals(6, db.getAllSites().size());
		assertFalse(db.isSiteExists(db.getReadableDatabase(), RSS));
	}

	@Test
	public void upgradeDropsAddedSitesAndReseeds() {
		db.addSite(new SitoWeb("Added", "www.added.example", RSS, "", ""));
		// onUpgrade is called directly with old version 6 and new version 7. Afterwards the added
		// site is gone and the first and last seeded titles are back in place.
		db.onUpgrade(db.getWritableDatabase(), 6, 7);

		List<SitoWeb> sites = db.getAllSites();
		assertEquals(6, sites.size());
		assertEquals("LiverpoolFC.com", sites.get(0).getTitle());
		assertEquals("DailyMail", sites.get(5).getTitle());
	}
}
