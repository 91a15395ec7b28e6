package com.hb.paper.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hb.paper.sqlite.model.DBPopQuestion;

/**
 * 弹题缓存表 pop_question(userId, courseWareId, questionJson)
 */
public class PopQuestionDao {

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "paper.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE pop_question (userId TEXT, courseWareId TEXT, questionJson TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static Helper helper;
    private static Context helperContext;

    /** 库内没有上下文参数：取当前应用 */
    public static synchronized SQLiteDatabase db() {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (helper == null || helperContext != context) {
            helper = new Helper(context);
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    /**
     * 用户在该课件下缓存的题目，没有时为 null
     */
    public DBPopQuestion findDBPopQuestionByCourseWareId(String userId, String courseWareId) {
        Cursor cursor = db().rawQuery("SELECT userId, courseWareId, questionJson FROM pop_question WHERE userId = ? AND courseWareId = ?",
                new String[]{userId == null ? "" : userId, courseWareId == null ? "" : courseWareId});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DBPopQuestion question = new DBPopQuestion();
            question.setUserId(cursor.getString(0));
            question.setCourseWareId(cursor.getString(1));
            question.setQuestionJson(cursor.getString(2));
            return question;
        } finally {
            cursor.close();
        }
    }
}
