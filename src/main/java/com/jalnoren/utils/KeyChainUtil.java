/*
 * Keeps string pairs in Properties files. readKeyChainFile and writeKeyChainFile turn a file into
 * a HashMap and back. The synchronized get and set work on one default file under
 * C.Path.SELF_PATH. A set reads the whole file, changes one entry and rewrites it, so the lock
 * keeps two updates on this instance from overlapping. Reads and writes of other paths through the
 * public methods take no lock.
 */
package com.jalnoren.utils;

import com.jalnoren.app.C;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

/** String maps kept in key=value files (java.util.Properties) under the app's storage. */
public class KeyChainUtil {
    private static final KeyChainUtil INSTANCE = new KeyChainUtil();

    public static KeyChainUtil get() {
        return INSTANCE;
    }

    /** The value under key in the default file, or null. */
    public synchronized String getKeyChain(String key) {
        try {
            // A missing file throws inside the read and comes back as null, the same as an absent
            // key.
            return readKeyChainFile(defaultFile()).get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void setKeyChain(String key, String value) {
        try {
            // An empty map when the file is absent lets the first set create the file. A failed
            // read of an existing file skips the write.
            HashMap<String, String> map = new File(defaultFile()).exists() ? readKeyChainFile(defaultFile()) : new HashMap<>();
            map.put(key, value);
            writeKeyChainFile(defaultFile(), map);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public HashMap<String, String> readKeyChainFile(String path) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        }
        HashMap<String, String> map = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            map.put(name, properties.getProperty(name));
        }
        return map;
    }

    public void writeKeyChainFile(String path, HashMap<String, String> map) throws Exception {
        Properties properties = new Properties();
        properties.putAll(map);
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Missing folders are created first so the output stream can open the file.
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // store rewrites the whole file, so an entry left out of the map is gone.
            properties.store(out, null);
        }
    }

    private static String defaultFile() {
        return C.Path.SELF_PATH + "keychain";
    }
}
