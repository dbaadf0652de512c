/*
 * Holds the short JSON key strings that the action classes here read and write, so a sender and a
 * receiver must agree on each value, and changing one changes the message format.
 */
package gardatra.tycomss.android.com.happking.juego.Action;

public class ActionKeys {
    public static String EstadoConexionPlayerKey="e1";

    public static String SalidaPlayerKey="op";
    public static String EstadoJuegoKey="e2";

    public static String TimeIntervalkey="t";
    public static String IdDealerKey="d";
    public static String JugadoresKey="j";
    public static String PlayerIndexKey="p";
    public static String BarajaKey="b";
    public static String ResultsKey="r";
    public static String ValueKey="v";
    public static String TurnoEstadoMediacionKey="m1";
}
