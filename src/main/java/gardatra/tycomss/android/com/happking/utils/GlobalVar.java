/*
 * Holds one string constant for use across the app.
 */
package gardatra.tycomss.android.com.happking.utils;

public class GlobalVar {

    /**
     * Shared preferences name
     */

    public static final String UserPrefName = "info_username";

}
