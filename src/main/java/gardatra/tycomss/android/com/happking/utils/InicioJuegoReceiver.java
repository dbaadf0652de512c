/*
 * Callback interface that passes an implementer a parameter string through loaddatos.
 */
package gardatra.tycomss.android.com.happking.utils;

public interface InicioJuegoReceiver {
    void loaddatos(String parametros);
}
