package com.welnotix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Caches bitmaps as PNG blobs keyed by image id. open() must be called before any query, because
 * mDb stays null until then.
 */
public class SmallImageDb {
	private static final String DATABASE_CREATE = "create table t_ecook_image (_id integer primary key autoincrement, ecookid text, name text ,imageid text ,image blob );";
    private static final String DATABASE_NAME = "smallimagedatabase";
    private static final String DATABASE_TABLE = "t_ecook_image";
    private static final int DATABASE_VERSION = 1;
    private final Context mCtx;
    public static final String KEY_ROWID = "_id";
    public static final String ECOOKID = "ecookid";
    public static final String NAME = "name";
    public static final String IMAGEID = "imageid";
    public static final String IMAGE = "image";
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    
    public SmallImageDb(Context ctx) {
        mCtx = ctx;
    }
    
    /**
     * Open the notes database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     *
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public SmallImageDb open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper only when open() has run; close errors are printed and ignored.
     */
    public void closeclose() {
		if (mDb != null) {
			try {
				mDb.close();
				mDbHelper.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
    

    /**
     * Delete the images with the given image id
     * 
     * @param imageid id of the image to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteDiary(String imageid) {
    	// Returns true when at least one row was removed; every row with this image id is deleted,
    	// not just the first.
    	return mDb.delete(DATABASE_TABLE, IMAGEID + "=?", new String[] {String.valueOf(imageid)}) > 0;
    }
    

    /**
     * Store the image as PNG under the given image id, replacing any earlier
     * entry with that id.
     * 
     * @return rowId of the new entry, -1 if the insert failed, or 0 if
     *         nothing was stored
     */
    public long insertContent(String ecookid,String name,String imageid,Bitmap icon,String update) {
    	
   	 //使用android.content.ContentValues存储数据
   	 if(icon!=null){
   		 try {
	   		 ContentValues initialValues = new ContentValues();
	   		 initialValues.put(ECOOKID, ecookid);
	   		 initialValues.put(NAME, name);
	   		 initialValues.put(IMAGEID, imageid);
	   		 
	   		 ByteArrayOutputStream os = new ByteArrayOutputStream();
	   		 // Quality 100 has no effect on PNG because the format is lossless, so the blob size
	   		 // depends only on the bitmap.
	   		 icon.compress(Bitmap.CompressFormat.PNG, 100, os);
	   		 initialValues.put(IMAGE, os.toByteArray());


	   		 // An empty or null image id stores nothing and returns 0, the same result as a null
	   		 // bitmap or an exception, so 0 cannot tell these cases apart.
	   		 if(imageid==null || imageid.length()<=0){
	   			 return 0;
	   		 }else{//更新记录
	   			 // Deleting before inserting keeps at most one row per image id; the two steps are
	   			 // not in one transaction.
	   			 deleteDiary(imageid);
	   			 return mDb.insert(DATABASE_TABLE, null, initialValues);
	   		 }
	   		 
   		 }catch (Exception e) {
		      e.printStackTrace();
		    }
   	 }
    	 
     return 0;
    }


    /**
     * Return a Cursor over the list of all notes in the database
     * 
     * @return Cursor over all notes
     */
    public Cursor getAllNotes() {        
    	 // The image blob is left out of this listing; newest rows come first because _id
    	 // autoincrements.
    	 return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, ECOOKID,NAME,IMAGEID}, null, null, null,null,
    	          "_id desc");
    }


    /**
     * Return a Cursor positioned at the entry that matches the given image id
     * 
     * @param imageid id of the image to retrieve
     * @return Cursor positioned to matching entry, if found
     * @throws SQLException if the entry could not be retrieved
     */
    public Cursor getContent(String imageid,String update)
            throws SQLException {

      // Distinct query; the cursor is moved to the first row, so callers must check the move
      // result or the count before reading, since no match leaves it positioned after the end.
      Cursor mCursor =
    	   mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, ECOOKID,NAME,IMAGEID, IMAGE}, IMAGEID
                   + "=?", new String[] {String.valueOf(imageid)},
           null, null, null, null);
      if (mCursor != null) {
           mCursor.moveToFirst();
       }
       return mCursor;

   }

    public class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
            onCreate(db);
        }
    }
}
