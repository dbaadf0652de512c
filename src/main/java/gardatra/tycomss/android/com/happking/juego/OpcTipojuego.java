/*
 * Wraps one game-type ImageView button. Both the online and offline states enable it, and only
 * disableGame turns it off.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.widget.ImageView;

import gardatra.tycomss.android.com.happking.MainActivity;

public class OpcTipojuego {
    ImageView btntipojuego;
    MainActivity activity;

    public OpcTipojuego(ImageView btntipojuego, MainActivity mainActivity) {
        this.btntipojuego = btntipojuego;
        this.activity = mainActivity;
    }

    public void setestadoonline(){
        btntipojuego.setEnabled(true);
    }
    public void setestadooffline(){
        btntipojuego.setEnabled(true);
    }
    public void disableGame(){
        btntipojuego.setEnabled(false);
    }
}
