/*
 * Gives a single process-wide entry point for queries, writes and transactions on the
 * DatabaseHolder database. Every public operation is synchronized on the one instance, so calls
 * from different threads run one at a time. A transaction body running on the thread that holds
 * the lock can re-enter the same methods.
 */
package library.common.framework.database;

import android.content.ContentValues;
import android.database.Cursor;

public class DatabaseManager {

    private DatabaseHolder databaseHolder;

    private DatabaseManager() {
        databaseHolder = new DatabaseHolder();
    }

    /**
     * Holder-class idiom: the instance is created on the first call, and class initialization
     * makes that thread-safe.
     */
    public static DatabaseManager getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized void close() {
        databaseHolder.close();
    }

    /**
     * Returns true only when the body finishes without throwing. In that case endTransaction in
     * finally commits; otherwise it rolls back. A null body commits an empty transaction and still
     * returns true.
     */
    public synchronized boolean runInTransaction(TransactionBody transactionBody) {
        boolean success = false;
        try {

            databaseHolder.getWritableDatabase().beginTransaction();
            if (null != transactionBody) {
                transactionBody.run();

            }
            databaseHolder.getWritableDatabase().setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseHolder.getWritableDatabase().endTransaction();
        }

        return success;
    }

    public interface TransactionBody {
        void run();
    }

    /**
     * The caller must close the cursors returned here and by rawQuery.
     */
    public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return databaseHolder.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
        return databaseHolder.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public synchronized long insert(String table, ContentValues values) {
        return databaseHolder.getWritableDatabase().insert(table, null, values);
    }

    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        return databaseHolder.getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return databaseHolder.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public synchronized void execSql(String sql) {
        databaseHolder.getWritableDatabase().execSQL(sql);
    }

    public synchronized void execSqlWithArgs(String sql, Object[] bindArgs) {
        databaseHolder.getWritableDatabase().execSQL(sql, bindArgs);
    }

    private static class SingletonHolder {
        private static final DatabaseManager instance = new DatabaseManager();
    }
}
