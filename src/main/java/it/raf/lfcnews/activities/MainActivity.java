/*
 * Reads every stored site from RSSDatabaseHandler once, in onCreate, and shows them through
 * SitesArrayAdapter. A tap puts the SitoWeb at that position into the "WEBSITE" extra and starts
 * ArticoloListActivity with it.
 */
package it.raf.lfcnews.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import it.raf.lfcnews.R;
import it.raf.lfcnews.adapters.SitesArrayAdapter;
import it.raf.lfcnews.db.RSSDatabaseHandler;
import it.raf.lfcnews.model.SitoWeb;

import java.util.List;

/**
 * The launcher screen: the stored feed sites. Tapping one opens its feed.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// The list is final so the click listener can index into it. A tapped position maps
		// straight onto it because the adapter shows this same list and no header rows are added.
		// Sites stored later appear only when the activity is created again.
		final List<SitoWeb> sites = new RSSDatabaseHandler(this).getAllSites();

		ListView lvSites = (ListView) findViewById(R.id.lvSites);
		lvSites.setAdapter(new SitesArrayAdapter(this, R.layout.list_sites_row, sites));
		lvSites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, ArticoloListActivity.class);
				intent.putExtra("WEBSITE", sites.get(position));
				startActivity(intent);
			}
		});
	}
}
