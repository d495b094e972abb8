/*
 * Displays one article from its arguments. onCreate reads the title, link, site name and
 * description, and onCreateView underlines the title, renders the description HTML in a WebView
 * and shows an underlined "Read the article..." label. The "TWOPANE" argument decides whether the
 * fragment shows its own toolbar and a MoPub banner (false or absent) or hides both when it sits
 * beside the list. The host forwards key presses to myOnKeyDown, and onDestroy releases the banner
 * view found in onCreateView.
 */
package it.raf.lfcnews.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import it.raf.lfcnews.R;
import it.raf.lfcnews.util.Constants;
import it.raf.lfcnews.util.HTMLParser;
import it.raf.lfcnews.util.Utilities;

import java.util.HashMap;

/**
 * A fragment representing a single Articolo detail screen.
 * This fragment is either contained in a {@link ArticoloListActivity}
 * in two-pane mode (on tablets) or a {@link ArticoloDetailActivity}
 * on handsets.
 */
@SuppressLint("NewApi")
public class ArticoloDetailFragment extends Fragment {
	
	private TextView tvTitle;
	private TextView tvReadArticle;
	private WebView wVDescription;
	
	private String link;
	private String titolo;
	private String testo;
	private String imgLink;
	private String nomeSito;
	
	@SuppressWarnings("unused")
	private HTMLParser parser;
	
	private HashMap<String,String> mapImgTesto = new HashMap<String,String>();
	
	private Context context;
	
	/**
	 * Assigned in onCreateView. onDestroy calls destroy on it, so it relies on the view having
	 * been created.
	 */
	private MoPubView moPubView = null;
	
	private Toolbar toolbar;


	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public ArticoloDetailFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The host activity is kept as the Context for the dp-to-pixel conversion in onCreateView.
		this.context = getActivity();
		
		// Only the presence of the link key is tested. Both hosts always put that key, so the
		// fields are assigned even when a value is null.
		if (getArguments().containsKey(Constants.TAG_LINK)) {
			titolo = getArguments().getString(Constants.TAG_TITLE);
			link = getArguments().getString(Constants.TAG_LINK);
			nomeSito = getArguments().getString("NOME_SITO");
			testo = getArguments().getString(Constants.TAG_DESCRIPTION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_articolo_detail,
				container, false);
		
		
		

		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		
		moPubView = (MoPubView) rootView.findViewById(R.id.adview);
        // The ad unit id has to be set before loadAd is called below.
        moPubView.setAdUnitId(getResources().getString(R.string.mopub_ad_unit_id));
		
		
		// Bundle.getBoolean returns false for a missing key, so ArticoloDetailActivity, which
		// never sets the flag, takes this branch.
		if(getArguments().getBoolean("TWOPANE") != true) {
			//TOOLBAR
			toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_36dp);
			toolbar.setTitle(this.nomeSito);
	
			View toolbarShadow = rootView.findViewById(R.id.toolbarshadow);
	
			if(toolbar != null) {
				((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
				// From Lollipop on, toolbar elevation replaces the separate shadow view; earlier
				// versions show the shadow view instead.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					toolbarShadow.setVisibility(View.GONE);
	
					// 5 dp converted to pixels for the current screen density.
					toolbar.setElevation(Utilities.convertDpToPixel(5, context));
				}
				else {
					toolbarShadow.setVisibility(View.VISIBLE);
				}
			}
			
			moPubView.loadAd();
        	moPubView.setVisibility(View.VISIBLE);
		}
		else {
			// When the fragment sits beside the list, it hides its toolbar and banner, and no ad
			// is loaded.
			toolbar.setVisibility(View.GONE);
			
			moPubView.setVisibility(View.GONE);
		}
		
		

		
		
		
		tvTitle = (TextView) rootView.findViewById(R.id.articolo_detail);
		tvReadArticle = (TextView) rootView.findViewById(R.id.tvReadArticle);
		
		wVDescription = (WebView) rootView.findViewById(R.id.wVDescription);
		// SpannableString needs a non-null title. The underline covers the whole text, from 0 to
		// its length.
		SpannableString spanned = new SpannableString(this.titolo);
		spanned.setSpan(new UnderlineSpan(), 0, spanned.length(), 0);
		tvTitle.setText(spanned);
		
		wVDescription.setBackgroundColor(getResources().getColor(R.color.background_grey));
		wVDescription.getSettings().setDefaultFontSize(18);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Where setTextZoom exists (API 14 and up), the WebView text is enlarged to 130
			// percent; older versions fall back to the normal text size.
			wVDescription.getSettings().setTextZoom(130);
		}
		else {
			wVDescription.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		}
		// Clears any previous content before the description is loaded.
		wVDescription.loadData("", "text/html", "utf-8");
		// The charset is given in the MIME type. The encoding argument is left null, so the HTML
		// is not read as base64.
		wVDescription.loadData(testo, "text/html; charset=UTF-8", null);
		
		
		
		spanned = new SpannableString("Read the article...");
		spanned.setSpan(new UnderlineSpan(), 0, spanned.length(), 0);
		tvReadArticle.setTextColor(getResources().getColor(R.color.greenliverpool));
		tvReadArticle.setText(spanned);
		
		tvReadArticle.setVisibility(View.VISIBLE);
		
		return rootView;
	}
	
	public void myOnKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The back key blanks the WebView; other key codes are ignored.
        	wVDescription.loadData("", "text/html", "utf-8");
	    }
	}
	
	public void onClick(View v) {
		// Opens the article link in whatever app handles ACTION_VIEW. The link must be non-null,
		// because Uri.parse rejects null.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		getActivity().startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
	    moPubView.destroy();
	    
	    super.onDestroy();
	}
}
