/*
 * Holds one fixed list of background drawable ids for the whole app and, per instance, the default
 * shared preferences for a context.
 */
package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altania.allstorystatussaver.R;

import java.util.ArrayList;

public class BackgroundImages {

    public SharedPreferences preferences;

    // Entries of 3333 are placeholders between the background drawables.
    public static ArrayList<Integer> backgroundIds;
    static {
        // The list is filled once, when the class loads. It has 14 entries: indices 0, 5 and 10
        // hold the placeholder value, and the drawables fill the gaps in groups of four, four and
        // three. Index 0 is therefore never a drawable.
        backgroundIds = new ArrayList<>();
        backgroundIds.add(3333);
        backgroundIds.add(R.drawable.bg);
        backgroundIds.add(R.drawable.bg2);
        backgroundIds.add(R.drawable.bg3);
        backgroundIds.add(R.drawable.bg4);
        backgroundIds.add(3333);
        backgroundIds.add(R.drawable.bg5);
        backgroundIds.add(R.drawable.bg6);
        backgroundIds.add(R.drawable.bg7);
        backgroundIds.add(R.drawable.bg8);
        backgroundIds.add(3333);
        backgroundIds.add(R.drawable.bg9);
        backgroundIds.add(R.drawable.bg10);
        backgroundIds.add(R.drawable.bg11);
    }

    public BackgroundImages(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
