package com.ralvario.finosdk.models.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings. getInstance() works with the context of the last getInstance(Context).
 */
public class PreferenceStore {
    public enum PreferenceKey {
        PINPAD_HW_NUMBER,
        BT_RESET_FLAG,
        // the host picked the AF60S (WatchData) reader
        AF60S_SELECTED
    }

    private static final PreferenceStore instance = new PreferenceStore();
    private Context context;

    public static PreferenceStore getInstance(Context context) {
        // Keeps the application context rather than the activity, so the shared instance holds no
        // screen.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public static PreferenceStore getInstance() {
        // Call getInstance(Context) at least once first; until then no context is set.
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("finosdk", Context.MODE_PRIVATE);
    }

    public void save(PreferenceKey key, String value) {
        // Keys are enum names, so renaming a constant loses its saved value.
        preferences().edit().putString(key.name(), value).apply();
    }

    public boolean getBoolean(PreferenceKey key, boolean defaultValue) {
        return preferences().getBoolean(key.name(), defaultValue);
    }

    public void setBoolean(PreferenceKey key, boolean value) {
        // apply writes in the background, but a read right after it still sees the new value.
        preferences().edit().putBoolean(key.name(), value).apply();
    }
}
