/*
 * Reads and writes the patients and groups tables of the SQLite database from DBHelper, and scopes
 * most queries to the doctor id from UserDao.getDoctorId(). Cursor rows become Group and Patient
 * beans by reading columns by position, starting at index 1. Patient beans go back to the table
 * through PatientToContentValues, so the read and write mappers must follow the same column order.
 * Some methods query inside a block synchronized on the shared LOCK string and set the static
 * isLocked flag around it, while others reach the database with no lock. Updates are done by
 * deleting the matching row and inserting a new one, not by SQL UPDATE.
 */
package com.ixdavex.bybaselib.DB.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdavex.bybaselib.DB.DBHelper;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * All members are static, so every caller shares one LOCK monitor and one isLocked flag.
 */
public class PatientDao {
    /**
     * A plain static boolean that each locking method sets to true before its synchronized block
     * and to false after it. It shows the last write by any thread, not how many threads hold the
     * lock.
     */
    public static boolean isLocked;
    /**
     * A string literal is interned, so any code that synchronizes on the same literal "LOCK"
     * shares this monitor.
     */
    public static final String LOCK = "LOCK";

    /**
     * Returns the largest patientTimeStamp text for the current doctor. max() on text compares
     * strings character by character, so values only order by number when they have the same
     * width; for example "9" ranks above "10". ifnull turns the NULL that max() gives for no
     * matching rows into '000000000'.
     */
    public static String getMaxPatientVersion(Context context) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        String sql = "select ifnull( max(patientTimeStamp),'000000000') from patients where doctorId=?";

        String max = "0000000000";
        isLocked = true;
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // An aggregate query with no GROUP BY returns exactly one row, so the loop runs once
            // and max takes that row's value.
            Cursor cursor = db.rawQuery(sql, new String[] { UserDao.getDoctorId() });
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                max = cursor.getString(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        isLocked = false;
        return max;
    }

    /**
     * Works the same way as getMaxPatientVersion, but over groupTimeStamp.
     */
    public static String getMaxPatientResionVerson(Context context) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        String sql = "select ifnull( max(groupTimeStamp),'000000000') from patients where doctorId=?";

