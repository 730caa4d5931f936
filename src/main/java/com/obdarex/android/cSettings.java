/*
 * Wraps the app's default SharedPreferences: INIT must run first to fetch them and one shared
 * editor, then typed GET/SET overloads read or write a key, with each SET committing right away.
 */
package com.obdarex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class cSettings {
    SharedPreferences vPreferences;
    SharedPreferences.Editor vPrefEdit;

    public void INIT(Context pContext)
    {
        vPreferences= PreferenceManager.getDefaultSharedPreferences(pContext);
        vPrefEdit=vPreferences.edit();
    }
    public String GET(String pID, String pDefault)
    {
        return vPreferences.getString(pID, pDefault);
    }
    public void SET(String pID, String pValue)
    {
        vPrefEdit.putString(pID, pValue);
        vPrefEdit.commit();
    }
    /**
     * The overload is picked by the default's type, and a key read with a type other than the one
     * stored throws ClassCastException.
     */
    public int GET(String pID, int pDefault)
    {
        return vPreferences.getInt(pID, pDefault);
    }
    public void SET(String pID, int pValue)
    {
        vPrefEdit.putInt(pID, pValue);
        vPrefEdit.commit();
    }
    public long GETLONG(String pID, long pDefault)
    {
        return vPreferences.getLong(pID, pDefault);
    }
    public void SETLONG(String pID, long pValue)
    {
        vPrefEdit.putLong(pID, pValue);
        vPrefEdit.commit();
    }
    /**
     * A long default such as GET(id, 5L) lands here by widening, not in GETLONG.
     */
    public float GET(String pID, float pDefault)
    {
        return vPreferences.getFloat(pID, pDefault);
    }
    public void SET(String pID, float pValue)
    {
        vPrefEdit.putFloat(pID, pValue);
        vPrefEdit.commit();
    }
    public boolean GET(String pID, boolean pDefault)
    {
        return vPreferences.getBoolean(pID, pDefault);
    }
    public void SET(String pID, boolean pValue)
    {
        vPrefEdit.putBoolean(pID, pValue);
        vPrefEdit.commit();
    }

}
