/*
 * Opens the application's SQLite database through a nested SQLiteOpenHelper, which takes its
 * version number, schema creation and upgrades from the database callback held by CommonApp.
 * Readable and writable handles are fetched from the helper on each request and kept in fields
 * until close drops them and closes the helper.
 */
package library.common.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import library.common.CommonApp;

/**
 * 数据库访问辅助器
 */
public class DatabaseHolder {

	private SQLiteDatabase readableDb;
	private SQLiteDatabase writableDb;

	private OpenHelper helper = new OpenHelper(CommonApp.getInstance().getContext());

	public class OpenHelper extends SQLiteOpenHelper {

		private static final String TAG = "DataBaseHelper";

		public OpenHelper(Context context) {
			super(context, databaseName, null, CommonApp.getInstance().getDbCallback().getVersion());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Schema creation runs in one transaction. If the callback throws,
			// setTransactionSuccessful is skipped, endTransaction rolls the partial schema back,
			// and the exception is not rethrown.
			db.beginTransaction();
			try {
				CommonApp.getInstance().getDbCallback().onCreate(db);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			CommonApp.getInstance().getDbCallback().onUpgrade(db, oldVersion, newVersion);
		}
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		writableDb = helper.getWritableDatabase();
		return writableDb;
	}

	public SQLiteDatabase getReadableDatabase() {
		readableDb = helper.getReadableDatabase();
		return readableDb;
	}

	private final static String databaseName = "project.db";


	public void close() {
		readableDb = null;
		writableDb = null;

		if (helper != null) {
			helper.close();
		}
	}
}
