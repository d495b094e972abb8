package it.raf.lfcnews.util;

/**
 * HTML helper of the detail screen. ArticoloDetailFragment only declares a field of this type.
 */
public class HTMLParser {
}
