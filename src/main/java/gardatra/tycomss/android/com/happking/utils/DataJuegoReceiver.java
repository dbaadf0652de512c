/*
 * Callback interface that hands an implementer one text message through analizarMensaje.
 */
package gardatra.tycomss.android.com.happking.utils;

public interface DataJuegoReceiver {
    void analizarMensaje(String msg);
}
