package it.raf.lfcnews.model;

/**
 * A parsed feed. ArticoloListActivity only declares a field of this type; the articles themselves
 * arrive as a list from the parser.
 */
public class RSSFeed {
}
