/*
 * Reads cached pop-quiz question JSON from the pop_question table, one row per user and
 * courseware. The static init must run before any query, because db() goes through the shared
 * helper. The instance method only reads, and turns the first matching row into a DBPopQuestion.
 */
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

    /**
     * Opens the paper.db file at schema version 1 and creates the three-column table the first
     * time it is opened.
     */
    private static class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, "paper.db", null, 1);
            this.context = context;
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

    /**
     * 打开数据库；应用启动时调用（新的应用上下文重新打开）
     */
    public static synchronized void init(Context context) {
        // The helper is only rebuilt when the application context differs from the one it was
        // built with. Repeated init calls from the same app reuse the open helper.
        if (helper == null || helper.context != context.getApplicationContext()) {
            helper = new Helper(context.getApplicationContext());
        }
    }

    /**
     * Throws if init has not run yet, because helper is still null.
     */
    private static SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * 用户在该课件下缓存的题目，没有时为 null
     */
    public DBPopQuestion findDBPopQuestionByCourseWareId(String userId, String courseWareId) {
        // Null ids are bound as "", so they match only rows stored with empty ids. If several rows
        // match, only the first one is read.
        Cursor cursor = db().rawQuery("SELECT questionJson FROM pop_question WHERE userId = ? AND courseWareId = ?",
                new String[]{userId == null ? "" : userId, courseWareId == null ? "" : courseWareId});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DBPopQuestion question = new DBPopQuestion();
            question.setQuestionJson(cursor.getString(0));
            return question;
        } finally {
            // The cursor is closed on every path, including the early null return.
            cursor.close();
        }
    }
}