        String max = "0000000000";
        isLocked = true;
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[] { UserDao.getDoctorId() });
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                max = cursor.getString(0);
                cursor.moveToNext();
            }

            cursor.close();
        }
        isLocked = false;
        return max;
    }

    /**
     * 设置数据库patients表中的patientTimeStamp groupTimeStamp为'000000000'
     */
    public static void setMaxPatientVersion() {
        // Writes the same '000000000' that the max readers return for a doctor with no rows, so
        // after this call both readers give that value for the current doctor. It uses the
        // application context, not one passed in, and runs outside LOCK.
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        ContentValues contentValues = new ContentValues();
        contentValues.put("patientTimeStamp", "000000000");
        contentValues.put("groupTimeStamp", "000000000");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update("patients", contentValues, "doctorId=?", new String[] { UserDao.getDoctorId() });
    }

    /**
     * 获取 分组
     * 
     * @param context
     * @return
     */
    public static List<Group> getGroups(Context context) {
        // Returns an empty list, never null, when the doctor has no groups. Column 0 is not read.
        // Fields come from indices 1 to 6, in the order groupId, groupName, doctorId, status,
        // createDate, timestamp.
        List<Group> result = new ArrayList<Group>();
        isLocked = true;
        synchronized (LOCK) {
            DBHelper dbHelper = DBHelper.getInstance(context);

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from groups where doctorId=?", new String[] { UserDao.getDoctorId() });
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Group group = new Group();
                group.setGroupId(cursor.getString(1));
                group.setGroupName(cursor.getString(2));
                group.setDoctorId(cursor.getString(3));
                group.setStatus(cursor.getString(4));
                group.setCreateDate(cursor.getString(5));
                group.setTimestamp(cursor.getString(6));
                result.add(group);
                cursor.moveToNext();
            }
            cursor.close();
        }
        isLocked = false;
        return result;
    }

    /**
     * 保存groups
     * 
     * @param context
     * @param groups
     */
    public static void addGroups(Context context, List<Group> groups) {
        // Rows are inserted in this order, so the group named 未分组 goes in first and the one named
        // 黑名单 goes in last. groups must not be null; an empty list clears the table and inserts
        // nothing.
        groups=orderGroups(groups);
        DBHelper dbHelper = DBHelper.getInstance(context);
        // Deletes every row in groups, for all doctors and not only the current one. The next
        // statement resets the table's AUTOINCREMENT counter so new rows are numbered from 1
        // again. Both run before isLocked is set and outside LOCK.
        dbHelper.getWritableDatabase().execSQL("delete from groups");// 清空表groups
        dbHelper.getWritableDatabase().execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'groups'");
        isLocked = true;
        synchronized (LOCK) {
            for (int i = 0; i < groups.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("groupId", groups.get(i).getGroupId());
                values.put("groupName", groups.get(i).getGroupName());
                values.put("doctorId", groups.get(i).getDoctorId());
                values.put("status", groups.get(i).getStatus());
                values.put("createDate", groups.get(i).getCreateDate());
                values.put("timestamp", groups.get(i).getTimestamp());
                // Each row is inserted on its own, with no enclosing transaction.
                dbHelper.getWritableDatabase().insert("groups", null, values);
            }
        }
        isLocked = false;
    }

    /**
     * 删除指定分组
     * 
     * @param context
     * @param group
     */
    public static void deleteGroups(Context context, Group group) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        // Removes only the group row for the current doctor. Patient rows that still carry this
        // groupId are left as they are.
        dbHelper.getWritableDatabase().delete("groups", "groupId=? and doctorId=?", new String[] { group.getGroupId(), UserDao.getDoctorId() });
    }

    /**
     * 创建分组
     * 
     * @param context
     * @param group
     */
    public static void updateGroup(Context context, Group group) {
        // Works as an insert-or-replace. The cursor is used only for its row count. If any row has
        // the same groupId for the current doctor, those rows are deleted, and then the new values
        // are always inserted. The delete filters on the logged-in doctor, but the inserted
        // doctorId comes from the bean.
        DBHelper dbHelper = DBHelper.getInstance(context);
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from groups where groupId=? and doctorId=?", new String[] { group.getGroupId(), UserDao.getDoctorId() });
        int num = cursor.getCount();
        ContentValues values = new ContentValues();
        values.put("groupId", group.getGroupId());
        values.put("groupName", group.getGroupName());
        values.put("doctorId", group.getDoctorId());
        values.put("status", group.getStatus());
        values.put("createDate", group.getCreateDate());
        values.put("timestamp", group.getTimestamp());
        if (num > 0) {
            dbHelper.getWritableDatabase().delete("groups", "groupId=? and doctorId=?", new String[] { group.getGroupId() + "", UserDao.getDoctorId() });
        }
        dbHelper.getWritableDatabase().insert("groups", null, values);
        cursor.close();
    }
    
    /**
     * 将未分组和黑名单排到第一个和最后一个
     * @param groups
     * @return
     */
    private static List<Group> orderGroups(List<Group> groups){
        // A null or empty list is returned unchanged, as the same reference.
        if(groups==null||groups.size()==0){
            return groups;
        }
        // These placeholders have no groupId, so when no name matches, the isNotBlank checks below
        // fail and the order stays as it is. If several groups share a matching name, the last one
        // in the list wins.
        Group ungrouped=new Group();
        Group blacklist=new Group();
        for(Group group:groups){
            if("未分组".equals(group.getGroupName())){
                ungrouped=group;
            }
            if("黑名单".equals(group.getGroupName())){
                blacklist=group;
            }
        }
        // Copying into a new LinkedList leaves the caller's list unchanged. For example, [A, 黑名单,
        // 未分组, B] becomes [未分组, A, B, 黑名单].
        LinkedList<Group> lList=new LinkedList<Group>(groups);

        if(StringUtils.isNotBlank(ungrouped.getGroupId())){
            lList.remove(ungrouped);
            lList.addFirst(ungrouped);
        }
        if(StringUtils.isNotBlank(blacklist.getGroupId())){
            lList.remove(blacklist);
            lList.addLast(blacklist);
        }
        return new ArrayList<Group>(lList);
    }

    /**
     * 通过组名查询群组
     * 
     * @param context
     * @param groupName
     * @return
     */
    public static List<Group> getGroupByName(Context context, String groupName) {
        // This query does not filter by doctorId, so groups of any doctor with this name match. It
        // returns null, not an empty list, when nothing matches, so callers must check for null.
        List<Group> list = new ArrayList<Group>();
        DBHelper dbHelper = DBHelper.getInstance(context);
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from groups where groupName=?", new String[] { groupName });
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Group group = new Group();
                group.setGroupId(cursor.getString(1));
                group.setGroupName(cursor.getString(2));
                group.setDoctorId(cursor.getString(3));
                group.setStatus(cursor.getString(4));
                group.setCreateDate(cursor.getString(5));
                group.setTimestamp(cursor.getString(6));
                list.add(group);
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 删除病患
     * 
     * @param context
     * @param patientId
     */
    public static void deletePatient(Context context, String patientId) {
        // Deletes only the current doctor's row for this patientId. It runs outside LOCK.
        DBHelper dbHelper = DBHelper.getInstance(context);
        dbHelper.getWritableDatabase().delete("patients", "patientId=? and doctorId=?", new String[] { patientId, UserDao.getDoctorId() });
    }

    /**
     * 获取指定分组下的病患列表
     * 
     * @param context
     * @param groupId
     * @return
     */
    public static List<Patient> getPatientByGroups(Context context, String groupId) {
        // Sorts by patientName using Android's LOCALIZED collation, which follows the device
        // locale, and breaks ties by phoneNo. The cursor is closed after the synchronized block
        // ends.
        DBHelper dbHelper = DBHelper.getInstance(context);
        List<Patient> lstPatient = new ArrayList<Patient>();
        Cursor cursor = null;
        isLocked = true;
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from patients where groupId=? and doctorId=? order by patientName COLLATE LOCALIZED asc, phoneNo asc", new String[] { groupId, UserDao.getDoctorId() });
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lstPatient.add(setPatientData(cursor));
                cursor.moveToNext();
            }
        }
        isLocked = false;
        cursor.close();
        return lstPatient;
    }

    /**
     * 获取所有病患数据
     * 
     * @param context
     * @return
     */
    public static List<Patient> getPatient(Context context) {
        // Returns every patient of the current doctor in any group, sorted the same way as
        // getPatientByGroups, or an empty list if there are none.
        DBHelper dbHelper = DBHelper.getInstance(context);
        List<Patient> lstPatient = new ArrayList<Patient>();
        Cursor cursor = null;
        isLocked = true;
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from patients where doctorId=? order by patientName COLLATE LOCALIZED asc, phoneNo asc", new String[] { UserDao.getDoctorId() });
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lstPatient.add(setPatientData(cursor));
                cursor.moveToNext();
            }
        }
        isLocked = false;
        cursor.close();
        return lstPatient;
    }

    /**
     * 通过病患ID获取指定病患信息
     * 
     * @param context
     * @param patientId
     * @return
     */
    public static Patient getPatientByPatientId(Context context, String patientId) {
        // Returns the first matching row as a Patient, or null if there is no match.
        DBHelper dbHelper = DBHelper.getInstance(context);
        Cursor cursor = null;
        isLocked = true;
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from patients where patientId=? and doctorId=?", new String[] { patientId, UserDao.getDoctorId() });
            if (cursor.getCount() > 0) {
                List<Patient> lstPatient = new ArrayList<Patient>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    lstPatient.add(setPatientData(cursor));
                    cursor.moveToNext();
                }
                // The early return skips the code after the block, so this branch closes the
                // cursor and clears isLocked itself.
                cursor.close();
                isLocked = false;
                return lstPatient.get(0);
            }
        }
        isLocked = false;
        cursor.close();
        return null;
    }

    /**
     * 通过主账户ID获取指定病患信息
     * 
     * @param context
     * @param mainUserId
     * @return
     */
    public static Patient getPatientByMainUserId(Context context, String mainUserId) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from patients where mainUserId=? and doctorId=?",
                new String[] { StringUtils.nullStrToEmpty( mainUserId), StringUtils.nullStrToEmpty( UserDao.getDoctorId()) });
        // Only the first matching row is returned. Any further rows are mapped and then dropped.
        if (cursor.getCount() > 0) {
            List<Patient> lstPatient = new ArrayList<Patient>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lstPatient.add(setPatientData(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return lstPatient.get(0);
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 通过手机号获取指定病患信息
     * 
     * @param context
     * @param phoneNo
     * @return
     */
    public static Patient getPatientByPhone(Context context, String phoneNo) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        // phoneNo must match exactly, with no wildcard. The result is the first match, or null.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from patients where phoneNo=? and doctorId=?", new String[] { phoneNo, UserDao.getDoctorId() });
        if (cursor.getCount() > 0) {
            List<Patient> lstPatient = new ArrayList<Patient>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lstPatient.add(setPatientData(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return lstPatient.get(0);
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 通过病患姓名或者电话查询病患
     * 
     * @param context
     * @param phoneOrName
     * @return
     */
    public static List<Patient> getPatientByPhoneorName(Context context, String phoneOrName) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        // The input is wrapped in % on both sides and matched against either the name or the phone
        // number. For example, "138" matches phone "13800001111". A % or _ typed by the user acts
        // as a wildcard. SQLite LIKE ignores case only for ASCII letters. The method returns null
        // when nothing matches.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from patients where (patientName like ? or phoneNo like ?) and doctorId=? order by patientName COLLATE LOCALIZED asc, phoneNo asc", new String[] { "%" + phoneOrName + "%", "%" + phoneOrName + "%", UserDao.getDoctorId() });
        if (cursor.getCount() > 0) {
            List<Patient> list = new ArrayList<Patient>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Patient patient = setPatientData(cursor);
                list.add(patient);
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 保存病患信息
     * 
     * @param context
     * @param patients
     */
    public static void addPatients(Context context, List<Patient> patients) {
        
        //只保存patientStatus为2的病患，其余病患从数据库删除
        Iterator<Patient> it=patients.iterator();
        // Filters the caller's list in place through Iterator.remove, so the list must support
        // removal. Each patient whose status is not "2" is deleted from the table and dropped from
        // the list. Each one kept has its areaCode rewritten through StringUtils.getAreaCode
        // before it is stored.
        while(it.hasNext()){
            Patient patient=it.next();
            if(!"2".equals(patient.getPatientStatus())){
                // These deletes run one at a time, before the transaction below and outside LOCK.
                PatientDao.deletePatient(context, patient.getPatientId());
                it.remove();
            }else{
              //处理区号
                patient.setAreaCode(StringUtils.getAreaCode(patient.getAreaCode()));
            }
        }

        // 保存所有病患
        DBHelper dbHelper = DBHelper.getInstance(context);
        Cursor cursor = null;
        isLocked = true;
        synchronized (LOCK) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // All the replacements below commit together. setTransactionSuccessful is reached only
            // when the loop finishes, and endTransaction in finally rolls back everything if any
            // step throws.
            db.beginTransaction();
            try {
            for (Patient patient : patients) {
                // For each patient, any existing row with the same id for the current doctor is
                // deleted before the insert. If the list holds the same id twice, the later entry
                // is the one that stays.
                cursor = db.rawQuery("select * from patients where patientId=? and doctorId=?", new String[] { patient.getPatientId(), UserDao.getDoctorId() });
                if (cursor.getCount() > 0) {
                    db.delete("patients", "patientId=? and doctorId=?", new String[] { patient.getPatientId(), UserDao.getDoctorId() });
                }
                db.insert("patients", null, PatientToContentValues(patient));
                // Each per-patient cursor is closed in the same iteration, once the insert has
                // run.
                if (cursor != null)
                    cursor.close();
            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                // Clearing isLocked in finally resets the flag even when an exception leaves the
                // method. The reset after the block covers the normal path again.
                isLocked = false;
            }
        }
        isLocked = false;
    }

    /**
     * 更新病患信息
     * 
     * @param context
     * @param patient
     */
    public static void updatePatient(Context context, Patient patient) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        // Appending "" turns a null id into the text "null" for the lookup, while the delete binds
        // getPatientId() directly. The row is replaced through delete and insert, outside LOCK.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from patients where patientId=? and doctorId=?", new String[] { patient.getPatientId() + "", UserDao.getDoctorId() });
        if (cursor.getCount() > 0) {
            dbHelper.getWritableDatabase().delete("patients", "patientId=? and doctorId=?", new String[] { patient.getPatientId(), UserDao.getDoctorId() });
        }
        dbHelper.getWritableDatabase().insert("patients", null, PatientToContentValues(patient));
        cursor.close();
    }

    /**
     * Counts the current doctor's patients whose groupName is not 黑名单. Rows with a NULL groupName
     * are also left out, because <> against NULL is never true in SQL.
     */
    public static int getMyPatientsCount(Context context) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        int result = 0;
        isLocked = true;
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from patients where doctorId=? and groupName<>'黑名单'", new String[] { StringUtils.nullStrToEmpty(UserDao.getDoctorId()) });
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        isLocked = false;
        return result;
    }

    /**
     * 将病患实体数据转换为对应的数据库字段
     * 
     * @param patient
     * @return
     */
    private static ContentValues PatientToContentValues(Patient patient) {
        // Each key must name a column of patients. setPatientData reads these same 18 fields back
        // by position 1 to 18 in this exact order, so adding or moving a field means changing both
        // methods and the table.
        ContentValues values = new ContentValues();
        values.put("patientId", patient.getPatientId());
        values.put("groupId", patient.getGroupId());
        values.put("groupName", patient.getGroupName());
        values.put("doctorId", patient.getDoctorId());
        values.put("patientName", patient.getPatientName());
        values.put("headPic", patient.getHeadPic());
        values.put("patientSex", patient.getPatientSex());
        values.put("birthday", patient.getBirthday());
        values.put("address", patient.getAddress());
        values.put("phoneNo", patient.getPhoneNo());
        values.put("areaCode", patient.getAreaCode());
        values.put("patientTimeStamp", patient.getPatientTimeStamp());
        values.put("groupTimeStamp", patient.getGroupTimeStamp());
        values.put("status", patient.getStatus());
        values.put("mainUserId", patient.getMainUserId());
        values.put("age", patient.getAge());
        values.put("patientStatus", patient.getPatientStatus());
        values.put("certificateId", patient.getCertificateId());
        return values;
    }

    /**
     * 将数据库Patient表中获取到的数据转换为病患数据实体
     * 
     * @param cursor
     * @return
     */
    private static Patient setPatientData(Cursor cursor) {
        // Reads the row the cursor is on now; the caller must have positioned it. This relies on
        // select * returning the columns in table order, with column 0 not mapped to any field.
        Patient patient = new Patient();
        patient.setPatientId(cursor.getString(1));
        patient.setGroupId(cursor.getString(2));
        patient.setGroupName(cursor.getString(3));
        patient.setDoctorId(cursor.getString(4));
        patient.setPatientName(cursor.getString(5));
        patient.setHeadPic(cursor.getString(6));
        patient.setPatientSex(cursor.getString(7));
        patient.setBirthday(cursor.getString(8));
        patient.setAddress(cursor.getString(9));
        patient.setPhoneNo(cursor.getString(10));
        patient.setAreaCode(cursor.getString(11));
        patient.setPatientTimeStamp(cursor.getString(12));
        patient.setGroupTimeStamp(cursor.getString(13));
        patient.setStatus(cursor.getString(14));
        patient.setMainUserId(cursor.getString(15));
        patient.setAge(cursor.getString(16));
        patient.setPatientStatus(cursor.getString(17));
        patient.setCertificateId(cursor.getString(18));
        return patient;
    }
}
