/*
 * Public static strings for the server address, an image folder path and three script names.
 */
package gardatra.tycomss.android.com.happking.utils;

public class Enlaces {
    public static String urlParent = "http://gameserver.example";
    /**
     * This is computed once when the class loads, so a later change to urlParent does not update
     * urlBase.
     */
    public static String urlBase = urlParent+"/admin_crazyking";
    public static String imgCarpet = "/imgUploaded";

    public static String urlLogin = "listenlogin.php";
    public static String urlGame = "listengame.php";
    public static String urlAdmin = "listenadmin.php";
}
