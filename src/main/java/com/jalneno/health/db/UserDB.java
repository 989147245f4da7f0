/*
 * Keeps one row per user id in usertable, inside the same rshealthsdk.db file as HealthDataDB.
 * getInstance creates one shared helper on first use. insertUser builds its columns by reflection
 * from UserModel's fields, and queryUser reads birth, gender and height back for a given id.
 */
package com.jalneno.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalneno.health.model.UserModel;
import com.ixdavex.bybaselib.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 接入方用户信息表
 */
public class UserDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "rshealthsdk.db";// 数据库名

	private static int DB_VERSION = 1;
	public static UserDB instance;
	private SQLiteDatabase db = null;
    private final String TABLE_NAME ="usertable";
    

	public UserDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

	}

	/**
	 * The first Context passed in is the one the helper keeps; later arguments are ignored.
	 */
	public static UserDB getInstance(Context context) {
		if (instance == null) {
			instance = new UserDB(context);
		}
		return instance;
	}


    private void createTables(SQLiteDatabase db) {
        // userId is the primary key, so a second insert with the same id is rejected and insert
        // returns -1.
        db.execSQL("create table if not exists "+TABLE_NAME+"(userId text primary key, birth text, gender text, height text)");
    }

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.d("test", "dbPath:" + db.getPath() + DB_NAME);
        createTables(db);
	}

	/**
	 * HealthDataDB may have created the shared file first, without this table.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		createTables(db);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop and recreate run in one transaction, committed only when
        // setTransactionSuccessful is reached.
        db.beginTransaction();
        db.execSQL("drop table groups");
        createTables(db);
        db.setTransactionSuccessful();
        db.endTransaction();
	}

	
	 public void insertUser(UserModel model){
	        db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        Field[] fields;
	        try {
	            // Column names come from UserModel's declared fields, each read through its
	            // String getter ("get" plus the field name with a capital first letter).
	            fields = model.getClass().getDeclaredFields();
	            // Every declared field needs a public getter that returns a String, for example
	            // field birth to getBirth(). An exception ends the loop, and the row is still
	            // inserted with the columns gathered so far.
	            for (int i = 0; i < fields.length; i++) {
	                String fieldName = fields[i].getName();
	                Method fieldGet = model.getClass().getMethod("get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1));
	                 String value = (String) fieldGet.invoke(model);
	                values.put(fieldName,value);
	            }
	        } catch (Exception e) {
	            Logger.i(DB_NAME,e.toString());
	        }
	        // The result is not checked, so a duplicate userId is silently not stored.
	        db.insert(TABLE_NAME, null, values);
	    }
	 
	 public UserModel queryUser(String userid) {
		    String sql = "select * from "+TABLE_NAME+" where userId = ?"; 
			db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, new String[] { userid });
			// Stays null when no row matches; the primary key allows at most one row per id.
			UserModel model = null;
			if (cursor != null) {
				// 遍历查询结果
				while (cursor.moveToNext()) {
					model = new UserModel();
					String birth = cursor.getString(cursor.getColumnIndex("birth"));
					String gender = cursor.getString(cursor.getColumnIndex("gender"));
					String height = cursor.getString(cursor.getColumnIndex("height"));
					// userId comes from the argument, not from the cursor.
					model.setUserId(userid);
					model.setBirth(birth);
					model.setGender(gender);
					model.setHeight(height);
				}
			}
			cursor.close();
			return model;
		}
	
}
