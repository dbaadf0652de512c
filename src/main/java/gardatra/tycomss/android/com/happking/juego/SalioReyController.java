/*
 * Runs the stage after a king is dealt: it turns every card face up, collects the players holding
 * the king value, may add one more player at random, animates those seats and then ends the round.
 * The collected list lives in gamecontroller.currplayersking, which getPlayersconKing must fill
 * before getRandomKingbyExtremetipe reads it. Offline, the round ends by setting the finronda
 * state on this device. Online, every device animates, but only the dealer's device picks the next
 * dealer and broadcasts the end of the round. Each step is posted with a short delay after the
 * card reveal.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.util.Log;

import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoFinronda;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SalioReyController {

    /**
     * Shared game state; this controller writes currplayersking and badlucky there.
     */
    Gamecontroller gamecontroller;

    SalioReyController(Gamecontroller gamecontroller){

        this.gamecontroller=gamecontroller;
    }

    void lanzarestado(){
        if(!gamecontroller.contexto.isOffline()){
            manageReyOnline();
        }else{
            manageReyOffline();
        }

    }

    /**
     * Timeline from the reveal: kings are collected at 500 ms and the animation starts 250 ms
     * later. On the dealer's device, the end-of-round message goes out 250 ms after the new dealer
     * is chosen.
     */
    void manageReyOnline(){
        Log.i(Mesajuego.TAG,"SalioReyController: function manageReyOnline, mostrar cartas");
        gamecontroller.cartasmesacontroller.mostrarTodasCartas();

        Runnable  fintask= new Runnable() {
            @Override
            public void run() {

                getPlayersconKing();

                getRandomKingbyExtremetipe();

                // Cleared once the king holders are known; RepartirController sets it to true at
                // each deal.
                gamecontroller.badlucky=false;

                Runnable fintask = new Runnable() {
                    @Override
                    public void run() {



                        gamecontroller.playermesacontroller.animarjugadorconking(gamecontroller.currplayersking, new AnimatorListenerAdapter() {


                            public void onAnimationEnd(final Animator animation) {


                                super.onAnimationEnd(animation);


                                // Runs on every device, so each one restores normal seat colours
                                // when its own animation ends.
                                gamecontroller.coloresnormales();

                                // Only the client whose player is the dealer picks the next
                                // dealer and tells the others that the round is over.
                                if(gamecontroller.id_dealer.equals(gamecontroller.contexto.game.localPlayerIdentifier)) {

                                    Log.i(Mesajuego.TAG,"SalioReyController: ultimo jugador que le tocaba el turno a select dealer");
                                    Log.i(Mesajuego.TAG,"SalioReyController: enviando id del nuevo dealer");
                                    // The new dealer is chosen before the end-of-round message,
                                    // which is sent 250 ms later.
                                    gamecontroller.dealerController.getNewDealer();

                                    Runnable fintask = new Runnable() {
                                        @Override
                                        public void run() {
                                            SendEstadoFinronda finronda = new SendEstadoFinronda();
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put(SendEstadoFinronda.description, finronda.toJSON());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Log.e(Mesajuego.TAG, "Error al codificar json SendEstadoFinronda");
                                                return;
                                            }
                                            // Sent reliably to all players, with the action JSON
                                            // under its description key; on an encoding error
                                            // nothing is sent.
                                            Mesajuego.messageManager.sendToAllReliably(json.toString().getBytes());
                                        }
                                    };

                                    Handler handler = new Handler();
                                    handler.postDelayed(fintask, 250);
                                }
                            }


                        });


                    }


                };

                Handler handler = new Handler();
                handler.postDelayed(fintask, 250);

            }
        };

        Handler handler = new Handler();

       handler.postDelayed(fintask,500);


    }

    /**
     * Offline, the king holders are collected at once and only the animation is delayed.
     */
    void manageReyOffline(){

        gamecontroller.cartasmesacontroller.mostrarTodasCartas();

        getPlayersconKing();
        //Añadir rey aleatorio
        getRandomKingbyExtremetipe();

        gamecontroller.badlucky=false;

        Runnable  fintask= new Runnable() {
            @Override
            public void run() {

                gamecontroller.playermesacontroller.animarjugadorconking(gamecontroller.currplayersking, new AnimatorListenerAdapter() {


                    // Both the cancel and the end callbacks restore colours and move to finronda
                    // after 250 ms, so the round ends whichever way the animation stops.
                    public void onAnimationCancel(final Animator animation) {


                        super.onAnimationCancel(animation);
                        gamecontroller.coloresnormales();
                        Runnable finrondatask = new Runnable() {
                            @Override
                            public void run() {
                                    gamecontroller.setEstadogame(Gamecontroller.tipojuego.finronda);
                            }
                        };

                        // The handler is bound to the main looper, so the state change runs on the
                        // UI thread whatever thread makes the callback.
                        Handler handler = new Handler(gamecontroller.contexto.getMainLooper());
                        handler.postDelayed(finrondatask,250);

                    }

                    public void onAnimationEnd(final Animator animation){
                        super.onAnimationEnd(animation);
                        gamecontroller.coloresnormales();
                        Runnable finrondatask = new Runnable() {
                            @Override
                            public void run() {
                               gamecontroller.setEstadogame(Gamecontroller.tipojuego.finronda);
                            }
                        };

                        Handler handler = new Handler(gamecontroller.contexto.getMainLooper());
                        handler.postDelayed(finrondatask,250);
                    }


                });

            }


        };



        Handler handler = new Handler(gamecontroller.contexto.getMainLooper());
        handler.postDelayed(fintask,250);


    }

    /**
     * The target value is 13, or 1 for game type 3. Example: type 3 with cards 1, 13, 1 collects
     * the first and third players. The list is rebuilt on each call and can come out empty.
     */
    void getPlayersconKing(){
        gamecontroller.currplayersking= new ArrayList<Myplayer>();

        int tipodejuego=Integer.valueOf(gamecontroller.contexto.strtipodejuego);
        int jugadores=gamecontroller.jugadores.size();
        int king = 13;
        if(tipodejuego == 3)
            king=1;

        for(int i = 0 ; i < jugadores;i++) {
            Myplayer jugador = gamecontroller.jugadores.get(i);
            int valorcarta=jugador.carta.valor;
            if (valorcarta==king){
                gamecontroller.currplayersking.add(jugador);
            }

        }
    }

    /**
     * Reads currplayersking, so getPlayersconKing must run first.
     */
    void getRandomKingbyExtremetipe(){

        int tipodejuego=Integer.valueOf(gamecontroller.contexto.strtipodejuego);
        int jugadores=gamecontroller.jugadores.size();

        int indexsaliorey =0;
        // The search covers every seat and compares ids by value. With no king holders, get(0)
        // throws.
        for(int i = 0;i < jugadores; i++){
                Myplayer jugador = gamecontroller.jugadores.get(i);
                if(jugador.getIdpg().equals(gamecontroller.currplayersking.get(0).getIdpg())) {
                    indexsaliorey=i;
                    break;
                }
        }

        // Adds an extra holder only for game type 2, and only while at least one player lacks the
        // king, which leaves the random draw a seat it can accept.
        if(gamecontroller.currplayersking.size()< jugadores) {
            //Elegir king aleatorio
            if(tipodejuego==2){
                boolean flag=true;
                int idxrey=-1;
                // Draws seats until it finds one not already in the list; the check compares
                // object references.
                do{
                    idxrey=Assets.getRandom(0,jugadores);

                    flag=false;
                    for(int p=0;p<gamecontroller.currplayersking.size();p++){
                        if(gamecontroller.currplayersking.get(p)==gamecontroller.jugadores.get(idxrey)){
                            flag=true;
                            break;
                        }
                    }
                }while(flag);


                if(idxrey != -1){
                   int newpos= 0;
                    // newpos counts seats forward from the first king holder to the drawn seat,
                    // wrapping past the end. With 5 players, the holder at 3 and the draw at 1, it
                    // gives (5 - 3) + 1 = 3. With the holder at 1 and the draw at 4, it gives 4 -
                    // 1 = 3.
                    if(indexsaliorey < idxrey){
                        newpos = idxrey - indexsaliorey;
                    }else{
                        newpos = (jugadores - indexsaliorey) + idxrey;
                    }


                    Myplayer jugador=gamecontroller.jugadores.get(idxrey);
                    gamecontroller.currplayersking.add(jugador);

                    // The "+n" label is placed on the first king holder's seat, not on the added
                    // player's seat, and is made visible there.
                    PlayerenMesa jugadormesa=gamecontroller.playermesacontroller.getPlayerenmesa(gamecontroller.currplayersking.get(0));
                    jugadormesa.getTxtaddposKing().setText("+" + String.valueOf(newpos));
                    jugadormesa.showTxtKing();
                }
            }

        }
    }


}
