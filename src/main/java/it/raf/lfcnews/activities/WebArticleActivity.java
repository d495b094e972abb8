package it.raf.lfcnews.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.raf.lfcnews.util.Constants;

/**
 * Shows the article's page in an in-app web view, titled with the site's name.
 */
public class WebArticleActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		// Links followed on the page stay in this web view.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		setTitle(getIntent().getStringExtra("NOME_SITO"));
		webView.loadUrl(getIntent().getStringExtra(Constants.TAG_LINK));
	}
}
