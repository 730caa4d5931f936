package com.obdarex.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Anzeigeeinstellungen: Benutzername, Sound an/aus und Du/Sie in der Hilfe. Die Werte landen in den
 * Standard-SharedPreferences, aus denen cSettings liest.
 */
public class aToolPreferences extends PreferenceActivity {

    //--- std ---------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
