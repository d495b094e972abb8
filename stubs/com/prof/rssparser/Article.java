/*
 * Replacement for the RSS parser library's Article (not served by any registry): one RSS <item>
 * as the stand-in Parser reads it.
 */
package com.prof.rssparser;

import java.util.Date;

public class Article {
	String title;
	String link;
	String description;
	Date pubDate;
	String image;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The item's pubDate, or null when it has none or it isn't an RFC 822 date.
	 */
	public Date getPubDate() {
		return pubDate;
	}

	/**
	 * The url of the item's enclosure, media:thumbnail or media:content, or null.
	 */
	public String getImage() {
		return image;
	}
}
