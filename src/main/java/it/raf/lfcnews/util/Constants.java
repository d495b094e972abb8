package it.raf.lfcnews.util;

/**
 * Keys of the article extras and fragment arguments.
 */
public class Constants {
	public static final String TAG_TITLE = "title";
	public static final String TAG_LINK = "link";
	public static final String TAG_DESCRIPTION = "description";
}
