/*
 * Declares an empty public class with no fields or methods.
 */
package gardatra.tycomss.android.com.happking.juego;

public class InviteManager {
}
