/*
 * Shows one feed article on handsets. It copies the title, link, description and site-name extras
 * of the launching Intent into the arguments of a new ArticoloDetailFragment, which draws the
 * article. It also keeps its own copies of those values for the share action and for onClick,
 * which opens WebArticleActivity. Menu selections are handled here, and each key press is handed
 * to the fragment before the default handling runs.
 */
package it.raf.lfcnews.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import it.raf.lfcnews.R;
import it.raf.lfcnews.util.Constants;
import it.raf.lfcnews.util.DialogCreator;

/**
 * An activity representing a single Articolo detail screen. This
 * activity is only used on handset devices. On tablet-size devices,
 * item details are presented side-by-side with a list of items
 * in a {@link ArticoloListActivity}.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing
 * more than a {@link ArticoloDetailFragment}.
 */
public class ArticoloDetailActivity extends AppCompatActivity {
	
	/**
	 * Argument bundle for the fragment. It carries no "TWOPANE" flag, so the fragment reads false
	 * and shows its own toolbar and ad.
	 */
	private Bundle arguments;

	private String title;
	private String link;
	private String description;
	private String nomeSito;
	
	private ArticoloDetailFragment fragment;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_articolo_detail);

	    arguments = new Bundle();
		arguments.putString(Constants.TAG_TITLE, getIntent().getStringExtra(Constants.TAG_TITLE));
		arguments.putString(Constants.TAG_LINK, getIntent().getStringExtra(Constants.TAG_LINK));
		arguments.putString(Constants.TAG_DESCRIPTION, getIntent().getStringExtra(Constants.TAG_DESCRIPTION));
		arguments.putString("NOME_SITO", getIntent().getStringExtra("NOME_SITO"));
		
		// The same extras are kept as fields so the share action and onClick can use them after
		// creation. Any missing extra is null here.
		title = getIntent().getStringExtra(Constants.TAG_TITLE);
		link = getIntent().getStringExtra(Constants.TAG_LINK);
		description = getIntent().getStringExtra(Constants.TAG_DESCRIPTION);
		nomeSito = getIntent().getStringExtra("NOME_SITO");
		
		// The screen title is the site name, not the article title.
		setTitle(getIntent().getStringExtra("NOME_SITO")); 

		fragment = new ArticoloDetailFragment();
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction()
					.add(R.id.articolo_detail_container, fragment)
					.commit();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.articolo_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		
		// Ids are tested in order. An id that matches none of them still reaches the final return
		// true, so every selection is reported as handled.
		if (id == R.id.action_info) {
			DialogCreator.showAboutDialog(this);
			
			return true;
		}
		else if(id == R.id.action_rate) {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=it.raf.lfcnews"));
			startActivity(goToMarket);
			
			return true;
		}
		else if(id == R.id.action_share) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			// Shares the article title as the subject and its link as the body through a system
			// chooser.
			intent.putExtra(Intent.EXTRA_TEXT, link);
			
			startActivity(Intent.createChooser(intent, "Condividi via"));
			
			return true;
		}
		
		else if(id == android.R.id.home) {
			// The toolbar's home arrow behaves like the back key.
			super.onBackPressed();
			
			return true;
		}
		else if(id == R.id.action_privacy) {
			Intent goTo = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.developer.example/apps/privacy-policy.html"));
			startActivity(goTo);
			return true;
		}
		return true;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(this, WebArticleActivity.class);
		intent.putExtra("NOME_SITO", nomeSito);
		intent.putExtra(Constants.TAG_TITLE, title);
		intent.putExtra(Constants.TAG_LINK, link);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs before super so that, for the back key, the fragment blanks its WebView before the
		// default handling closes the activity. The fragment field is always set by onCreate
		// before any key arrives.
		fragment.myOnKeyDown(keyCode);
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
