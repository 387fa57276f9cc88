/*
 * Keeps a SQLite cache of two lists, categories in CateList and clips in ClipsList, with every
 * value stored as text. A caller constructs it, calls open() for a writable handle, uses the
 * catList_ and clipList_ methods, then close(). Every read and write goes through the db field
 * that open() sets, so none works before open(). The nested helper creates both tables when the
 * database file is first made. When DATABASE_VERSION rises above the stored version, it drops and
 * recreates both tables, discarding all cached rows.
 */
package com.taltavia.MPhoto.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataCache 
{
	
	/**
	 * The "_id" name matters because Android's CursorAdapter requires a column called _id in the
	 * cursors returned below.
	 */
	public static final String KEY_ID = "_id";
	
	public static final String COL_TOTAL_CLIP = "total_clip";
	public static final String COL_CAT_NAME = "name";
	public static final String COL_CAT_ICON = "icon";
	public static final String COL_CAT_ID = "id";
	public static final String COL_CAT_THUMB = "thumb";
	
	
	
	public static final String COL_CLIP_ID = "clip_id";
	/**
	 * Shares the column name "name" with COL_CAT_NAME, which is harmless because the two live in
	 * different tables.
	 */
	public static final String COL_CLIP_NAME = "name";
	public static final String COL_CLIP_SAPO = "sapo";
	public static final String COL_CLIP_LINK = "link";
	public static final String COL_CLIP_THUMB_LINK = "thumb_link";
	public static final String COL_CLIP_CATEGORY = "category";
	public static final String COL_CLIP_SUB_CATE = "sub_cate";
	public static final String COL_CLIP_VIEW_COUNT = "view_count";
	public static final String COL_CLIP_DURATION = "duration";
	
	
	
	
	
	
	private static final String DATABASE_NAME = "DataCache";
	/**
	 * Raising this number makes onUpgrade wipe both tables on the next open().
	 */
	private static final int DATABASE_VERSION = 4;
	private static final String DATABASE_TABLE_CATE_LIST = "CateList";
	private static final String DATABASE_TABLE_CLIP_LIST = "ClipsList";
	private final Context context;
    
    private myDbHelper dbHelper;
    
    private SQLiteDatabase db;
	
	
    public DataCache(Context _context) 
    {
        context = _context;
    	dbHelper = new myDbHelper(context, DATABASE_NAME, 
                                    null, DATABASE_VERSION);		
    }
    
    public DataCache open() throws SQLException 
    {
        // getWritableDatabase creates or upgrades the file on first use, which can run the
        // helper's onCreate or onUpgrade.
        db = dbHelper.getWritableDatabase();
        return this;
    }
    public boolean isOpen()
    {
    	// Needs open() first, because db is only assigned there.
    	return db.isOpen();
    }
    public void close() 
    {
        db.close();
    }
    
    
    
    
    
    public long clipList_addClip(String clip_id, String name, String sapo, String link, String thumb_link, String category, String subcate, String view_count, String duration)
    {
    	ContentValues cv = new ContentValues();
		cv.put(COL_CLIP_ID, clip_id);
		cv.put(COL_CLIP_NAME, name);
		cv.put(COL_CLIP_SAPO, sapo);
		cv.put(COL_CLIP_LINK, link);
		
		cv.put(COL_CLIP_THUMB_LINK, thumb_link);
		cv.put(COL_CLIP_CATEGORY, category);
		cv.put(COL_CLIP_SUB_CATE, subcate);
		cv.put(COL_CLIP_VIEW_COUNT, view_count);
		cv.put(COL_CLIP_DURATION, duration);
									
		// Returns the new row id, or -1 when the insert fails. No column is unique, so adding the
		// same clip_id twice yields two rows.
		return db.insert(DATABASE_TABLE_CLIP_LIST, null, cv);
    }
    public boolean clipList_clear()
    {
    	// A null where clause deletes every row; the result is true only when at least one row was
    	// removed, so it is false on an empty table.
    	return db.delete(DATABASE_TABLE_CLIP_LIST, null, null) > 0;
    }
    public boolean clipList_delete(String category, String subcate)
    {
    	// String.valueOf on a null argument yields the text "null", so a null category matches
    	// only rows whose category text is "null", not SQL NULL values.
    	return db.delete(DATABASE_TABLE_CLIP_LIST, COL_CLIP_CATEGORY+"=? AND "+COL_CLIP_SUB_CATE+"=?", new String[] {String.valueOf(category), String.valueOf(subcate)})>0;
    }
    public Cursor clipList_get(String category, String subcate)
    {	
    	
    	
    	// Returns an open cursor over matching clips with _id first; the caller owns it and must
    	// close it.
    	return db.query(DATABASE_TABLE_CLIP_LIST, new String[] {KEY_ID, COL_CLIP_ID, COL_CLIP_NAME, COL_CLIP_SAPO, COL_CLIP_LINK, COL_CLIP_THUMB_LINK, COL_CLIP_CATEGORY, COL_CLIP_SUB_CATE, COL_CLIP_VIEW_COUNT, COL_CLIP_DURATION},
    			COL_CLIP_CATEGORY+"=? AND "+COL_CLIP_SUB_CATE+"=?", new String[] {String.valueOf(category), String.valueOf(subcate)},null, null, null);
    }
    
    
    public long catList_add(String cate_id, String name, String icon, String total_clip, String thumb)
    {
    	ContentValues cv = new ContentValues();
		cv.put(COL_CAT_ID, cate_id);
		cv.put(COL_CAT_NAME, name);
		cv.put(COL_CAT_ICON, icon);
		cv.put(COL_TOTAL_CLIP, total_clip);
		cv.put(COL_CAT_THUMB, thumb);
 	
		return db.insert(DATABASE_TABLE_CATE_LIST, null, cv);
    }
    public boolean catList_clear()
    {
    	return db.delete(DATABASE_TABLE_CATE_LIST, null, null) > 0;
    }
    public Cursor catList_get()
    {
    	// Returns every category row with no ORDER BY, so the order is whatever SQLite yields.
    	return db.query(DATABASE_TABLE_CATE_LIST, new String[] {KEY_ID, COL_CAT_ID, COL_CAT_NAME, COL_CAT_ICON, COL_TOTAL_CLIP, COL_CAT_THUMB}, null, null,null, null, null);
    }
    
    
    
    
    
    private static final String DATABASE_CREATE_CAT_LIST =
            "create table CateList(_id integer primary key autoincrement, "
            + "id text,name text,icon text,total_clip text,thumb text)";
    
    private static final String DATABASE_CREATE_CLIP_LIST =
    		"create table ClipsList(_id integer primary key autoincrement, "
            + "clip_id text ,name text ,sapo text,link text,thumb_link text"
            + ",category text,sub_cate text,view_count text,duration text)";
	
    private static class myDbHelper extends SQLiteOpenHelper
    {
    	public myDbHelper(Context context, String name,
    					  SQLiteDatabase.CursorFactory factory, int version) 
    	{
    		super(context, name, factory, version);
		}
    	
    	//Tạo mới CSDL
		@Override
		public void onCreate(SQLiteDatabase _db) 
		{
			// onCreate runs only when the database file does not yet exist.
			_db.execSQL(DATABASE_CREATE_CLIP_LIST);
			_db.execSQL(DATABASE_CREATE_CAT_LIST);
		}
		@Override
		//Nâng cấp CSDL của version cũ lên version mới
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) 
		{
			// Dropping both tables before recreating them keeps an upgrade from failing on "table
			// already exists".
			_db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE_CLIP_LIST);
			_db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE_CATE_LIST);
			onCreate(_db);
		}
		
    }
}
