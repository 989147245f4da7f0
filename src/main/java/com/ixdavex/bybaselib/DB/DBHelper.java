/*
 * Builds and keeps the local SQLite schema: one shared helper opens the database file and creates
 * seven tables on first open. When the version number rises, it drops whichever of those tables
 * exist and builds them again empty. Each table's create statement comes from its own private
 * builder method, and createTables runs them in a fixed order from both onCreate and onUpgrade.
 * isExist looks a table up in sqlite_master so that the drop steps are skipped for absent tables.
 * Every column is text apart from the integer row ids, and no column declares a foreign key.
 */
package com.ixdavex.bybaselib.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixdavex.bybaselib.util.Logger;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "yfzDoctor.db";
    /**
     * The value is read once, in the constructor's super call, so a change made after a helper
     * exists does not affect that helper; a higher value than the one on disk makes the next open
     * run onUpgrade, which discards all stored rows.
     */
    private static  int DB_VERSION = 21;
    /**
     * Filled lazily by getInstance and then reused for every later call.
     */
    public static DBHelper instance = null;
    Context context;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Returns the same helper after the first call whatever context is passed later, so the first
     * caller's context is the one kept.
     */
    public static DBHelper getInstance(Context context) {
        if (null == instance) {
            instance = new DBHelper(context);
        }

        return instance;
    }

    /**
     * Each statement uses create table if not exists, so a table that is already present is left
     * untouched. Because no table references another, the order of these calls imposes no
     * dependency.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL(createProvincesTable());
        db.execSQL(createCityTable());
        db.execSQL(createRegionsTable());
        db.execSQL(createGroupsTable());
        db.execSQL(createPatientsTable());
        db.execSQL(createDoctorsTable());
        db.execSQL(createDoctorGroupsTable());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("test","dbPath:"+db.getPath()+DB_NAME);
        createTables(db);
    }

    // 升级数据库：删除旧表后重新建表
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i("Test","<<<<<<<<<<<<<<<<<<<<<数据库版本号:旧号——"+oldVersion+"；新号——"+newVersion+">>>>>>>>>>>>>>>>>>>>>>>>");
        // The drops and the rebuild commit together once setTransactionSuccessful is reached.
        // Every earlier row in these tables is discarded, whatever oldVersion and newVersion are.
        db.beginTransaction();

        // Each drop is guarded by isExist, so a database that lacks some of these tables still
        // upgrades instead of failing on drop table.
        if(isExist(db,"provinces")){
            db.execSQL("drop table provinces");
        }
        if(isExist(db,"cities")){
            db.execSQL("drop table cities");
        }
        if(isExist(db,"regions")){
            db.execSQL("drop table regions");
        }
        if(isExist(db,"groups")){
            db.execSQL("drop table groups");
        }
        if(isExist(db,"patients")){
            db.execSQL("drop table patients");
        }
        if(isExist(db,"doctor_groups")){
            db.execSQL("drop table doctor_groups");
        }
        if(isExist(db,"doctors")){
            db.execSQL("drop table doctors");
        }

       // Recreates every table empty; nothing here copies old data back.
       createTables(db);


        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Counts sqlite_master entries of type table with the given name after trimming, so " doctors
     * " matches doctors. It returns false when the count is zero or no row comes back, and it
     * closes the cursor on both paths.
     */
    public boolean isExist(SQLiteDatabase db,String tablename){
        String sql="select count(*) as c from Sqlite_master  where type =\'table\' and name =? ";
        Cursor cursor=db.rawQuery(sql,new String[]{tablename.trim()});
        if(cursor.moveToNext()){
            int count=cursor.getInt(0);
            if(count>0){
                cursor.close();
                return true;
            }

        }
        cursor.close();
        return false;
    }

    /**
     * Produces "create table if not exists provinces (province_id text primary key,province_name
     * text)", so a second row with the same province_id breaks the primary key.
     */
    private String createProvincesTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ").append("provinces");
        sb.append(" (");

        sb.append("province_id");
        sb.append(" text primary key,");//主键为province_id，唯一

        sb.append("province_name");
        sb.append(" text");

        sb.append(")");

        return sb.toString();
    }

    /**
     * province_id is a plain text column, so nothing ties a city to an existing province row. The
     * lack of a space before the parenthesis is still valid SQL.
     */
    private String createCityTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ").append("cities");
        sb.append("(");

        sb.append("id");
        sb.append(" text primary key,");//主键为id，唯一

        sb.append("province_id");
        sb.append(" text,");

        sb.append("status");
        sb.append(" text,");

        sb.append("name");
        sb.append(" text,");

        sb.append("version");
        sb.append(" text");

        sb.append(")");

        return sb.toString();
    }

    /**
     * Same shape as cities, with city_id as the parent value. id must be unique, while status,
     * name and version are free text.
     */
    private String createRegionsTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ").append("regions");
        sb.append("(");

        sb.append("id");
        sb.append(" text primary key,");//主键为id，唯一

        sb.append("city_id");
        sb.append(" text,");

        sb.append("status");
        sb.append(" text,");

        sb.append("name");
        sb.append(" text,");

        sb.append("version");
        sb.append(" text");

        sb.append(")");

        return sb.toString();
    }

    /**
     * Rows get an autoincrement integer id, so the same groupId may appear in several rows.
     * timestamp is text and sorts lexically, so "9" comes after "10".
     */
    private String createGroupsTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ").append("groups");

        sb.append(" (id integer not null primary key autoincrement, ");

        sb.append("groupId").append(" TEXT,");

        sb.append("groupName").append(" TEXT,");

        sb.append("doctorId").append(" text,");

        sb.append("status").append(" TEXT,");

        sb.append("createDate").append(" TEXT,");

        sb.append("timestamp").append(" TEXT");//时间戳

        sb.append(")");

        return sb.toString();
    }

    /**
     * Keyed only by an autoincrement id, so nothing stops one patientId from appearing in several
     * rows. age and birthday are separate text columns that nothing keeps consistent.
     */
    private String createPatientsTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ").append("patients");

        sb.append(" (id integer not null primary key autoincrement, ");

        sb.append("patientId").append(" text,");

        sb.append("groupId").append(" text,");

        sb.append("groupName").append(" text,");

        sb.append("doctorId").append(" text,");

        sb.append("patientName").append(" text,");

        sb.append("headPic").append(" text,");

        sb.append("patientSex").append(" text,");

        sb.append("birthday").append(" text,");

        sb.append("address").append(" text,");

        sb.append("phoneNo").append(" text,");

        sb.append("areaCode").append(" text,");

        sb.append("patientTimeStamp").append(" text,");

        sb.append("groupTimeStamp").append(" text,");

        sb.append("status").append(" text,");

        sb.append("mainUserId").append(" text,");

        sb.append("age").append(" text,");

        sb.append("patientStatus").append(" text,");

        sb.append("certificateId").append(" text");


        sb.append(")");

        return sb.toString();
    }

    /**
     * Its columns match the fields of Doctor one to one, and doctorId is not unique.
     */
    private String createDoctorsTable() {
        // The autoincrement id column has no matching Doctor field; it is assigned by SQLite on
        // insert.
        return "create table if not exists " +
                "doctors " +
                "(id integer not null primary key autoincrement, " +
                "doctorId TEXT," +
                "doctorName TEXT," +
                "doctorSex TEXT," +
                "phoneNo TEXT," +
                "email TEXT," +
                "certificateId TEXT," +
                "birthday TEXT," +
                "graduateSchool TEXT," +
                "website TEXT," +
                "signPassword TEXT," +
                "titleId TEXT," +
                "titleName TEXT," +
                "address TEXT," +
                "qrCodeNum TEXT," +
                "qrCode TEXT," +
                "headPic TEXT," +
                "signaturePic TEXT," +
                "practicingPhysician TEXT," +
                "practicingPic TEXT," +
                "memo TEXT," +
                "employeeCardPic TEXT," +
                "createDate TEXT," +
                "status TEXT," +
                "authDate TEXT," +
                "authOpinion TEXT," +
                "accountSource TEXT," +
                "accountId TEXT," +
                "inviteCode TEXT," +
                "areaCode TEXT," +
                "doctorType TEXT," +
                "researchFindings TEXT," +
                "introduction TEXT," +
                "groupId TEXT," +
                "hospName TEXT," +
                "deptName TEXT," +
                "groupTimeStamp TEXT," +
                "doctorTimeStamp TEXT," +
                "relDoctorId TEXT," +
                "mainUserId TEXT," +
                "isVertificate TEXT," +
                "relStatus TEXT" +
                ")";
    }

    /**
     * Pairs doctorId with groupId and groupName under an autoincrement key only, so the same pair
     * can be inserted twice.
     */
    private String createDoctorGroupsTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ").append("doctor_groups");

        sb.append(" (id integer not null primary key autoincrement, ");

        sb.append("doctorId").append(" TEXT,");

        sb.append("groupId").append(" TEXT,");

        sb.append("groupName").append(" TEXT,");

        sb.append("status").append(" TEXT,");

        sb.append("createDate").append(" TEXT");

        sb.append(")");

        return sb.toString();
    }

}
