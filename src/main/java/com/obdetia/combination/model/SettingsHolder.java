/*
 * Caches the user's Settings2: the first getSettings loads it from AppPrefs, and setSettings
 * replaces it and writes it back.
 */
package com.obdetia.combination.model;

import com.obdetia.combination.util.AppPrefs;

public final class SettingsHolder {
    private Settings2 settings;

    public final Settings2 getSettings() {
        // If AppPrefs returns null, the next call loads again.
        if (settings == null) {
            settings = AppPrefs.getInstance().getUser();
        }
        return settings;
    }

    public final void setSettings(Settings2 settings) {
        this.settings = settings;
        AppPrefs.getInstance().setUser(settings);
    }

}
