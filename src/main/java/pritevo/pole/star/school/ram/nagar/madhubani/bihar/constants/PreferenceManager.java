/*
 * Keeps the login flag and the last login ID in the private SCHOOL_PORTAL preferences file. Every
 * method reopens that file through preferences(), and writes use commit(), so they reach disk
 * before returning.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.constants;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("SCHOOL_PORTAL", Context.MODE_PRIVATE);
    }

    public static void saveBooleanForKey(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanForKey(Context context, String key) {
        // An unset key reads as false, so a fresh install counts as logged out.
        return preferences(context).getBoolean(key, false);
    }

    public static void saveLoginId(String loginId, Context context) {
        preferences(context).edit().putString("last_login_id", loginId).commit();
    }

    public static String getLastLoginId(Context context) {
        // Gives an empty string until a login ID has been saved.
        return preferences(context).getString("last_login_id", "");
    }

    public static void clearLogin(Context context) {
        // Only the login flag is reset; last_login_id is kept.
        saveBooleanForKey(context, "is_login", false);
    }
}
