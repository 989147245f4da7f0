/*
 * SQLiteOpenHelper for one table of health readings in rshealthsdk.db, the same file name that
 * UserDB uses. Every column is text except the autoincrement id. Readings are inserted with an
 * upload flag. They are read back by exact name or by flag, and updateuploadlist sets the flag to
 * "1" by id. Each method reopens the database through getWritableDatabase or getReadableDatabase
 * and keeps the handle in the db field.
 */
package com.jalneno.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalneno.health.model.HealthDataBean;
import com.ixdavex.bybaselib.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HealthDataDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "rshealthsdk.db";// 数据库名

	/**
	 * Both helpers open the same file, so the version belongs to that file; raising it runs
	 * onUpgrade, which deletes all stored readings.
	 */
	private static int DB_VERSION = 1;
	private Context context;
	/**
	 * Replaced by each method call; it is not closed in this class.
	 */
	private SQLiteDatabase db = null;

	public static final String HEALTH_DATA_TABLE = "healthdata";// 表名
	public static final String HEALTH_ID = "h_id";// 健康检测表ID

	public static final String HEALTH_NAME = "health_name";// 健康信息名字

	public static final String HEALTH_VALUE = "health_value";// 健康信息值

	public static final String HEALTH_TIME = "health_time";// 检测时间

	public static final String HEALTH_RESULT = "health_result";// 检测结果
	public static final String UPLOAD_FLAG = "upload_flag";// 上传标识

	public HealthDataDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" lets onOpen run this on every open without error once the table is
		// there.
		String sql = "create table if not exists " + HEALTH_DATA_TABLE
				+ "(" + HEALTH_ID + " integer primary key autoincrement,"
				+ HEALTH_NAME + " text," + HEALTH_VALUE + " text,"
				+ HEALTH_TIME + " text,"
				+ HEALTH_RESULT + " text," 
				+ UPLOAD_FLAG + " text" + ")";
		db.execSQL(sql);
	}

	/**
	 * UserDB may have created the shared file first, without this table.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Existing readings are dropped, not migrated, before the table is recreated.
		String sql = "drop table if exists " + HEALTH_DATA_TABLE;
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * 执行SQL语句（通用，不对返回值做处理）
	 * 
	 * @param sql
	 */
	public void execSQL(String sql, Object[] values) {
		// values bind to the ? placeholders in sql in order.
		db = this.getWritableDatabase();
		db.execSQL(sql, values);
	}
	
	/**
	 * 插入健康数据
	 * 
	 * @param healthName
	 *            (健康数据名字 血压、血糖、体温..)
	 * @param healthValue
	 *            (健康数据值 血糖：44)
	 * @param healthTime
	 *            (测量时间)
	 * @param healthResult
	 *            (测量结果)
	 * @param uploadFlag
	 *            (上传标识)
	 */
	public void insertHealthData(String healthName, String healthValue,
			String healthTime, String healthResult, String uploadFlag) {
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// A null argument leaves its column out, so that column is NULL in the new row; if all
		// five are null, values is empty, and insert with a null nullColumnHack returns -1 instead
		// of adding a row.
		if (healthName != null) {
			values.put(HEALTH_NAME, healthName);
		}
		if (healthValue != null) {
			values.put(HEALTH_VALUE, healthValue);
		}
		if (healthTime != null) {
			values.put(HEALTH_TIME, healthTime);
		}
		if (healthResult != null) {
			values.put(HEALTH_RESULT, healthResult);
		}
		Logger.e("", "upload:"+uploadFlag);
		if (uploadFlag != null) {
			values.put(UPLOAD_FLAG, uploadFlag);
		}
		// The returned row id (or -1) is dropped, so the caller cannot tell whether the insert
		// worked.
		db.insert(HEALTH_DATA_TABLE, null, values);
	}
	
	
	/**
	 * 查询该类型的列表
	 * @param healthName
	 * @return
	 */
	public List<HealthDataBean> selectHealthList(String healthName) {

		// Exact text match on the name; a null healthName makes rawQuery throw
		// IllegalArgumentException, since null bind arguments are rejected.
		String sql = "select * from " + HEALTH_DATA_TABLE
				+ " where " + HEALTH_NAME+ " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { healthName });
		List<HealthDataBean> list = new ArrayList<HealthDataBean>();

		// Returns an empty list when no row matches.
		if (cursor != null) {
			// 遍历查询结果
			while (cursor.moveToNext()) {
				HealthDataBean healthDataBean = new HealthDataBean();

				int id = cursor.getInt(cursor.getColumnIndex(HEALTH_ID));
				String name = cursor.getString(cursor.getColumnIndex(HEALTH_NAME));
				String value = cursor.getString(cursor.getColumnIndex(HEALTH_VALUE));
				String time = cursor.getString(cursor.getColumnIndex(HEALTH_TIME));
				String result = cursor.getString(cursor.getColumnIndex(HEALTH_RESULT));
				String upload = cursor.getString(cursor.getColumnIndex(UPLOAD_FLAG));

				healthDataBean.setHealthID(id);
				healthDataBean.setHealthName(name);
				healthDataBean.setHealthValue(value);
				healthDataBean.setHealthTime(time);
				healthDataBean.setHealthResult(result);
				healthDataBean.setUploadFlag(upload);
				list.add(healthDataBean);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 查询未上传到服务器的数据
	 * @param uploadFlag
	 * @return
	 */
	public List<HealthDataBean> selectNoUploadList(String uploadFlag) {

		// Rows whose flag was left null never match, because "= ?" is not true for NULL; for
		// example, selectNoUploadList("0") returns only rows stored with "0".
		String sql = "select * from " + HEALTH_DATA_TABLE
				+ " where " + UPLOAD_FLAG+ " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { uploadFlag });
		List<HealthDataBean> list = new ArrayList<HealthDataBean>();

		if (cursor != null) {
			// 遍历查询结果
			while (cursor.moveToNext()) {
				HealthDataBean healthDataBean = new HealthDataBean();

				int id = cursor.getInt(cursor.getColumnIndex(HEALTH_ID));
				String name = cursor.getString(cursor.getColumnIndex(HEALTH_NAME));
				String value = cursor.getString(cursor.getColumnIndex(HEALTH_VALUE));
				String time = cursor.getString(cursor.getColumnIndex(HEALTH_TIME));
				String result = cursor.getString(cursor.getColumnIndex(HEALTH_RESULT));
				String upload = cursor.getString(cursor.getColumnIndex(UPLOAD_FLAG));

				healthDataBean.setHealthID(id);
				healthDataBean.setHealthName(name);
				healthDataBean.setHealthValue(value);
				healthDataBean.setHealthTime(time);
				healthDataBean.setHealthResult(result);
				healthDataBean.setUploadFlag(upload);
				list.add(healthDataBean);
			}
		}
		cursor.close();
		return list;
	}
	
	
	
	/**
	 * 批量修改未上传数据已上传字段
	 * 
	 * @param list
	 * @return
	 */
	public boolean updateuploadlist(List<HealthDataBean> list) {
		db = this.getWritableDatabase();
		// One update per bean, matched by id, with no transaction; an empty list does nothing, and
		// the method returns true whatever the updates affected.
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = new ContentValues();
			// After this, selectNoUploadList("1") returns these rows.
			values.put(UPLOAD_FLAG, "1");
			String where = HEALTH_ID + "=?";
			String[] whereValue = { String.valueOf(list.get(i).getHealthID()) };
			db.update(HEALTH_DATA_TABLE, values, where, whereValue);
		}
		return true;
	}
}
