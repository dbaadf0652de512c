/*
 * Ends a round: it reveals every card, works out the losers and moves the game on. lanzarestado
 * chooses the path from the activity's offline flag. Offline, after 2000 ms, an Ups and Down close
 * call shows all players again. Otherwise analizaResultadoRep fills idxLoosers and a dialog lists
 * the losers; its button ends the game when forceEnd was set, or else calls getMsginroom(false).
 * Online, the losers appear in a toast and getMsginroom(false) follows without waiting.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.R;
import gardatra.tycomss.android.com.happking.utils.TranslucentDialog;

import java.util.ArrayList;

public class FinRondaController  {
    Gamecontroller gamecontroller;

    FinRondaController(Gamecontroller g)
    {
        gamecontroller = g;
    }

    void lanzarestado() {
        Log.d(Mesajuego.TAG, "FinRondaController: FinRondaController");
        if(gamecontroller.contexto.isOffline()==true)
        {
            lanzarOffline();
        }
        else{
            lanzarOnline();
        }
    }
    public void lanzarOffline(){
        Log.d(Mesajuego.TAG, "FinRondaController: lanzarOffline");
        // Cards are printed and all table cards revealed before any result is computed, so the
        // hands stay visible during the 2000 ms wait.
        gamecontroller.printCartas();
        gamecontroller.cartasmesacontroller.mostrarTodasCartas();
        final Runnable ganadorpintar = new   Runnable() {
            @Override
            public void run() {

                Log.d(Mesajuego.TAG, "FinRondaController: lanzarOffline, 1er  runnnable");
                // The offline flag is read again when the runnable runs; if it is false by then,
                // only currplayersking is reset.
                if(gamecontroller.contexto.isOffline()==true) {

                    Log.d(Mesajuego.TAG, "FinRondaController: lanzarOffline, 1er runnable is offline again");
                    // Ups and Down rule: with two players whose card values differ by less than 3,
                    // all players are shown again and no loser is taken this round.
                    if (Integer.valueOf(gamecontroller.contexto.strtipodejuego) == 4) {

                        Log.d(Mesajuego.TAG, "FinRondaController: lanzarOffline, 1er runnable tipojuego = 4");

                        if (gamecontroller.jugadores.size() == 2 &&
                                Math.abs(gamecontroller.jugadores.get(0).carta.valor -
                                        gamecontroller.jugadores.get(1).carta.valor) < 3) {

                            // Returning here skips the loser dialog and also the currplayersking
                            // reset at the end of the runnable.
                            gamecontroller.showallplayers();
                            return;
                        }
                    }
                    // idxLoosers holds indexes into jugadores, so the player list must not change
                    // until the loop below has read it.
                    gamecontroller.idxLoosers = gamecontroller.analizaResultadoRep();


                    final TranslucentDialog dialog = new TranslucentDialog(gamecontroller.contexto);


                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.popupwin2);
                    String tltpopup = "FINISH ROUND!";
                    ((TextView) dialog.findViewById(R.id.tltpopup)).setText(tltpopup);
                    TextView msg = dialog.findViewById(R.id.txtmsg);
                    StringBuilder strloosers = new StringBuilder();
                    // Each loser gets one line with the alias of the player at the stored index;
                    // an empty idxLoosers leaves the message blank.
                    for (int i = 0; i < gamecontroller.idxLoosers.size(); i++) {
                        strloosers.append("LOOSER " + gamecontroller.jugadores.get(gamecontroller.idxLoosers.get(i)).alias + "\n");
                    }
                    msg.setText(strloosers.toString());
                    Log.d(Mesajuego.TAG, "FinRondaController: lanzarOffline, mensaje = " + strloosers);

                    // forceEnd is copied when the dialog is built, so a later change to the field
                    // does not alter what the button does.
                    final boolean forceEnd = gamecontroller.forceEnd;
                    Button aceptar = dialog.findViewById(R.id.btnaceptaroferta);
                    aceptar.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Log.d(Mesajuego.TAG, "FinRondaController: lanzarOffline, on click listener");
                            // True dismisses the dialog and ends the game; false dismisses it and
                            // calls getMsginroom(false) to continue.
                            if (forceEnd == true) {
                                Log.d(Mesajuego.TAG, "FinRondaController: lanzarOffline, forcend = true");
                                dialog.dismiss();
                                gamecontroller.end();
                            } else {
                                Log.d(Mesajuego.TAG, "FinRondaController: lanzarOffline, getMsginroom set continuarviendo = false");
                                dialog.dismiss();
                                gamecontroller.getMsginroom(false);
                            }
                        }
                    });
                    Log.d(Mesajuego.TAG, "FinRondaController: lanzarOffline, mostrar dialogo");
                    dialog.show();

                }
                    // Runs whenever the runnable does not return early, including when the offline
                    // check above fails.
                    gamecontroller.currplayersking = new ArrayList<Myplayer>();

            }
        };
        new Handler().postDelayed(ganadorpintar,2000);
    }

    public void lanzarOnline() {
        Log.i(Mesajuego.TAG, "FinRondaController: printcartas y mostrar todas las cartas");
        gamecontroller.printCartas();
        gamecontroller.cartasmesacontroller.mostrarTodasCartas();
        Log.i(Mesajuego.TAG, "FinRondaController: mediacionController resetestado");
        // The mediation state is reset before the close-call check and the loser count.
        gamecontroller.mediacionController.resetestado();
        //resetea el estado
        // Ups and Down rule, as offline: with two players whose card values differ by less than 3,
        // no loser is taken and the players are shown again after the delay.
        final boolean faltamucho = Integer.valueOf(gamecontroller.contexto.strtipodejuego) == 4 &&
                gamecontroller.jugadores.size() == 2 &&
                Math.abs(gamecontroller.jugadores.get(0).carta.valor -
                        gamecontroller.jugadores.get(1).carta.valor) < 3;
        final Runnable faltamuchoparaganar = new Runnable() {
            @Override
            public void run() {
                if (faltamucho) {
                    gamecontroller.showallplayers();
                }
            }
        };

        // The delayed runnable is posted in both cases, but it acts only when the close call
        // applied.
        new Handler(gamecontroller.contexto.getMainLooper()).postDelayed(faltamuchoparaganar, 2000);
        if (faltamucho) {
            return;
        }

        // Otherwise the losers are computed right away rather than after the delay.
        gamecontroller.idxLoosers = gamecontroller.analizaResultadoRep();
        StringBuilder strloosers = new StringBuilder();

        for (int i = 0; i < gamecontroller.idxLoosers.size(); i++) {
            strloosers.append("LOOSER " +
                    gamecontroller.jugadores
                            .get(gamecontroller.idxLoosers.get(i)).alias +
                    "\n");
        }
        // A short toast takes the place of the offline dialog, so nothing waits for the player
        // before the game moves on.
        Toast.makeText(gamecontroller.contexto, strloosers.toString(),
                Toast.LENGTH_SHORT).show();
        gamecontroller.currplayersking = new ArrayList<Myplayer>();


        Log.i(Mesajuego.TAG, "FinRondaController: llamada a getmsginroom");
        // getMsginroom(false) is called at once, before the 2000 ms runnable posted above has run.
        gamecontroller.getMsginroom(false);

    }
}
