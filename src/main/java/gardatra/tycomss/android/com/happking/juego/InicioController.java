/*
 * Starts a round from a clean table and moves the game on to dealer selection. Offline, a table
 * with a single player left goes straight to finjuego instead. Otherwise both paths reset the
 * mediation state and disable every panel button. After 500 ms they clear the table cards and
 * print the cards, and 1100 ms after that they set the selectdealer state.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Handler;
import android.util.Log;

import gardatra.tycomss.android.com.happking.Mesajuego;

public class InicioController {
    Gamecontroller gamecontroller;

    public InicioController(Gamecontroller g)
    {
        gamecontroller = g;
    }
    public void lanzarestado() {
        if (gamecontroller.contexto.isOffline() ==true)
        {
            lanzarOffline();
        }
        else
        {
            lanzarOnline();
        }
    }

    /**
     * True only when jugadores holds exactly one player; an empty list gives false.
     */
    public boolean solounjugador() {
        //comprobar si eres el único jugador
        return gamecontroller.jugadores.size() == 1;
    }

    public void lanzarOffline() {

        if (solounjugador()) {
            //fin del juego
            gamecontroller.setEstadogame(Gamecontroller.tipojuego.finjuego );
            // Returning here skips the reset and the delayed steps, so no dealer is chosen.
            return;
        }
        gamecontroller.mediacionController.resetestado();
        gamecontroller.panel.deshabilitartodos();
        final Runnable resetartablero = new Runnable() {
            public void run() {
                gamecontroller.cartasmesacontroller.ningunaCartaEnMesa(1);
                gamecontroller.printCartas();

                final Runnable sigestado = new Runnable() {
                    public void run() {
                        gamecontroller.setEstadogame(Gamecontroller.tipojuego.selectdealer );

                    }
                };

                // A Handler built with no looper argument binds to the thread that creates it,
                // here the thread running the outer runnable.
                Handler siguienteestado = new Handler();
                siguienteestado.postDelayed(sigestado, 1100);


            }
        };

        Handler hand = new Handler();
        hand.postDelayed(resetartablero, 1000/2);
    }



        /**
         * The online path skips the single-player check and reaches dealer selection with the same
         * 500 ms and 1100 ms delays.
         */
        public void lanzarOnline() {
            Log.i(Mesajuego.TAG, "InicioController: resetestado, deshabilitarbotones");
            gamecontroller.mediacionController.resetestado();
            gamecontroller.panel.deshabilitartodos();
            final Runnable resetartablero = new Runnable()
            {
                public void run() {
                    gamecontroller.cartasmesacontroller.ningunaCartaEnMesa(1);
                    gamecontroller.printCartas();
                    final Runnable sigestado = new Runnable() {
                        public void run() {
                            gamecontroller.setEstadogame(Gamecontroller.tipojuego.selectdealer );

                        }
                    };
                    Handler siguienteestado = new Handler();
                    siguienteestado.postDelayed(sigestado, 1100);

                }
            };

            Handler hand = new Handler();
            hand.postDelayed(resetartablero, 1000/2);
    }
}
