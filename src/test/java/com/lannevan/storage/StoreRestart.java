package com.lannevan.storage;

/** Drops the store singletons, as a new process would: the next getInstance() loads the files. */
public class StoreRestart {
    public static void restart() throws ReflectiveOperationException {
        // Each class needs a static field named "instance". The files on disk are kept, so the
        // next load reads them.
        for (Class<?> store : new Class<?>[]{LogStore.class, TokenStore.class}) {
            java.lang.reflect.Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
