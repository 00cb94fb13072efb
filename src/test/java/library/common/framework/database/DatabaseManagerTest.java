/*
 * Checks that DatabaseManager opens its database through the schema callback registered on
 * CommonApp, and that its insert, update, query, delete and transaction helpers all act on that
 * database. The context and callback are set on CommonApp before getInstance is first called. The
 * callback reads the version field each time, so raising the field and opening a fresh
 * DatabaseHolder runs onUpgrade, which records the step in upgraded.
 */
package library.common.framework.database;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import library.common.CommonApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class DatabaseManagerTest {
    /**
     * Read by the callback whenever the helper opens: 1 at first, then 2 for the upgrade check.
     */
    int version = 1;
    String upgraded;

    @Test public void callbackCreatesSchemaAndManagerReadsWritesAndRollsBack() {
        CommonApp.getInstance().setContext(RuntimeEnvironment.getApplication());
        CommonApp.getInstance().setDbCallback(new CommonApp.DbCallback() {
            @Override public int getVersion() { return version; }
            @Override public void onCreate(SQLiteDatabase db) { db.execSQL("CREATE TABLE t (k TEXT PRIMARY KEY, v INTEGER)"); }
            @Override public void onUpgrade(SQLiteDatabase db, int from, int to) { upgraded = from + ">" + to; }
        });
        final DatabaseManager db = DatabaseManager.getInstance();
        ContentValues row = new ContentValues();
        row.put("k", "a");
        row.put("v", 1);
        assertTrue(db.insert("t", row) > 0);
        // Adds a second row, b = 2, through bound arguments rather than ContentValues.
        db.execSqlWithArgs("INSERT INTO t VALUES (?, ?)", new Object[]{"b", 2});
        row.put("v", 5);
        assertEquals(1, db.update("t", row, "k = ?", new String[]{"a"}));
        // The body deletes every row and then throws. runInTransaction returns false and the
        // delete is rolled back, which the count of 2 below confirms.
        assertFalse(db.runInTransaction(new DatabaseManager.TransactionBody() {
            @Override public void run() {
                db.delete("t", null, null);
                throw new IllegalStateException("abort");
            }
        }));
        // Ordered by k, so row "a" comes first and carries the updated value 5.
        Cursor c = db.query("t", new String[]{"v"}, null, null, null, null, "k");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(5, c.getInt(0));
        c.close();
        assertEquals(1, db.delete("t", "k = ?", new String[]{"b"}));
        c = db.rawQuery("SELECT count(*) FROM t", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        // Closing here means the next open goes through a new helper that sees version 2.
        db.close();

        version = 2;
        // The fresh holder finds the file at version 1 while the callback now reports 2, so
        // onUpgrade runs with from 1 and to 2.
        new DatabaseHolder().getReadableDatabase().close();
        assertEquals("1>2", upgraded);
    }
}
