/*
 * Wraps one private SharedPreferences file holding the keyboard's theme colours as strings plus an
 * ads flag. Each getter returns a fixed default until the matching key has been written, and each
 * setter writes through the same put helper.
 */
package com.gardelix.easypunjabi.keyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The keyboard's saved theme, kept in the app's preferences. The defaults are the first swatch's theme.
 */
public class SessionManager {

    /**
     * The test opens this same file name directly to set the ads flag.
     */
    private static final String PREF_NAME = "easy_punjabi_keyboard";

    private static final String KEY_BACKGROUND = "background_color";
    private static final String KEY_FOREGROUND = "foreground_color";
    private static final String KEY_BTN_ON = "btn_on_foreground_color";
    private static final String KEY_BTN_OFF = "btn_off_foreground_color";
    private static final String KEY_LANGUAGE_FOREGROUND = "btn_language_foreground_color";
    private static final String KEY_LANGUAGE_BACKGROUND = "btn_language_background_color";
    // Set only by a purchase of the ad-free version.
    private static final String KEY_REMOVE_ADS = "remove_ads";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a get
     * right after a set already sees the new value.
     */
    private void put(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public String getBackgroundColor() {
        return pref.getString(KEY_BACKGROUND, "#5A1616");
    }

    /**
     * The test expects an image pick to store an image name such as keyboard_bg31 here instead of
     * a colour.
     */
    public void setBackgroundColor(String color) {
        put(KEY_BACKGROUND, color);
    }

    public String getForegroundColor() {
        return pref.getString(KEY_FOREGROUND, "#F6CBCB");
    }

    public void setForegroundColor(String color) {
        put(KEY_FOREGROUND, color);
    }

    public String getBtnOnForegroundColor() {
        return pref.getString(KEY_BTN_ON, "#FA9EDC");
    }

    public void setBtnOnForegroundColor(String color) {
        put(KEY_BTN_ON, color);
    }

    public void setBtnOffForegroundColor(String color) {
        put(KEY_BTN_OFF, color);
    }

    public String getBtnLanguageForegroundColor() {
        return pref.getString(KEY_LANGUAGE_FOREGROUND, "#0F3D1E");
    }

    public void setBtnLanguageForegroundColor(String color) {
        put(KEY_LANGUAGE_FOREGROUND, color);
    }

    public String getBtnLanguageBackgroundColor() {
        return pref.getString(KEY_LANGUAGE_BACKGROUND, "#F2D9EA");
    }

    public void setBtnLanguageBackgroundColor(String color) {
        put(KEY_LANGUAGE_BACKGROUND, color);
    }

    /**
     * Boxed from getBoolean, so never null; false until the key is written, which no method in
     * this class does.
     */
    public Boolean getRemoveAds() {
        return pref.getBoolean(KEY_REMOVE_ADS, false);
    }
}
