/*
 * Reads and writes typed values in one private shared-preferences file, "datos", under short
 * string keys used across the app. Missing keys read as "", 0 or true. Setters use apply(), which
 * updates the in-memory values at once, so an immediate get sees the new value. padLevelProgress
 * grows the level progress string to thirty entries.
 */
package com.alvidor.secomojose.util;

import android.content.Context;

public class Preferences
{
    public static String getStringPref(Context activity, String pref)
    {
        return activity.getSharedPreferences("datos", Context.MODE_PRIVATE).getString(pref, "");
    }

    public static int getIntPref(Context activity, String pref)
    {
        return activity.getSharedPreferences("datos", Context.MODE_PRIVATE).getInt(pref, 0);
    }

    public static Boolean getBooleanPref(Context activity, String pref)
    {
        // Defaulting to true means an unset flag counts as enabled, e.g. pref "f" on first launch.
        return activity.getSharedPreferences("datos", Context.MODE_PRIVATE).getBoolean(pref, true);
    }

    public static void setStringPref(Context activity, String pref, String newValue)
    {
        activity.getSharedPreferences("datos", Context.MODE_PRIVATE).edit().putString(pref, newValue).apply();
    }

    public static void setBooleanPref(Context activity, String pref, Boolean newValue)
    {
        activity.getSharedPreferences("datos", Context.MODE_PRIVATE).edit().putBoolean(pref, newValue).apply();
    }

    public static void setIntPref(Context activity, String pref, int newValue)
    {
        activity.getSharedPreferences("datos", Context.MODE_PRIVATE).edit().putInt(pref, newValue).apply();
    }

    /**
     * Llena el String que almacena el progreso en los niveles con los ceros al final si es necesario.
     */
    public static void padLevelProgress(Context activity)
    {
        // Each level takes four characters and integer division counts whole entries. For example,
        // 40 characters means 10 levels, so twenty "0000" are appended for 120 characters. An
        // empty string gets all thirty entries, and at thirty or more entries nothing is written.
        StringBuilder levelProgress = new StringBuilder(Preferences.getStringPref(activity, "l"));
        int currentLevel = 0;
        if (levelProgress.length() > 0)
        {
            currentLevel = levelProgress.length() / 4;
        }

        if (currentLevel < 30)
        {
            for (int i = currentLevel; i < 30; i++)
            {
                levelProgress.append("0000");
            }


            Preferences.setStringPref(activity, "l", levelProgress.toString());
        }
    }
}
