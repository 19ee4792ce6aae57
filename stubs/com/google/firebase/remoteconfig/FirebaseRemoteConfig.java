// Plain stand-in for the Firebase Remote Config service: it fetches its parameters as one JSON object from the URL in the system property "remoteconfig.url".
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Active values live only in memory, so unlike Firebase they are empty again after a restart until
 * a fetch succeeds.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private HashMap<String, String> activeValues = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    // Fetches on a background thread, then activates and completes the task on the main thread.
    // The result says whether the active values changed.
    public Task<Boolean> fetchAndActivate() {
        // Every call fetches again; Firebase instead serves cached values within its minimum fetch
        // interval.
        final Task<Boolean> task = new Task<>();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    String url = System.getProperty("remoteconfig.url", "http://127.0.0.1:8089/remote-config.json");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    String body;
                    try (InputStream in = connection.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    } finally {
                        connection.disconnect();
                    }
                    JSONObject json = new JSONObject(body);
                    final HashMap<String, String> fetched = new HashMap<>();
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        fetched.put(key, json.getString(key));
                    }
                    mainHandler.post(new Runnable() {
                        public void run() {
                            boolean changed = !fetched.equals(activeValues);
                            activeValues = fetched;
                            task.complete(changed, null);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            task.complete(null, e);
                        }
                    });
                }
            }
        }).start();
        return task;
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }
}
