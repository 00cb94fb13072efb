/*
 * Clears the static singleton fields listed below through reflection and only then runs
 * AppDroid.onCreate, so every app start in the shared JVM builds them again.
 */
package com.gardelix;

import java.lang.reflect.Field;

/**
 * Robolectric creates this in place of AppDroid (a Test-prefixed Application class beside it): the
 * tests run many app starts in one JVM, so the singletons a real process would start without
 * (WorkManager, which allows one initialisation, the database, the network monitor) are cleared
 * before AppDroid sets them up again.
 */
public class TestAppDroid extends AppDroid {

    @Override
    public void onCreate() {
        clear("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance", "sDefaultInstance");
        clear("com.gardelix.db.DatabaseManager", "instance");
        clear("com.gardelix.network.NetworkMonitor", "instance");
        super.onCreate();
    }

    /**
     * Each named static field is made accessible and set to null; a missing class or field becomes
     * an IllegalStateException, so a renamed field fails the start instead of leaving an old
     * instance in place.
     */
    static void clear(String className, String... fields) {
        try {
            for (String name : fields) {
                Field field = Class.forName(className).getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
