// Stand-in for the Fyber offer-wall SDK (ad service, not rebuilt): it shows no offer wall, so
// its settings have nothing to change; the requesters answer that no offers can be had.
package com.fyber;

import android.app.Activity;

import java.util.EnumMap;

public class Fyber
{
    public static Fyber with(String appId, Activity activity)
    {
        return new Fyber();
    }

    public Fyber withSecurityToken(String token)
    {
        return this;
    }

    public Settings start()
    {
        return new Settings();
    }

    public static class Settings
    {
        public enum UIStringIdentifier
        {
            ERROR_DIALOG_TITLE,
            ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION,
            ERROR_LOADING_OFFERWALL,
            GENERIC_ERROR,
            DISMISS_ERROR_DIALOG,
            LOADING_OFFERWALL,
            VCS_COINS_NOTIFICATION
        }

        public Settings addCustomUIStrings(EnumMap<UIStringIdentifier, String> strings)
        {
            return this;
        }

        public Settings notifyUserOnReward(boolean notify)
        {
            return this;
        }

        public Settings notifyUserOnCompletion(boolean notify)
        {
            return this;
        }
    }
}
