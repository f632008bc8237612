package com.lt.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import e2.LtConfig;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The application: holds the app's preferences and the config read from assets/lt.json.
 */
public class App extends Application {
    /**
     * Null until onCreate runs, so getInstance and getLT must not be called before the application
     * is created.
     */
    private static App instance;
    private LtConfig lt;

    public interface ConfigCallback {
        void onConfig(LtConfig lt);
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("lt", MODE_PRIVATE);
    }

    /**
     * Reads the config once and hands it, or null when it can't be read, to the callback on the
     * main thread after this call returns.
     */
    public static void getLT(ConfigCallback callback) {
        App app = getInstance();
        // Read only once. A failed read leaves lt null, so the next call tries the asset again.
        if (app.lt == null) {
            try (Reader reader = new InputStreamReader(app.getAssets().open("lt.json"), StandardCharsets.UTF_8)) {
                app.lt = new Gson().fromJson(reader, LtConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LtConfig lt = app.lt;
        // The callback is posted, not called, so it never runs inside this call, even on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onConfig(lt));
    }
}
