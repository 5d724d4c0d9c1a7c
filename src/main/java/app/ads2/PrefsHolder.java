/*
 * Wraps a context's default shared preferences. Nothing here assigns the static instance field.
 */
package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHolder {

    public static PrefsHolder instance;

    public final SharedPreferences preferences;

    public PrefsHolder(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
