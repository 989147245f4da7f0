/*
 * Stores and queries a doctor's contacts and contact groups in two SQLite tables, doctors and
 * doctor_groups, reached through the DBHelper singleton built on MyApplication.CONTEXT. Most
 * queries and writes are scoped to the signed-in doctor returned by UserDao.getDoctorId(), stored
 * as relDoctorId on doctors rows and as doctorId on doctor_groups rows, though some lookups by id
 * ignore it. Doctor rows are read by column position in setDoctorData and written by column name
 * in DoctorToContentValues, so both must track the table layout. Some methods serialize on the
 * shared LOCK and raise the isLocked flag around that block; the rest use the database directly.
 */
package com.ixdavex.bybaselib.DB.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdavex.bybaselib.DB.DBHelper;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DoctorDao {
    /**
     * Monitor shared by the methods that wrap their database work in synchronized (LOCK); the
     * other methods here do not take it.
     */
    public static final String LOCK = "LOCK";
    /**
     * Set true before a method waits on LOCK and set false after it leaves the block, so other
     * code can check whether such an operation is under way; every locking method here shares this
     * one static field.
     */
    public static boolean isLocked;
    
    /**
     * The aggregate query yields exactly one row, and ifnull turns the NULL max of a user with no
     * doctor rows into '', so the loop runs once and an empty result means no stored timestamp.
     */
    public static String getMaxDoctortTimeStamp() {
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        String maxTimeStamp = "";
        isLocked = true;
        synchronized (LOCK) {
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select ifnull( max(doctorTimeStamp),'') from doctors where relDoctorId=?",
                    new String[]{UserDao.getDoctorId()});
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                maxTimeStamp = cursor.getString(0);

            }
            cursor.close();
        }
        isLocked = false;
        return maxTimeStamp;
    }

    /**
     * Same one-row aggregate as getMaxDoctortTimeStamp, taken over groupTimeStamp instead.
     */
    public static String getMaxGroupTimeStamp() {
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        String maxTimeStamp = "";
        isLocked = true;
        synchronized (LOCK) {
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select ifnull( max(groupTimeStamp),'') from doctors where relDoctorId=?",
                    new String[]{UserDao.getDoctorId()});
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                maxTimeStamp = cursor.getString(0);

            }
            cursor.close();
        }
        isLocked = false;
        return maxTimeStamp;
    }

    /**
     * Blanks both timestamp columns on all of the current doctor's rows; afterwards both max
     * queries return '', since the max over only '' values is ''.
     */
    public static void setMaxDoctorVersion() {
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        ContentValues cv = new ContentValues();
        cv.put("doctorTimeStamp", "");
        cv.put("groupTimeStamp", "");
        String whereClause = "relDoctorId=?";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update("doctors", cv, whereClause,
                new String[]{UserDao.getDoctorId()});

    }


    /**
     * Deletes the current doctor's groups one row at a time through deleteGroups; an empty result
     * from getGroups deletes nothing, and rows in the doctors table are left as they are.
     */
    public static void emptyGroup() {
        List<DoctorGroup> list = getGroups();
        if(list!=null && list.size()>0){
            for(DoctorGroup group:list){
                deleteGroups(group.getGroupId());
            }
        }
    }
    /**
     * Columns are read by positions 1 to 5 of select *, so doctor_groups must keep doctorId,
     * groupId, groupName, status and createDate in that order; column 0 is skipped. Returns an
     * empty list, never null, when there are no rows.
     */
    public static List<DoctorGroup> getGroups() {
        List<DoctorGroup> list = new ArrayList<>();
        isLocked = true;
        synchronized (LOCK) {
            Cursor cursor = DBHelper.getInstance(MyApplication.CONTEXT).getReadableDatabase().rawQuery("select * from doctor_groups where doctorId=?",
                    new String[]{UserDao.getDoctorId()});
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                DoctorGroup model = new DoctorGroup();
                model.setDoctorId(cursor.getString(1));
                model.setGroupId(cursor.getString(2));
                model.setGroupName(cursor.getString(3));
                model.setStatus(cursor.getString(4));
                model.setCreateDate(cursor.getString(5));
                list.add(model);
            }
            cursor.close();
        }
        isLocked = false;
        return list;
    }

    /**
     * Matches on groupId alone, without the current-doctor filter, and runs outside LOCK. When
     * several rows match, all are built but only the first is returned; null means none.
     */
    public static DoctorGroup getGroupsByGroupId(String groupId) {
        SQLiteDatabase db = DBHelper.getInstance(MyApplication.CONTEXT).getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from doctor_groups where groupId=?",
                new String[]{groupId});
        if (cursor.getCount() > 0) {
            List<DoctorGroup> list = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                DoctorGroup model = new DoctorGroup();
                model.setDoctorId(cursor.getString(1));
                model.setGroupId(cursor.getString(2));
                model.setGroupName(cursor.getString(3));
                model.setStatus(cursor.getString(4));
                model.setCreateDate(cursor.getString(5));
                list.add(model);
            }
            cursor.close();
            return list.get(0);
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Scoped to the current doctor; returns the first row with this exact name, or null.
     */
    public static DoctorGroup getGroupsByGroupName(String groupName) {
        SQLiteDatabase db = DBHelper.getInstance(MyApplication.CONTEXT).getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from doctor_groups where groupName=? and doctorId=?",
                new String[]{groupName, UserDao.getDoctorId()});
        if (cursor.getCount() > 0) {
            List<DoctorGroup> list = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                DoctorGroup model = new DoctorGroup();
                model.setDoctorId(cursor.getString(1));
                model.setGroupId(cursor.getString(2));
                model.setGroupName(cursor.getString(3));
                model.setStatus(cursor.getString(4));
                model.setCreateDate(cursor.getString(5));
                list.add(model);
            }
            cursor.close();
            return list.get(0);
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Replaces each group under LOCK by deleting any row with its groupId for the current doctor
     * and then inserting a fresh one.
     */
    public static void addGroups(List<DoctorGroup> models) {
        // orderGroups keeps only groups with status "1" and moves the "未分组" group to the front, so
        // that group is inserted first; it also removes entries from the caller's list.
        models = orderGroups(models);
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        isLocked = true;
        Cursor cursor = null;
        synchronized (LOCK) {
            for (DoctorGroup model : models) {
                cursor = dbHelper.getReadableDatabase().rawQuery("select * from doctor_groups where groupId=? and doctorId=?",
                        new String[]{"" + model.getGroupId(), UserDao.getDoctorId()});
                // The code deletes and then inserts rather than updating, so the stored row takes
                // every field from the model, including doctorId.
                if (cursor.getCount() > 0) {
                    dbHelper.getWritableDatabase().delete("doctor_groups",
                            "groupId=? and doctorId=?",
                            new String[]{"" + model.getGroupId(), UserDao.getDoctorId()});
                }
                cursor.close();
                ContentValues cv = new ContentValues();
                cv.put("doctorId", model.getDoctorId());
                cv.put("groupId", model.getGroupId());
                cv.put("groupName", model.getGroupName());
                cv.put("status", model.getStatus());
                cv.put("createDate", model.getCreateDate());
                dbHelper.getWritableDatabase().insert("doctor_groups", null, cv);
            }
        }
        isLocked = false;
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Single-group form of the delete-then-insert above, without the status filtering or
     * reordering done by orderGroups.
     */
    public static void addGroups(DoctorGroup model) {
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        isLocked = true;
        Cursor cursor = null;
        synchronized (LOCK) {
            cursor = dbHelper.getReadableDatabase().rawQuery("select * from doctor_groups where groupId=? and doctorId=?",
                    new String[]{"" + model.getGroupId(), UserDao.getDoctorId()});
            if (cursor.getCount() > 0) {
                dbHelper.getWritableDatabase().delete("doctor_groups",
                        "groupId=? and doctorId=?",
                        new String[]{"" + model.getGroupId(), UserDao.getDoctorId()});
            }
            ContentValues cv = new ContentValues();
            cv.put("doctorId", model.getDoctorId());
            cv.put("groupId", model.getGroupId());
            cv.put("groupName", model.getGroupName());
            cv.put("status", model.getStatus());
            cv.put("createDate", model.getCreateDate());
            dbHelper.getWritableDatabase().insert("doctor_groups", null, cv);
        }
        isLocked = false;
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Concatenating with "" turns a null groupId into the text "null", which then matches only a
     * group stored under that literal id.
     */
    public static void deleteGroups(String groupId) {
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        dbHelper.getWritableDatabase().delete("doctor_groups",
                "groupId=? and doctorId=?",
                new String[]{"" + groupId, UserDao.getDoctorId()});
    }


    /**
     * Upsert without LOCK: updates the current doctor's row for this groupId if one exists,
     * otherwise inserts the model as a new row.
     */
    public static void updateGroup(DoctorGroup model) {
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from doctor_groups where groupId=? and doctorId=?",
                new String[]{"" + model.getGroupId(), UserDao.getDoctorId()});
        int rows = cursor.getCount();
        ContentValues cv = new ContentValues();
        cv.put("doctorId", model.getDoctorId());
        cv.put("groupId", model.getGroupId());
        cv.put("groupName", model.getGroupName());
        cv.put("status", model.getStatus());
        cv.put("createDate", model.getCreateDate());
        if (rows > 0) {
            dbHelper.getWritableDatabase().update("doctor_groups", cv,
                    "groupId=? and doctorId=?",
                    new String[]{"" + model.getGroupId(), UserDao.getDoctorId()});
        } else {
            dbHelper.getWritableDatabase().insert("doctor_groups", null, cv);
        }
        cursor.close();
    }

    /**
     * Applies a batch of doctor changes in a single transaction under LOCK, so the whole list is
     * committed together at setTransactionSuccessful and endTransaction.
     */
    public static void addDoctors(List<Doctor> list) {
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        isLocked = true;
        Cursor cursor = null;
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (Doctor doctor : list) {
                cursor = db.rawQuery("select * from doctors where doctorId=? and relDoctorId=?",
                        new String[]{doctor.getDoctorId(), UserDao.getDoctorId()});
                // The existence check matches doctorId and the current doctor only, while the
                // deletes below also require the doctor's groupId.
                int rows = cursor.getCount();
                cursor.close();
                // Status "1" means keep: any matching row is deleted and the doctor is re-inserted
                // under the current doctor, while any other status only deletes. Status "1" with a
                // stored row replaces it, status "0" with a stored row removes it, and status "0"
                // with no row does nothing.
                if ("1".equals(doctor.getStatus())) {
                    if (rows > 0) {
                        db.delete("doctors", "doctorId=? and relDoctorId=? and groupId=?",
                                new String[]{doctor.getDoctorId(), UserDao.getDoctorId(), doctor.getGroupId()});
                    }
                    // Sets relDoctorId on the passed object itself before converting it, so the
                    // new row belongs to the signed-in doctor.
                    doctor.setRelDoctorId(UserDao.getDoctorId());
                    ContentValues mContentValues = DoctorToContentValues(doctor);
                    db.insert("doctors", null, mContentValues);
                } else {
                    if (rows > 0) {
                        db.delete("doctors", "doctorId=? and relDoctorId=? and groupId=?",
                                new String[]{doctor.getDoctorId(), UserDao.getDoctorId(), doctor.getGroupId()});
                    }
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        isLocked = false;
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Removes every row for this doctorId regardless of relDoctorId, so the doctor disappears from
     * every relDoctorId's set, not only the current one.
     */
    public static void deleteDoctor(String doctorId) {
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        isLocked = true;
        Cursor cursor = null;
        synchronized (LOCK) {
            cursor = dbHelper.getReadableDatabase().rawQuery("select * from doctors where doctorId=?",
                    new String[]{doctorId});
            if (cursor.getCount() > 0) {
                dbHelper.getWritableDatabase().delete("doctors", "doctorId=?",
                        new String[]{doctorId});
            }
        }
        isLocked = false;
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 根据姓名查询所有会医的医生
     */
    public static List<Doctor> getDoctorListByName(String doctorName) {
        SQLiteDatabase db = DBHelper.getInstance(MyApplication.CONTEXT).getReadableDatabase();
        // The name is wrapped as %name%, so "Li" matches any name containing Li, and an empty name
        // matches every non-null name. Only rows with relStatus 2 and status 1 are returned,
        // sorted with Android's LOCALIZED collation. No match gives null, not an empty list.
        Cursor cursor = db.rawQuery("select * from doctors where doctorName like ? and relDoctorId = ? and relStatus = 2 and status = 1 order by doctorName COLLATE LOCALIZED asc",
                new String[]{"%" + doctorName + "%", UserDao.getDoctorId()});
        if (cursor.getCount() > 0) {
            List<Doctor> list = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Doctor doctor = setDoctorData(cursor);
                list.add(doctor);
            }
            cursor.close();
            return list;
        }
        cursor.close();
        return null;
    }

    /**
     * 根据groupID查询会诊的医生
     */
    public static List<Doctor> getDoctorListByGroupId(String groupId) {
        SQLiteDatabase db = DBHelper.getInstance(MyApplication.CONTEXT).getReadableDatabase();
        // Same filters and order as the name search, keyed on groupId; returns null rather than an
        // empty list when the group has no matching doctors.
        Cursor cursor = db.rawQuery("select * from doctors where groupId = ? and relDoctorId = ? and relStatus = 2 and status = 1 order by doctorName COLLATE LOCALIZED asc",
                new String[]{groupId, UserDao.getDoctorId()});
        if (cursor.getCount() > 0) {
            List<Doctor> list = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Doctor doctor = setDoctorData(cursor);
                list.add(doctor);
            }
            cursor.close();
            return list;
        }
        cursor.close();
        return null;
    }

    /**
     * 根据groupID查询会诊的医生，doctorType为2的不显示
     */
    public static List<Doctor> getDoctorListByGroupIdExceptType2(String groupId) {
        SQLiteDatabase db = DBHelper.getInstance(MyApplication.CONTEXT).getReadableDatabase();
        // doctorType <> 2 also drops rows whose doctorType is NULL, because a comparison with NULL
        // is not true in SQL.
        Cursor cursor = db.rawQuery("select * from doctors where groupId = ? and relDoctorId = ? and relStatus = 2 and status = 1 and doctorType <> 2 order by doctorName COLLATE LOCALIZED asc",
                new String[]{groupId, UserDao.getDoctorId()});
        if (cursor.getCount() > 0) {
            List<Doctor> list = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Doctor doctor = setDoctorData(cursor);
                list.add(doctor);
            }
            cursor.close();
            return list;
        }
        cursor.close();
        return null;
    }


    /**
     * 根据doctorId查询doctor
     */
    public static List<Doctor> getDoctorListBydoctorId(String doctorId) {
        SQLiteDatabase db = DBHelper.getInstance(MyApplication.CONTEXT).getReadableDatabase();
        // Not limited to the current doctor, so the list can hold one row for each relDoctorId
        // that stores this doctor.
        Cursor cursor = db.rawQuery("select * from doctors where doctorId = ? and relStatus = 2 and status = 1",
                new String[]{doctorId});
        if (cursor.getCount() > 0) {
            List<Doctor> list = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Doctor doctor = setDoctorData(cursor);
                list.add(doctor);
            }
            cursor.close();
            return list;
        }
        cursor.close();
        return null;
    }

    /**
     * 根据doctorId查询doctor
     */
    public static Doctor getDoctorBydoctorId(String doctorId) {
        SQLiteDatabase db = DBHelper.getInstance(MyApplication.CONTEXT).getReadableDatabase();
        // Same query as getDoctorListBydoctorId, but returns only the first matching row, or null.
        Cursor cursor = db.rawQuery("select * from doctors where doctorId = ? and relStatus = 2 and status = 1",
                new String[]{doctorId});
        if (cursor.getCount() > 0) {
            List<Doctor> list = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Doctor doctor = setDoctorData(cursor);
                list.add(doctor);
            }
            cursor.close();
            if (list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }

        }
        cursor.close();
        return null;
    }

    /**
     * 通过mainUserId查找会诊医生
     */
    public static List<Doctor> getDoctorListByIxdavexId(String ixdavexId) {
        SQLiteDatabase db = DBHelper.getInstance(MyApplication.CONTEXT).getReadableDatabase();
        // Matches on mainUserId with the relStatus 2 and status 1 filters and no relDoctorId
        // scope; returns null when nothing matches.
        Cursor cursor = db.rawQuery("select * from doctors where mainUserId = ? and relStatus = 2 and status = 1",
                new String[]{ixdavexId});
        if (cursor.getCount() > 0) {
            List<Doctor> list = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Doctor doctor = setDoctorData(cursor);
                list.add(doctor);
            }
            cursor.close();
            return list;
        }
        cursor.close();
        return null;
    }


    /**
     * Moves the doctor to another group only within the current doctor's rows; no row is inserted
     * when none matches.
     */
    public static void updetaDoctorGroup(String docotrId, String groupId) {
        DBHelper dbHelper = DBHelper.getInstance(MyApplication.CONTEXT);
        ContentValues cv = new ContentValues();
        cv.put("groupId", groupId);
        String whereClause = "doctorId=? and relDoctorId = ?";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update("doctors", cv, whereClause,
                new String[]{docotrId, UserDao.getDoctorId()});
    }

    /**
     * Maps columns 1 to 41 of select * from doctors by position, so the table's column order must
     * match this list exactly. A column added in the middle would shift every later field. Column
     * 0 is not read.
     */
    private static Doctor setDoctorData(Cursor cursor) {
        Doctor model = new Doctor();
        model.setDoctorId(cursor.getString(1));
        model.setDoctorName(cursor.getString(2));
        model.setDoctorSex(cursor.getString(3));
        model.setPhoneNo(cursor.getString(4));
        model.setEmail(cursor.getString(5));
        model.setCertificateId(cursor.getString(6));
        model.setBirthday(cursor.getString(7));
        model.setGraduateSchool(cursor.getString(8));
        model.setWebsite(cursor.getString(9));
        model.setSignPassword(cursor.getString(10));
        model.setTitleId(cursor.getString(11));
        model.setTitleName(cursor.getString(12));
        model.setAddress(cursor.getString(13));
        model.setQrCodeNum(cursor.getString(14));
        model.setQrCode(cursor.getString(15));
        model.setHeadPic(cursor.getString(16));
        model.setSignaturePic(cursor.getString(17));
        model.setPracticingPhysician(cursor.getString(18));
        model.setPracticingPic(cursor.getString(19));
        model.setMemo(cursor.getString(20));
        model.setEmployeeCardPic(cursor.getString(21));
        model.setCreateDate(cursor.getString(22));
        model.setStatus(cursor.getString(23));
        model.setAuthDate(cursor.getString(24));
        model.setAuthOpinion(cursor.getString(25));
        model.setAccountSource(cursor.getString(26));
        model.setAccountId(cursor.getString(27));
        model.setInviteCode(cursor.getString(28));
        model.setAreaCode(cursor.getString(29));
        model.setDoctorType(cursor.getString(30));
        model.setResearchFindings(cursor.getString(31));
        model.setIntroduction(cursor.getString(32));
        model.setGroupId(cursor.getString(33));
        model.setHospName(cursor.getString(34));
        model.setDeptName(cursor.getString(35));
        model.setGroupTimeStamp(cursor.getString(36));
        model.setDoctorTimeStamp(cursor.getString(37));
        model.setRelDoctorId(cursor.getString(38));
        model.setMainUserId(cursor.getString(39));
        model.setIsVertificate(cursor.getString(40));
        model.setRelStatus(cursor.getString(41));
        return model;
    }

    /**
     * Writes by column name, including relDoctorId and relStatus, so its key set must stay in step
     * with the positional reads in setDoctorData when columns change.
     */
    private static ContentValues DoctorToContentValues(Doctor doctor) {
        ContentValues cv = new ContentValues();
        cv.put("doctorId", doctor.getDoctorId());
        cv.put("doctorName", doctor.getDoctorName());
        cv.put("doctorSex", doctor.getDoctorSex());
        cv.put("phoneNo", doctor.getPhoneNo());
        cv.put("email", doctor.getEmail());
        cv.put("certificateId", doctor.getCertificateId());
        cv.put("birthday", doctor.getBirthday());
        cv.put("graduateSchool", doctor.getGraduateSchool());
        cv.put("website", doctor.getWebsite());
        cv.put("signPassword", doctor.getSignPassword());
        cv.put("titleId", doctor.getTitleId());
        cv.put("titleName", doctor.getTitleName());
        cv.put("address", doctor.getAddress());
        cv.put("qrCodeNum", doctor.getQrCodeNum());
        cv.put("qrCode", doctor.getQrCode());
        cv.put("headPic", doctor.getHeadPic());
        cv.put("signaturePic", doctor.getSignaturePic());
        cv.put("practicingPhysician", doctor.getPracticingPhysician());
        cv.put("practicingPic", doctor.getPracticingPic());
        cv.put("memo", doctor.getMemo());
        cv.put("employeeCardPic", doctor.getEmployeeCardPic());
        cv.put("createDate", doctor.getCreateDate());
        cv.put("status", doctor.getStatus());
        cv.put("authDate", doctor.getAuthDate());
        cv.put("authOpinion", doctor.getAuthOpinion());
        cv.put("accountSource", doctor.getAccountSource());
        cv.put("accountId", doctor.getAccountId());
        cv.put("inviteCode", doctor.getInviteCode());
        cv.put("areaCode", doctor.getAreaCode());
        cv.put("doctorType", doctor.getDoctorType());
        cv.put("researchFindings", doctor.getResearchFindings());
        cv.put("introduction", doctor.getIntroduction());
        cv.put("groupId", doctor.getGroupId());
        cv.put("hospName", doctor.getHospName());
        cv.put("deptName", doctor.getDeptName());
        cv.put("groupTimeStamp", doctor.getGroupTimeStamp());
        cv.put("doctorTimeStamp", doctor.getDoctorTimeStamp());
        cv.put("relDoctorId", doctor.getRelDoctorId());
        cv.put("mainUserId", doctor.getMainUserId());
        cv.put("isVertificate", doctor.getIsVertificate());
        cv.put("relStatus", doctor.getRelStatus());
        return cv;
    }

    /**
     * Null or empty input is returned as is. Otherwise groups whose status is not "1" are dropped,
     * the one named "未分组" is pulled out and put first, and a new ArrayList is returned; the input
     * list is also left without the removed entries. For example, [A status 1, 未分组 status 1, B
     * status 0] becomes [未分组, A].
     */
    private static List<DoctorGroup> orderGroups(List<DoctorGroup> list) {
        if (list != null && list.size() != 0) {
            DoctorGroup ungroup = new DoctorGroup();
            Iterator<DoctorGroup> iterator = list.iterator();
            while (iterator.hasNext()) {
                DoctorGroup g = iterator.next();
                if (!"1".equals(g.getStatus())) {
                    iterator.remove();
                    continue;
                }
                // If several groups carry this name, each is removed and only the last one seen is
                // kept for the front.
                if ("未分组".equals(g.getGroupName())) {
                    iterator.remove();
                    ungroup = g;
                }
            }
            LinkedList<DoctorGroup> tmpList = new LinkedList<>(list);
            // When no such group was found, ungroup is still the empty placeholder created above,
            // and it is added only if its groupId passes isNotBlank.
            if (StringUtils.isNotBlank(ungroup.getGroupId())) {
                tmpList.addFirst(ungroup);
            }
            list = new ArrayList<>(tmpList);
        }
        return list;
    }

}
