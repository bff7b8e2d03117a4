/*
 * Caches JSON strings by key, both in a HashMap and in one file per key under cacheDir/json. Every
 * public method is synchronized on the singleton, so memory and file updates do not interleave
 * across threads. File paths need NetworkEngine's context, so NetworkEngine must be initialized
 * before any cache call.
 */
package org.qc.networkbaselibrary.cache;

import org.qc.networkbaselibrary.NetworkEngine;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Cached JSON answers, kept in memory and in files under the app's cache folder.
 */
public class JsonCacheManager {

    private static JsonCacheManager instance;

    private final Map<String, String> memory = new HashMap<>();

    public static synchronized JsonCacheManager getInstance() {
        if (instance == null) {
            instance = new JsonCacheManager();
        }
        return instance;
    }

    /**
     * Stored in memory only, so the entry is lost when the process ends.
     */
    public synchronized void saveCacheToMemory(String key, String json) {
        memory.put(key, json);
    }

    public synchronized void saveCache(String key, String json) {
        saveCacheToMemory(key, json);
        try {
            File file = file(key);
            // Creates the json folder on the first save; the result is ignored because the folder
            // may already exist.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The memory copy first, then the file; null when neither holds the key.
     */
    public synchronized String loadCache(String key) {
        String json = memory.get(key);
        if (json != null) {
            return json;
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void deleteCache(String key) {
        memory.remove(key);
        // The result of the file delete is ignored, so removing a key that was never saved does
        // nothing.
        file(key).delete();
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // Formatting the MD5 digest as 32 hex digits keeps leading zeros, so every key maps to
            // a name of the same length.
            String name = String.format("%032x", new BigInteger(1, digest));
            return new File(new File(NetworkEngine.getInstance().getContext().getCacheDir(), "json"), name);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
