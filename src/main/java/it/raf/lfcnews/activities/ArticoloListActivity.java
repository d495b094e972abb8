package it.raf.lfcnews.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prof.rssparser.Article;
import com.prof.rssparser.Parser;

import it.raf.lfcnews.R;
import it.raf.lfcnews.adapters.RSSItemsAdapter;
import it.raf.lfcnews.model.RSSFeed;
import it.raf.lfcnews.model.SitoWeb;
import it.raf.lfcnews.util.Constants;
import it.raf.lfcnews.util.DialogCreator;
import it.raf.lfcnews.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity representing a list of Articolos. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link ArticoloDetailActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link ArticoloListFragment} and the item details (if present) is a
 * {@link ArticoloDetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link ArticoloListFragment.Callbacks} interface to listen for item
 * selections.
 */
@SuppressLint("NewApi")
public class ArticoloListActivity extends AppCompatActivity
		implements ArticoloListFragment.Callbacks {

	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a tablet
	 * device.
	 */
	private boolean mTwoPane;
	
	private RSSItemsAdapter adapter;
	
	/**
	 * Replaced wholesale by the parser's result. Until then it is empty, and onItemSelected
	 * indexes into it by list position.
	 */
	RSSFeed rssFeed;
	List<Article> rssItems = new ArrayList<Article>();
	
	private Article selectedItem;
	
	private SitoWeb sitoWeb;
	
	private MoPubView moPubView = null;
	
	

    DisplayImageOptions options;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_articolo_list);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		
		
		toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_36dp);

		View toolbarShadow = findViewById(R.id.toolbarshadow);

		// From Lollipop the toolbar gets a 5dp elevation and the shadow view is hidden. Before
		// that, the shadow view stands in for elevation.
		if(toolbar != null) {
			setSupportActionBar(toolbar);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				toolbarShadow.setVisibility(View.GONE);

				toolbar.setElevation(Utilities.convertDpToPixel(5, this));
			}
			else {
				toolbarShadow.setVisibility(View.VISIBLE);
			}
		}

		Intent intent = getIntent();
				
		moPubView = (MoPubView) findViewById(R.id.adview);
        moPubView.setAdUnitId(getResources().getString(R.string.mopub_ad_unit_id));
        moPubView.loadAd();
        moPubView.setVisibility(View.VISIBLE);
		
		// The site to show must arrive as the "WEBSITE" parcelable extra; its title and RSS link
		// drive the whole screen.
		sitoWeb = intent.getParcelableExtra("WEBSITE");

		setTitle(sitoWeb.getTitle());

		// The feed is fetched only when a connection is present. Otherwise a blocking dialog sends
		// the user to settings, but the rest of onCreate still runs.
		if (Utilities.haveNetworkConnection(this)) {
			Parser parser = new Parser();
			parser.execute(sitoWeb.getRSSLink());
			parser.onFinish(new Parser.OnTaskCompleted() {

				@Override
				public void onTaskCompleted(ArrayList<Article> list) {

					// The adapter is built on this same list, so list positions match indices in
					// rssItems.
					rssItems = list;

					
					// The detail container exists only in the large-screen layout, which uses the
					// tablet row layout.
					if(findViewById(R.id.articolo_detail_container) != null) {
						adapter = new RSSItemsAdapter(ArticoloListActivity.this, R.layout.list_feeds_row_tab, rssItems);	
					}
					else {
						adapter = new RSSItemsAdapter(ArticoloListActivity.this, R.layout.list_feeds_row, rssItems);
					}	
					
					if(getSupportFragmentManager()
							.findFragmentById(R.id.articolo_list) != null)
						((ArticoloListFragment) getSupportFragmentManager()
							.findFragmentById(R.id.articolo_list)).setListAdapter(adapter);
				}

				@Override
				public void onError() {
					showErrorDialog();
				}

			});

		}
		else {		
			showDialog();
		}

		
		// Two-pane mode is decided purely by whether the layout contains the detail container.
		if (findViewById(R.id.articolo_detail_container) != null) {
			// The detail container view is present only in the
			// large-screen layouts. If this view is
			// present, then the activity should be in two-pane mode.
			mTwoPane = true;
			
			((ArticoloListFragment) getSupportFragmentManager().findFragmentById(R.id.articolo_list)).getListView().setDivider(getResources().getDrawable(R.drawable.divideremb));
			((ArticoloListFragment) getSupportFragmentManager().findFragmentById(R.id.articolo_list)).getListView().setDividerHeight(2);
			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((ArticoloListFragment) getSupportFragmentManager().findFragmentById(
					R.id.articolo_list)).setActivateOnItemClick(true);
		}
		else {
			((ArticoloListFragment) getSupportFragmentManager().findFragmentById(R.id.articolo_list)).getListView().setDivider(getResources().getDrawable(R.drawable.listview_divider));
			((ArticoloListFragment) getSupportFragmentManager().findFragmentById(R.id.articolo_list)).getListView().setDividerHeight(0);
		}

		
		((ArticoloListFragment) getSupportFragmentManager().findFragmentById(R.id.articolo_list)).getListView().setCacheColorHint(0);
	}
	
	private void showErrorDialog(){
	    AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
	    alt_bld.setTitle("Oops!").setMessage("There was an error loading the news. Try again later");
	    alt_bld.setCancelable(false);

	    alt_bld.setNegativeButton("OK",new DialogInterface.OnClickListener() {	        
	        @Override
	        public void onClick(DialogInterface dialog, int id) {
	            finish();

	            dialog.dismiss();
	        }
	    });
	    
	    AlertDialog alert = alt_bld.create();
	    alert.show();
	}
	
	/**
	 * Not cancelable, so the user must press OK. That opens the wireless settings and finishes
	 * this activity.
	 */
	private void showDialog(){
	    AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
	    alt_bld.setTitle("Warning").setMessage("Your device is not connected. Check your connection and try again.");
	    alt_bld.setCancelable(false);

	    alt_bld.setNegativeButton("OK",new DialogInterface.OnClickListener() {	        
	        @Override
	        public void onClick(DialogInterface dialog, int id) {
	            dialog.dismiss();
	            
                Intent goToNetworkSettings = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                
                startActivity(goToNetworkSettings);
                
                finish();
	        }
	    });
	    
	    AlertDialog alert = alt_bld.create();
	    alert.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Callback method from {@link ArticoloListFragment.Callbacks} indicating
	 * that the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(long position) {
		if (Utilities.haveNetworkConnection(this)) {
			selectedItem = rssItems.get((int) position);

			if (mTwoPane) {
				// In two-pane mode, show the detail view in this activity by
				// adding or replacing the detail fragment using a
				// fragment transaction.
				Bundle arguments = new Bundle();
				arguments.putString(Constants.TAG_TITLE, selectedItem.getTitle());
				arguments.putString(Constants.TAG_LINK, selectedItem.getLink());
				arguments.putString(Constants.TAG_DESCRIPTION, selectedItem.getDescription());
				arguments.putString("NOME_SITO", sitoWeb.getTitle());
				// Passing "TWOPANE" true makes the detail fragment hide its own toolbar and ad.
				arguments.putBoolean("TWOPANE", mTwoPane);			
	
				ArticoloDetailFragment fragment = new ArticoloDetailFragment();
				
				fragment.setArguments(arguments);
				
				// Each selection replaces the previous detail fragment rather than stacking a new
				// one.
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.articolo_detail_container, fragment)
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
						.commit();	
				
			} 
			else {
				// In single-pane mode, simply start the detail activity
				// for the selected item ID.
				Intent detailIntent = new Intent(this, ArticoloDetailActivity.class);
				detailIntent.putExtra(Constants.TAG_TITLE, selectedItem.getTitle());
				detailIntent.putExtra(Constants.TAG_LINK, selectedItem.getLink());
				detailIntent.putExtra(Constants.TAG_DESCRIPTION, selectedItem.getDescription());
				detailIntent.putExtra("NOME_SITO", sitoWeb.getTitle());
				
				startActivity(detailIntent);
			}
		}

		else {		
			showDialog();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// In two-pane mode the detail menu is used here, so Share acts on the selected article.
		if (findViewById(R.id.articolo_detail_container) != null) {
			getMenuInflater().inflate(R.menu.articolo_detail, menu);
		}
		else {
			getMenuInflater().inflate(R.menu.main, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		
		// Share works only in two-pane mode. Before any item is picked, selectedItem is null and
		// the tap is consumed without action.
		if(findViewById(R.id.articolo_detail_container) != null && id == R.id.action_share) {
			if (selectedItem != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, selectedItem.getTitle());
				intent.putExtra(Intent.EXTRA_TEXT, selectedItem.getLink());
				
				startActivity(Intent.createChooser(intent, "Condividi via"));
			}
			return true;
		}
		
		else if (id == R.id.action_info) {
			DialogCreator.showAboutDialog(this);
			
			return true;
		}
		else if(id == R.id.action_rate) {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=it.raf.lfcnews"));
			startActivity(goToMarket);
			
			return true;
		}
		
		else if(id == android.R.id.home) {
			super.onBackPressed();
			
			return true;
		}
		else if(id == R.id.action_privacy) {
			Intent goTo = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.developer.example/apps/privacy-policy.html"));
			startActivity(goTo);
			return true;
		}
		
		// Unmatched ids also report as handled.
		return true;
	}
	
	/**
	 * Reads selectedItem, so it needs an item to have been chosen first.
	 */
	public void onClick(View v) {
		Intent intent = new Intent(this, WebArticleActivity.class);
		intent.putExtra("NOME_SITO", sitoWeb.getTitle());
		intent.putExtra(Constants.TAG_TITLE, selectedItem.getTitle());
		intent.putExtra(Constants.TAG_LINK, selectedItem.getLink());
		startActivity(intent);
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
	protected void onDestroy() {
	    // Releases the ad view created and loaded in onCreate, before the activity itself is torn
	    // down.
	    moPubView.destroy();
	    
	    super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
