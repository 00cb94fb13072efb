/*
 * An eager singleton holding two values for the library code: the application context and the
 * DbCallback. Both stay null until they are set. setContext stores only the application context of
 * its argument, so passing an activity does not keep that activity.
 */
package library.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Process-wide state of the common library: the application context and the callback that creates
 * and upgrades the library's database. The application sets both when it starts.
 */
public class CommonApp {

    /**
     * Schema of the library database (see DatabaseHolder).
     */
    public interface DbCallback {
        int getVersion();

        void onCreate(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /**
     * Created when the class loads, so getInstance needs no locking and never returns null.
     */
    private static final CommonApp instance = new CommonApp();

    private Context context;
    private DbCallback dbCallback;

    private CommonApp() {
    }

    public static CommonApp getInstance() {
        return instance;
    }

    /**
     * Keeps the application context of the given context.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setDbCallback(DbCallback dbCallback) {
        this.dbCallback = dbCallback;
    }

    public DbCallback getDbCallback() {
        return dbCallback;
    }
}
