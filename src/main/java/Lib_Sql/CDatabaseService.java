/*
 * SQLite helper for the save database, named and versioned by DF, with one accounts table keyed by
 * account name.
 */
package Lib_Sql;

import WelveRel.DF;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 存档数据库：保存登录帐号(tagAccountsDB)，框架载入时打开。
 */
public class CDatabaseService extends SQLiteOpenHelper
{
	public static final String TABLE_ACCOUNTS = "accounts";

	public CDatabaseService(Context context)
	{
		super(context, DF.DB_NAME, null, DF.VERSION);
		// Opening at construction runs onCreate on first use, so the accounts table exists as soon
		// as the service does.
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE " + TABLE_ACCOUNTS + " (accounts TEXT PRIMARY KEY, pass TEXT,"
				+ " autologon INTEGER, lastlogon INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// 只有版本1，无需升级
	}
}
