package it.raf.lfcnews.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import it.raf.lfcnews.model.SitoWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the SitiWeb table of feed sources, which is seeded with default sites whenever the table is
 * created.
 */
public class RSSDatabaseHandler extends SQLiteOpenHelper {
	// Database Version
    private static final int DATABASE_VERSION = 6;
 
    // Database Name
    private static final String DATABASE_NAME = "lfcnews.db";
 
    // Sites table name
    private static final String TABLE_RSS = "SitiWeb";
 
    // Sites table column names
    private static final String KEY_ID = "id";
    /**
     * Listed in table column order. getAllSites reads by position (0 id, 1 title, 2 link, 3
     * rss_link, 4 description, 5 icon), so changing the CREATE order shifts those reads.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_LINK = "link";
    private static final String KEY_RSS_LINK = "rss_link";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_ICON = "icon";
	
    public RSSDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    // Creating Tables
	public void onCreate(SQLiteDatabase db) {
		// rss_link carries no UNIQUE constraint, so addSite checks for an existing row before
		// inserting.
		String CREATE_RSS_SITES_TABLE = "CREATE TABLE " + TABLE_RSS + "(" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT ," + KEY_TITLE
                + " TEXT," + KEY_LINK + " TEXT," + KEY_RSS_LINK + " TEXT," + KEY_DESCRIPTION +
                " TEXT," + KEY_ICON + " TEXT);";
		db.execSQL(CREATE_RSS_SITES_TABLE);
		// Seeding runs on a fresh install and again after every upgrade.
		insertDefaultSites(db);
	}
	
	/**
	 * Inserts the six default feeds in this order, each with an empty description.
	 */
	private void insertDefaultSites(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, "LiverpoolFC.com");
		values.put(KEY_LINK, "www.liverpoolfc.com");
		values.put(KEY_RSS_LINK, "http://www.liverpoolfc.com/news.rss");
		values.put(KEY_DESCRIPTION, "");
		values.put(KEY_ICON, "http://www.assets-host.example/appresources/liverpoolfc.png");
		db.insert(TABLE_RSS, null, values);
		ContentValues values1 = new ContentValues();
		values1.put(KEY_TITLE, "Goal.com");
		values1.put(KEY_LINK, "www.goal.com");
		values1.put(KEY_RSS_LINK, "http://www.goal.com/en/feeds/team-news?id=98&fmt=rss&ICID=CP_98");
		values1.put(KEY_DESCRIPTION, "");
		values1.put(KEY_ICON, "http://www.assets-host.example/appresources/goalcom.png");
		db.insert(TABLE_RSS, null, values1);
		ContentValues values2 = new ContentValues();
		values2.put(KEY_TITLE, "Sky Sports");
		values2.put(KEY_LINK, "www.skysports.com");
		values2.put(KEY_RSS_LINK, "http://www1.skysports.com/feeds/11669/news.xml");
		values2.put(KEY_DESCRIPTION, "");
		values2.put(KEY_ICON, "http://www.assets-host.example/appresources/skysports.png");
		db.insert(TABLE_RSS, null, values2);
		ContentValues values3 = new ContentValues();
		values3.put(KEY_TITLE, "Liverpool Echo");
		values3.put(KEY_LINK, "www.liverpoolecho.co.uk");
		values3.put(KEY_RSS_LINK, "http://www.liverpoolecho.co.uk/all-about/liverpool%20fc?service=rss");
		values3.put(KEY_DESCRIPTION, "");
		values3.put(KEY_ICON, "http://www.assets-host.example/appresources/liverecho.png");
		db.insert(TABLE_RSS, null, values3);
		ContentValues values4 = new ContentValues();
		values4.put(KEY_TITLE, "ThisIsAnfield");
		values4.put(KEY_LINK, "www.thisisanfield.com");
		values4.put(KEY_RSS_LINK, "http://feeds.feedburner.com/thisisanfielddotcom?format=xml");
		values4.put(KEY_DESCRIPTION, "");
		values4.put(KEY_ICON, "http://www.assets-host.example/appresources/tial.png");
		db.insert(TABLE_RSS, null, values4);
		ContentValues values5 = new ContentValues();
		values5.put(KEY_TITLE, "DailyMail");
		values5.put(KEY_LINK, "www.dailymail.co.uk");
		values5.put(KEY_RSS_LINK, "http://www.dailymail.co.uk/sport/teampages/liverpool.rss");
		values5.put(KEY_DESCRIPTION, "");
		values5.put(KEY_ICON, "http://www.assets-host.example/appresources/dailymail.png");
		db.insert(TABLE_RSS, null, values5);
	}
	
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version bump drops every row, including sites the user added, and restores only the
		// defaults.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RSS);
		onCreate(db);
	}
	
	/**
	 * Acts as an upsert keyed by rss_link: a new feed is inserted, and an existing one is passed
	 * to updateSite.
	 */
	public void addSite(SitoWeb sito){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, sito.getTitle());
		values.put(KEY_LINK, sito.getLink());
		values.put(KEY_RSS_LINK, sito.getRSSLink());
		values.put(KEY_DESCRIPTION, sito.getDescription());
		values.put(KEY_ICON, sito.getIcon());
		if(!isSiteExists(db,sito.getRSSLink())){
			
			db.insert(TABLE_RSS, null, values);
			db.close();
		}
		else {
			// updateSite leaves the stored icon unchanged, because it does not write that column.
			updateSite(sito);
			db.close();
		}
	}
	
	public List<SitoWeb> getAllSites() {
		List<SitoWeb> sitesList = new ArrayList<SitoWeb>();
	    String selectQuery = "SELECT  * FROM " + TABLE_RSS;
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    // A new cursor starts before the first row, so the first call lands on row 0. An empty
	    // table gives an empty list.
	    while (cursor.moveToNext()) {
	    	SitoWeb site = new SitoWeb();
	    	// A null column leaves that SitoWeb field at its default.
	    	if(!cursor.isNull(0))
	    		site.setId(cursor.getInt(0));
	    	if(!cursor.isNull(1))
	    		site.setTitle(cursor.getString(1));
	    	if(!cursor.isNull(2))
	    		site.setLink(cursor.getString(2));
	    	if(!cursor.isNull(3))
	    		site.setRSSLink(cursor.getString(3));
	    	if(!cursor.isNull(4))
	    		site.setDescription(cursor.getString(4));
	    	if(!cursor.isNull(5))
	    		site.setIcon(cursor.getString(5));
	    	//store in list
	    	sitesList.add(site);
	    }
	    cursor.close();
	    db.close();
	    return sitesList;
	}
	
	/**
	 * Matches on rss_link and returns the number of rows changed, which is 0 when the feed is
	 * absent.
	 */
	public int updateSite(SitoWeb site){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, site.getTitle());
		values.put(KEY_LINK, site.getLink());
		values.put(KEY_RSS_LINK, site.getRSSLink());
		values.put(KEY_DESCRIPTION, site.getDescription());
		//updating row
		int updated = db.update(TABLE_RSS, values, KEY_RSS_LINK + " = ?",
                new String[] { String.valueOf(site.getRSSLink()) });
		db.close();
		return updated;
	}
	
	/**
	 * A row with this id must exist, or the reads below throw. The icon is not selected, so the
	 * result's icon is "".
	 */
	public SitoWeb getSite(int id) {
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.query(TABLE_RSS, new String[] { KEY_ID,
	            KEY_TITLE, KEY_LINK, KEY_RSS_LINK, KEY_DESCRIPTION }, KEY_ID + "=?",
	            new String[] { String.valueOf(id) }, null, null, null, null);
	    if (cursor != null)
	        cursor.moveToFirst();
	    SitoWeb site = new SitoWeb(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),"");
	    site.setId(Integer.parseInt(cursor.getString(0)));
	    site.setTitle(cursor.getString(1));
	    site.setLink(cursor.getString(2));
	    site.setRSSLink(cursor.getString(3));
	    site.setDescription(cursor.getString(4));
	    cursor.close();
	    db.close();
	    return site;
	}
	
	/**
	 * Deletes by id, so the site must carry the id it was read with.
	 */
	public void deleteSite(SitoWeb site) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_RSS, KEY_ID + " = ?",
				new String[] { String.valueOf(site.getId()) });
		db.close();
	}
	
	/**
	 * Uses the caller's open database handle and only checks whether any row has this rss_link.
	 */
	public boolean isSiteExists(SQLiteDatabase db, String rss) {
		String countQuery = "SELECT 1 FROM " + TABLE_RSS + " WHERE " + KEY_RSS_LINK + " = ?";
		Cursor cursor = db.rawQuery(countQuery, new String[]{ String.valueOf(rss) });
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	
}
