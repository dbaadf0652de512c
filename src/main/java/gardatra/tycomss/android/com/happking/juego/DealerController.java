/*
 * Runs the dealer step of a round and then hands off to dealing, on an offline or an online path.
 * lanzarestado picks the path from the activity's offline flag. Offline, the first round keeps the
 * dealer already chosen, and each later round moves id_dealer to the next player in jugadores.
 * checkifIamdealer then recolours the table, and after further delays ai_repartir picks a dealing
 * style and sets the state to repartir. Online, only the device for which checkifIamdealerOnline
 * is true broadcasts a dealing message to the room. All state is shared through the Gamecontroller
 * passed in, and the delayed steps run on the main looper.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoRepartir;


import org.json.JSONException;
import org.json.JSONObject;

public class DealerController {
    Gamecontroller gamecontroller;

    DealerController(Gamecontroller g){
        gamecontroller = g;
    }
    /**
     * Chooses the offline or online path each time the dealer step starts, from the activity's
     * current mode.
     */
    void lanzarestado()
    {
    if(gamecontroller.contexto.isOffline()==true) {
        lanzarOffline();
    }
    else{
           lanzarOnline();
    }
    }
    void checkifIamdealer(){
       // An empty local id stops the step with a short toast, so no dealing is scheduled and the
       // state does not advance from here.
       if(gamecontroller.getMyId().equals(""))
       {
           Toast.makeText(gamecontroller.contexto,"Some is worng with id of player",Toast.LENGTH_SHORT).show();

           return;
       }
        // Dealer highlighting runs before the normal colours are restored; ai_repartir is then
        // posted to run 500 ms later on the main looper.
        gamecontroller.coloreardealer();
        gamecontroller.coloresnormales();

        Runnable ai = new   Runnable() {
            @Override
            public void run() {
                ai_repartir();
            }
        };

            new Handler(gamecontroller.contexto.getMainLooper()).postDelayed(ai, 500);
    }
    void ai_repartir(){

       // Only offline play schedules the dealing choice here; online dealing is started by the
       // broadcast in lanzarOnline.
       if(gamecontroller.contexto.isOffline()==true) {
           // elige al azar la forma de repartir la baraja
           Runnable randomoption = new Runnable() {
               @Override
               public void run() {
                   // Draws below 8 choose normal dealing and the rest choose dealing from the top,
                   // so normal is the usual pick; the state becomes repartir 1000 ms after
                   // ai_repartir runs.
                   int hazlo = Assets.getRandom(0,10);
                   if(hazlo<8)
                   {
                       gamecontroller.formaRepartirBaraja.formarepartir = Gamecontroller.FormaReparto.formasreparticion.normal;
                   }
                   else
                   {
                       gamecontroller.formaRepartirBaraja.formarepartir = Gamecontroller.FormaReparto.formasreparticion.desdearriba;
                   }
                   gamecontroller.setEstadogame(Gamecontroller.tipojuego.repartir);
               }
           };

           Handler hand = new Handler();
           hand.postDelayed(randomoption, 1000);
       }
    }

    void getNewDealer()
    {
        int indexplayersdealer = 0;
        boolean finindexdealer=false;
        int nuevoi=0;
        // Exactly two players sets dealerToKill; any other count clears it.
        if(gamecontroller.jugadores.size()==2)
            gamecontroller.dealerToKill = true;
        else
            gamecontroller.dealerToKill =false;

        indexplayersdealer = 0;
        // Finds the current dealer's index by id; if no player matches, the index stays 0.
        for (int i = 0;
             i < gamecontroller.jugadores.size() && !finindexdealer; i++) {
            if (gamecontroller.jugadores.get(i).getIdpg().equals(gamecontroller.id_dealer) ) {
                finindexdealer = true;

                indexplayersdealer = i;
            }
        }
        nuevoi=0;
        // Moves to the next seat and wraps from the last seat to the first: with three players and
        // the dealer at index 2 the new dealer is index 0, and with the dealer at index 0 it is
        // index 1. A single player stays dealer.
        if(indexplayersdealer != (gamecontroller.jugadores.size()-1) ) {
            nuevoi = indexplayersdealer + 1;//dealerasignado
        }
        gamecontroller.id_dealer = gamecontroller.jugadores.get(nuevoi).getIdpg();

    }
    void cambiartipojuego(){

        // The drawn number is stored as text in strtipodejuego, which FinRondaController later
        // parses with Integer.valueOf, and the label comes from the switch; cases 1 and 3 both
        // show Basic.
        int newtipojuego = Assets.getRandom(1,4);
        gamecontroller.contexto.strtipodejuego = String.valueOf(newtipojuego);
        switch( newtipojuego)
        {
            case 1://basic
            gamecontroller.contexto.tipojuegoronda.setText("Basic");
                break;
            case 2://happyace
            gamecontroller.contexto.tipojuegoronda.setText("Happy Ace");
                break;
            case 3://basic
            gamecontroller.contexto.tipojuegoronda.setText("Basic" );
                break;
            case 4://crazy king
            gamecontroller.contexto.tipojuegoronda.setText("Crazy King" );
                break;
            case 5://happyace
            gamecontroller.contexto.tipojuegoronda.setText("Happy Ace");
                break;
            default:
         gamecontroller.contexto.tipojuegoronda.setText("Crazy King" );
                break;
        }
    }

    void lanzarOffline(){
        //asginacion de dealer
        if(gamecontroller.crazyking==true)
            cambiartipojuego();
        gamecontroller.playermesacontroller.resetcolores();

        // The first round clears isfirstdealer and keeps the existing dealer; each later round
        // rotates the dealer before recolouring.
        if (gamecontroller.isfirstdealer) {//decidir dealer
            gamecontroller.isfirstdealer = false;
            checkifIamdealer();

        } else {//nueva ronda

            getNewDealer();
            final Runnable colorfondo = new   Runnable() {
                @Override
                public void run() {
                    checkifIamdealer();
                }
            };
            // Recolouring waits 1050 ms, while the table is cleared at once on the next line.
            new Handler(gamecontroller.contexto.getMainLooper()).postDelayed(colorfondo, 1050);
            gamecontroller.cartasmesacontroller.ningunaCartaEnMesa(1);
        }
    }
    void lanzarOnline(){
        Log.i(Mesajuego.TAG, "DealerController: ninguna carta en mesa");

        final Runnable colorfondo =  new   Runnable() {
            @Override
            public void run() {

                Log.i(Mesajuego.TAG, "DealerController: colores normales");
                gamecontroller.coloresnormales();


                // solo el dealer lanza el evento repartir
                if(gamecontroller.contexto.checkifIamdealerOnline())
                {
                    // Only the dealer's device builds and sends the message, 1500 ms after the
                    // recolour, which is about 2550 ms after lanzarOnline starts.
                    final Runnable repartir =  new   Runnable() {
                        @Override
                        public void run() {
                            // lanzar evento repartir
                            SendEstadoRepartir estadoRepartir = new SendEstadoRepartir();

                            JSONObject data = new JSONObject();
                            try {
                                // The payload is the SendEstadoRepartir JSON under its description
                                // key; if encoding fails, the step logs the error and sends
                                // nothing.
                                data.put(SendEstadoRepartir.description, estadoRepartir.toJSON());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e(Mesajuego.TAG, "Error al codificar json SendEstadoRepartir");
                                return;
                            }
                            Mesajuego.messageManager.sendToAllReliably(data.toString().getBytes());
                        }
                    };
                    new Handler(gamecontroller.contexto.getMainLooper()).postDelayed(repartir, 1500);
                }
            }
        };
        new Handler(gamecontroller.contexto.getMainLooper()).postDelayed(colorfondo, 1050);

        // The table is cleared right away, before either delayed step runs.
        gamecontroller.cartasmesacontroller.ningunaCartaEnMesa(1);

    }
}
