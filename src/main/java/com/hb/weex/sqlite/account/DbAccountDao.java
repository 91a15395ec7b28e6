/*
 * Stores user accounts in a SQLite table keyed by userId, with a lastLoginTime stamp on each row.
 * saveDBAccount updates the matching row or inserts a new one and stamps it with the current time,
 * and getLastAccount reads back the row with the newest stamp. Every public method is synchronized
 * on the class. Each one gets its database through db(), which rebuilds the open helper when the
 * application context object changes.
 */
package com.hb.weex.sqlite.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hb.weex.MyApplication;
import com.hb.weex.sqlite.model.DBAccount;

/**
 * 帐号表：每个用户一行，最近一次保存的为最后登录帐号
 */
public class DbAccountDao {

    private static final String TABLE = "account";
    /**
     * Order matters: onCreate makes the first entry the TEXT primary key and the rest TEXT
     * columns, and getLastAccount reads these columns by name.
     */
    private static final String[] COLUMNS = {"userId", "account", "password", "username", "headImgUrl",
            "phoneNumber", "email", "identityCardNo", "unit", "unitId", "department", "job", "areaCode",
            "areaName", "projectUrl", "projectAreaName"};

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1 with an empty onUpgrade, so raising the version changes nothing in an
            // existing table.
            super(context, "account.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (userId TEXT PRIMARY KEY");
            for (int i = 1; i < COLUMNS.length; i++) {
                sql.append(", ").append(COLUMNS[i]).append(" TEXT");
            }
            // Produces CREATE TABLE account (userId TEXT PRIMARY KEY, account TEXT, ...,
            // projectAreaName TEXT, lastLoginTime INTEGER).
            db.execSQL(sql.append(", lastLoginTime INTEGER)").toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static Helper helper;
    private static Context helperContext;

    private static synchronized SQLiteDatabase db() {
        Context context = MyApplication.getContext();
        // The helper is rebuilt when MyApplication.getContext returns a different object than last
        // time, compared by identity.
        if (helper == null || helperContext != context) {
            helper = new Helper(context);
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    /** 最后登录的帐号，没有时为 null */
    public static synchronized DBAccount getLastAccount() {
        // The newest lastLoginTime wins, and an empty table gives null; finally closes the cursor
        // in every case.
        Cursor cursor = db().rawQuery("SELECT * FROM " + TABLE + " ORDER BY lastLoginTime DESC LIMIT 1", null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DBAccount account = new DBAccount();
            account.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            account.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            account.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            account.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            account.setHeadImgUrl(cursor.getString(cursor.getColumnIndex("headImgUrl")));
            account.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
            account.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            account.setIdentityCardNo(cursor.getString(cursor.getColumnIndex("identityCardNo")));
            account.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
            account.setUnitId(cursor.getString(cursor.getColumnIndex("unitId")));
            account.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
            account.setJob(cursor.getString(cursor.getColumnIndex("job")));
            account.setAreaCode(cursor.getString(cursor.getColumnIndex("areaCode")));
            account.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
            account.setProjectUrl(cursor.getString(cursor.getColumnIndex("projectUrl")));
            account.setProjectAreaName(cursor.getString(cursor.getColumnIndex("projectAreaName")));
            return account;
        } finally {
            cursor.close();
        }
    }

    /**
     * 保存帐号并记为最后登录；已有该用户时更新其资料，项目地址保留。
     *
     * @param keepPassword true 时不改已保存的密码
     */
    public static synchronized void saveDBAccount(DBAccount account, boolean keepPassword) {
        ContentValues values = new ContentValues();
        values.put("account", account.getAccount());
        // With keepPassword an update leaves the stored password alone, but a new row still gets
        // the account's password below.
        if (!keepPassword) {
            values.put("password", account.getPassword());
        }
        values.put("username", account.getUsername());
        values.put("headImgUrl", account.getHeadImgUrl());
        values.put("phoneNumber", account.getPhoneNumber());
        values.put("email", account.getEmail());
        values.put("identityCardNo", account.getIdentityCardNo());
        values.put("unit", account.getUnit());
        values.put("unitId", account.getUnitId());
        values.put("department", account.getDepartment());
        values.put("job", account.getJob());
        values.put("areaCode", account.getAreaCode());
        values.put("areaName", account.getAreaName());
        // Wall-clock stamp in milliseconds that makes this account the one getLastAccount returns,
        // unless the clock goes back.
        values.put("lastLoginTime", System.currentTimeMillis());
        SQLiteDatabase db = db();
        // update returns the number of changed rows, and 0 means no row has this userId, so one is
        // inserted. projectUrl and projectAreaName are not in values, so an update keeps them and
        // an insert leaves them null.
        if (db.update(TABLE, values, "userId = ?", new String[]{account.getUserId()}) == 0) {
            values.put("userId", account.getUserId());
            values.put("password", account.getPassword());
            db.insert(TABLE, null, values);
        }
    }

    public static synchronized void updatePasswordByUserId(String userId, String password) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        // Changes nothing when no row has this userId, and no row is created.
        db().update(TABLE, values, "userId = ?", new String[]{userId});
    }

    public static synchronized void updateProjectUrlByUserId(String userId, String url, String name) {
        ContentValues values = new ContentValues();
        values.put("projectUrl", url);
        values.put("projectAreaName", name);
        // Only these two columns change; as with the password update, a missing userId leaves the
        // table untouched.
        db().update(TABLE, values, "userId = ?", new String[]{userId});
    }
}
