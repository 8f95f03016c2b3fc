/*
 * Picks a name in the app's current language: the original title under Arabic, otherwise the
 * English name when there is one.
 */
package com.mivorio.dev540689.app522365.Helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

public final class LanguageManager {

    private LanguageManager() {
    }

    public static String trackName(Context context, String title, String english) {
        String language = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0).getLanguage();
        return "ar".equals(language) || TextUtils.isEmpty(english) ? title : english;
    }
}
