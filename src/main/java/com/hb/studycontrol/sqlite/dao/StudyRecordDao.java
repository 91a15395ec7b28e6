package com.hb.studycontrol.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hb.studycontrol.sqlite.model.DBStudyRecord;

/**
 * 学习记录表（每个用户每个课件一条）：学习服务写入，清除缓存时按用户删除
 */
public class StudyRecordDao {

    private static final String TABLE = "study_record";
    private static SQLiteOpenHelper helper;

    /**
     * 打开数据库；应用启动时调用一次（再次调用不变）
     */
    public static synchronized void init(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "study_record.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT NOT NULL, course_id TEXT, courseware_id TEXT NOT NULL,"
                            + " position INTEGER, progress INTEGER, study_time INTEGER, PRIMARY KEY (user_id, courseware_id))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * 保存（新增或覆盖）用户在课件上的学习记录
     */
    public static void saveStudyRecord(String userId, String courseId, String courseWareId, long position, int progress, long studyTime) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("course_id", courseId);
        values.put("courseware_id", courseWareId);
        values.put("position", position);
        values.put("progress", progress);
        values.put("study_time", studyTime);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 用户在课件上的学习记录，没有时返回 null
     */
    public static DBStudyRecord getStudyRecord(String userId, String courseWareId) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"course_id", "position", "progress", "study_time"},
                "user_id = ? AND courseware_id = ?", new String[]{userId, courseWareId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new DBStudyRecord(userId, cursor.getString(0), courseWareId, cursor.getLong(1), cursor.getInt(2), cursor.getLong(3));
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除用户的全部学习记录
     */
    public static void deleteStudyRecord(String userId) {
        helper.getWritableDatabase().delete(TABLE, "user_id = ?", new String[]{userId});
    }
}
