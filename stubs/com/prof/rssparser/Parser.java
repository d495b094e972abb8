/*
 * Replacement for the RSS parser library's Parser (not served by any registry): execute(url)
 * fetches the feed over HTTP in the background and parses its <item>s with the platform's
 * XmlPullParser; the listener set with onFinish gets the articles on the main thread, or onError()
 * when fetching or parsing fails.
 */
package com.prof.rssparser;

import android.os.AsyncTask;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Parser extends AsyncTask<String, Void, ArrayList<Article>> {

	public interface OnTaskCompleted {
		void onTaskCompleted(ArrayList<Article> list);

		void onError();
	}

	private OnTaskCompleted onComplete;

	public void onFinish(OnTaskCompleted onComplete) {
		this.onComplete = onComplete;
	}

	@Override
	protected ArrayList<Article> doInBackground(String... urls) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			try {
				InputStream in = connection.getInputStream();
				try {
					return parse(in);
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<Article> articles) {
		if (onComplete == null)
			return;
		if (articles == null)
			onComplete.onError();
		else
			onComplete.onTaskCompleted(articles);
	}

	private static ArrayList<Article> parse(InputStream in) throws Exception {
		XmlPullParser xml = Xml.newPullParser();
		xml.setInput(in, null);
		ArrayList<Article> articles = new ArrayList<Article>();
		Article article = null;
		for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
			String name = xml.getName();
			if (event == XmlPullParser.START_TAG) {
				if (name.equals("item")) {
					article = new Article();
				} else if (article != null) {
					readField(xml, name, article);
				}
			} else if (event == XmlPullParser.END_TAG && name.equals("item")) {
				articles.add(article);
				article = null;
			}
		}
		return articles;
	}

	private static void readField(XmlPullParser xml, String name, Article article) throws Exception {
		if (name.equals("title")) {
			article.title = xml.nextText().trim();
		} else if (name.equals("link")) {
			article.link = xml.nextText().trim();
		} else if (name.equals("description")) {
			article.description = xml.nextText().trim();
		} else if (name.equals("pubDate")) {
			article.pubDate = parseDate(xml.nextText().trim());
		} else if ((name.equals("enclosure") || name.equals("thumbnail") || name.equals("content"))
				&& article.image == null) {
			article.image = xml.getAttributeValue(null, "url");
		}
	}

	private static java.util.Date parseDate(String text) {
		try {
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
