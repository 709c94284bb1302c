/*
 * Stores small bitmaps as PNG blobs in a local SQLite table keyed by an image id, with name and
 * ecookid text columns alongside. The nested DatabaseHelper creates the table on first open, and
 * open() must run before any query, insert or delete, because they all use the mDb it sets.
 * insertContent deletes any existing row with the same imageid before inserting, so a repeated
 * insert replaces the stored image. getAllNotes lists rows without the blob, and getContent
 * fetches the full row for one image id.
 */
package com.welnotix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

//SmallImageDbAdapter 图片数据库的管理类,真正的编写自己的数据库语句
public class SmallImageDbAdapter {

    //数据库字段
    public static final String KEY_ROWID = "_id";
    public static final String ECOOKID = "ecookid";
    public static final String NAME = "name";
    public static final String IMAGEID = "imageid";
    public static final String IMAGE = "image";

    //私有常量 数据库名
    private static final String DATABASE_NAME = "smallimagedatabase";
    private static final String DATABASE_TABLE = "t_ecook_image";//表名
    private static final int DATABASE_VERSION = 1;//版本号

    //创建数据表的sql语句 使用的概念是sqlite
    private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (" +
            KEY_ROWID + " integer primary key autoincrement, " +
            ECOOKID + " text, " +
            NAME + " text ," +
            IMAGEID + " text ," +
            IMAGE + " blob );";

    //数据库的实例
    private DatabaseHelper mDbHelper;

    //sqllite语句执行类
    private SQLiteDatabase mDb;

    //上下文
    private final Context mCtx;

    //构造函数
    public SmallImageDbAdapter(Context ctx) {
        // Only keeps the context; no database exists until open() is called.
        this.mCtx = ctx;
    }

    /**
     * open:打开数据库的方法 不存在就创建
     * 定义此方法是为了执行插删改查操作前先执行此方法才能有db
     */
    public SmallImageDbAdapter open() throws SQLException {
        // Each call builds a new helper, and getWritableDatabase runs onCreate when the database
        // file has no schema yet.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();//真正的数据库创建
        return this;
    }

    /**
     * Closes the database first and then its helper; if open() never ran, mDb is null and nothing
     * is closed.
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
     * deleteDiary:根据imageid来删除表中的数据
     */
    public boolean deleteDiary(String imageid) {
        // A null id returns false without touching the table; delete returns the number of rows
        // removed, so true means at least one row matched.
        if (imageid == null) {
            return false;
        }
        return mDb.delete(DATABASE_TABLE, IMAGEID + "=?", new String[]{imageid}) > 0;
    }

    /**
     * insertcontent表插表数据的方法
     *
     * @param ecookid   ecookid
     * @param name      名称
     * @param imageid   imageid
     * @param b         图片
     * @param imgPathId 未使用
     * @return 插入的结果，未插入时为0
     */
    public long insertContent(String ecookid, String name, String imageid,
                              Bitmap b, String imgPathId) {
        try {
            // A null bitmap returns 0 before anything is encoded or written.
            if (b == null) {
                return 0;
            }
            ContentValues initialValues = new ContentValues();
            initialValues.put(ECOOKID, ecookid);
            initialValues.put(NAME, name);
            initialValues.put(IMAGEID, imageid);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the bytes written.
            b.compress(Bitmap.CompressFormat.PNG, 100, baos);//压缩位图
            byte imgByte[] = baos.toByteArray();
            initialValues.put(IMAGE, imgByte);
            // A null or empty imageid returns 0 without inserting; otherwise the old row for this
            // id is removed first, and insert returns the new row id, or -1 if SQLite rejects the
            // row.
            if (imageid != null && imageid.length() > 0) {
                deleteDiary(imageid);
                return mDb.insert(DATABASE_TABLE, null, initialValues);
            } else {
                return 0;
            }
        } catch (Exception e) {
            // Any failure while encoding or writing is logged and reported as 0, the same value as
            // "nothing inserted".
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * getAllNotes 获取所有数据的cursor (不含图片)
     */
    public Cursor getAllNotes() {
        // Leaves out the image blob to keep the cursor small, and orders newest rows first by
        // descending _id.
        return mDb.query(
                DATABASE_TABLE,
                new String[]{KEY_ROWID, ECOOKID, NAME,
                        IMAGEID},
                null,
                null,
                null,
                null,
                KEY_ROWID + " desc");
    }

    /**
     * getContent 根据imageid获取数据库中的数据
     */
    public Cursor getContent(String imageid, String imgPath)
            throws SQLException {
        // String.valueOf turns a null imageid into the text "null", which then matches no row; the
        // imgPath argument is not used.
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[]{KEY_ROWID,
                                ECOOKID, NAME, IMAGEID, IMAGE}, IMAGEID + "=?",
                        new String[]{String.valueOf(imageid)}, null, null, null, null);
        if (mCursor != null) {
            // The cursor is moved to its first row, so callers read it directly but must check
            // that it is not empty.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //数据库的管理类
    public class DatabaseHelper extends SQLiteOpenHelper {



        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        public DatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping the table deletes every cached image before onCreate rebuilds the empty
            // schema.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }

    }
}
