/*
 * Deals one card per seat at the start of a round and then moves the game on to either the king
 * stage or the mediation stage. Both deal paths copy the top cards of the shared deck into each
 * Myplayer's existing card object. They start at the seat after the index getIndexdealer returns
 * and wrap round. They record the first 11 holder met in the first pass and every 12 holder, then
 * drop the dealt cards from the deck. Offline play sets the next state on this device after a
 * delay; online, only the dealer's device picks the next state and broadcasts it.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Handler;
import android.util.Log;

import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoSaliorey;
import gardatra.tycomss.android.com.happking.juego.Action.SendMediacionEstado;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RepartirController  {

    /**
     * Shared game state: the deck, the players, the dealer id, the panel buttons and the ids set
     * during the deal all live here.
     */
    Gamecontroller gamecontroller;

    RepartirController(Gamecontroller gamecontroller){
        this.gamecontroller=gamecontroller;
    }

    /**
     * Chooses the deal path from the context's offline flag; both paths read and write the same
     * gamecontroller fields.
     */
    void lanzarestado(){
        if(gamecontroller.contexto.isOffline()){
            lanzarOffline();
        }else{
            lanzarOnline();
        }
    }

    /**
     * Offline deal. A new deck replaces the current one when no more cards are left than there
     * are players, so a card is still left for the dealer to draw after the deal.
     */
    void lanzarOffline(){
        int fincartas = gamecontroller.baraja.size();
        int jugadores = gamecontroller.jugadores.size();
        if(fincartas <= jugadores ){
            gamecontroller.baraja=nuevaBaraja();
        }
        // The change and draw buttons stay disabled through the deal; SalioReyController sets
        // badlucky back to false in the king stage.
        gamecontroller.badlucky=true;
        gamecontroller.panel.btnchange.setEnabled(false);
        gamecontroller.panel.btnsacarbarajadearriba.setEnabled(false);



        //indices de 0 a numero de jugadores
        ArrayList<Integer> randnumber=new ArrayList<>();
        // The list holds 0 to n-1 in order, so control walks straight through it and the deal
        // takes deck cards 0 to n-1.
        for(int i = 0; i < jugadores;i++){
            randnumber.add(i);
        }
        int control = 0;
        // Example with 4 players and the dealer at index 1: the first loop fills seats 2 and 3
        // with deck cards 0 and 1, and the second loop fills seats 0 and 1 with cards 2 and 3.
        int indexdealer = getIndexdealer();
        // Cleared before each deal so that ids from the previous round do not carry over.
        gamecontroller.idSleeperJack = "";
        gamecontroller.idNoNoNo = new ArrayList<>();

        for(int i = indexdealer+1; i < jugadores; i++){
            Carta cartaselect= gamecontroller.baraja.get(randnumber.get(control));
            Myplayer mijugador=gamecontroller.jugadores.get(i);
            // Values are copied into the player's existing Carta instead of sharing the deck
            // entry, so removing deck entries afterwards leaves the hand intact.
            mijugador.carta.oculto=cartaselect.oculto;
            mijugador.carta.tipo=cartaselect.tipo;
            mijugador.carta.valor=cartaselect.valor;

            // Only the first 11 found is recorded; later 11s are skipped because the id is no
            // longer empty.
            if(gamecontroller.idSleeperJack.equals("") && mijugador.carta.valor == 11){
                gamecontroller.idSleeperJack = mijugador.getIdpg();
            }

            // Every 12 holder is added, so the list may hold several ids or none.
            if(mijugador.carta.valor == 12) {
                gamecontroller.idNoNoNo.add(mijugador.getIdpg());
            }
            control++;
        }

        // This loop goes up to the dealer's seat, so every seat gets a card. It does not check for
        // an 11.
        for(int i = 0; i <= indexdealer; i++){
            Carta cartaselect= gamecontroller.baraja.get(randnumber.get(control));
            Myplayer mijugador=gamecontroller.jugadores.get(i);
            mijugador.carta.oculto=cartaselect.oculto;
            mijugador.carta.tipo=cartaselect.tipo;
            mijugador.carta.valor=cartaselect.valor;

            if(mijugador.carta.valor == 12) {
                gamecontroller.idNoNoNo.add(mijugador.getIdpg());
            }

            control++;
        }


       //Eliminar cartas repartidas

        for(int i =0 ; i < jugadores;i++){
            // The dealt cards were entries 0 to n-1, so removing index 0 n times drops exactly
            // those.
            gamecontroller.baraja.remove(0);
        }


        gamecontroller.printCartas();
        // Cards are laid out at once, and the 1500 ms delay below runs before the next state is
        // chosen.
        gamecontroller.cartasmesacontroller.ponerCartasEnMesa(0.85);


        Runnable estadoservicio = new Runnable() {
            @Override
            public void run() {

               finalizadoAnimrepartirCarta();

            }
        };

       Handler handler = new Handler();
       handler.postDelayed(estadoservicio,1500);



    }

    void lanzarOnline(){
        // Returns without dealing once the game has reached its end state.
        if( gamecontroller.estadogame == Gamecontroller.tipojuego.finjuego)
            return;

        int jugadores = gamecontroller.jugadores.size();
        gamecontroller.badlucky=true;
        gamecontroller.panel.btnchange.setEnabled(false);
        gamecontroller.panel.btnsacarbarajadearriba.setEnabled(false);


        //indices de 0 a numero de jugadores
        ArrayList<Integer> randnumber=new ArrayList<>();
        for(int i = 0; i < jugadores;i++){
            randnumber.add(i);
        }
        int control = 0;
        int indexdealer = getIndexdealer();
        gamecontroller.idSleeperJack = "";
        gamecontroller.idNoNoNo = new ArrayList<>();

        // Same seat order and card copying as the offline deal; no new deck is fetched on this
        // path.
        for(int i = indexdealer+1; i < jugadores; i++){
            Carta cartaselect= gamecontroller.baraja.get(randnumber.get(control));
            Myplayer mijugador=gamecontroller.jugadores.get(i);
            mijugador.carta.oculto=cartaselect.oculto;
            mijugador.carta.tipo=cartaselect.tipo;
            mijugador.carta.valor=cartaselect.valor;

            if(gamecontroller.idSleeperJack == "" && mijugador.carta.valor == 11){
                gamecontroller.idSleeperJack = mijugador.getIdpg();
            }

            if(mijugador.carta.valor == 12) {
                gamecontroller.idNoNoNo.add(mijugador.getIdpg());
            }
            control++;
        }

        // As in the offline deal, this loop includes the dealer's seat.
        for(int i = 0; i <= indexdealer; i++){
            Carta cartaselect= gamecontroller.baraja.get(randnumber.get(control));
            Myplayer mijugador=gamecontroller.jugadores.get(i);
            mijugador.carta.oculto=cartaselect.oculto;
            mijugador.carta.tipo=cartaselect.tipo;
            mijugador.carta.valor=cartaselect.valor;

            if(mijugador.carta.valor == 12) {
                gamecontroller.idNoNoNo.add(mijugador.getIdpg());
            }
            control++;
        }


       //Eliminar cartas repartidas

        for(int i =0 ; i < jugadores;i++){
            gamecontroller.baraja.remove(0);
        }

             // After 1000 ms every device lays out the cards, but only the dealer's device goes on
             // to choose and broadcast the next state.
             Runnable subcarta = new Runnable() {
            @Override
            public void run() {
                gamecontroller.cartasmesacontroller.ponerCartasEnMesa(0.85);
                if(gamecontroller.contexto.checkifIamdealerOnline()) {
                   finalizadoAnimrepartirCartaOnline();
                }
            }
        };

        Handler handler = new Handler();
        handler.postDelayed(subcarta, 1000);



    }

    /**
     * Returns the dealer's position in the player list, or 0 when no player matches the dealer id.
     * When the dealer is in the last seat it also returns 0: with 4 players and the dealer at
     * index 3 the result is 0, so the deal covers seats 1 to 3 and then seat 0.
     */
    int getIndexdealer(){
        int indexdealer = 0;
        int jugadores = gamecontroller.jugadores.size();
        for(int i = 0; i < jugadores; i++) {
            if (gamecontroller.jugadores.get(i).getIdpg().equals(gamecontroller.id_dealer)) {
                indexdealer = i;
                break;
            }
        }

        //si el dealer es el ultimo se vuelve al primero
        --jugadores;
        if(indexdealer == jugadores )
            indexdealer=0;

       return indexdealer;
    }


    /**
     * Game type 3 searches with buscarreyes_happyace and the other types with buscarreyes. A find
     * leads to the saliorey state; otherwise iniciaMediacion is set before switching to mediation.
     * Integer.valueOf throws NumberFormatException on a non-numeric type string.
     */
    void finalizadoAnimrepartirCarta(){

        int tipodejuego=Integer.valueOf(gamecontroller.contexto.strtipodejuego);
        if(tipodejuego==3){
            if(gamecontroller.buscarreyes_happyace()) {
                gamecontroller.setEstadogame(Gamecontroller.tipojuego.saliorey);
            }else{
                gamecontroller.mediacionController.iniciaMediacion=true;
                gamecontroller.setEstadogame(Gamecontroller.tipojuego.mediacion);
            }

        }else {

            if(gamecontroller.buscarreyes()) {
                gamecontroller.setEstadogame(Gamecontroller.tipojuego.saliorey);
            }else{
                gamecontroller.mediacionController.iniciaMediacion=true;
                gamecontroller.setEstadogame(Gamecontroller.tipojuego.mediacion);
            }

        }


    }


    /**
     * Repeats the dealer check that its caller makes, so it sends nothing on other devices. It
     * broadcasts the next state instead of setting it locally.
     */
    void finalizadoAnimrepartirCartaOnline(){

        int tipodejuego=Integer.valueOf(gamecontroller.contexto.strtipodejuego);

        if(gamecontroller.contexto.checkifIamdealerOnline()) {

            if (tipodejuego == 3) {
                if (gamecontroller.buscarreyes_happyace()) {
                    sendSalioRey();
                } else {
                    sendInicioMediacionEstado();
                }

            } else {

                if (gamecontroller.buscarreyes()) {
                    sendSalioRey();
                } else {

                    sendInicioMediacionEstado();
                }

            }

        }
    }

    /**
     * Wraps the action's JSON under its description key and sends it reliably to every player. If
     * encoding fails it logs the error and sends nothing. getBytes uses the platform default
     * charset.
     */
    void sendSalioRey(){



        SendEstadoSaliorey estadoSaliorey=new SendEstadoSaliorey();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SendEstadoSaliorey.description,estadoSaliorey.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(Mesajuego.TAG,"Error al codificar json SendEstadoSaliorey");
            return;
        }

        byte[] somedata = jsonObject.toString().getBytes();
        Mesajuego.messageManager.sendToAllReliably(somedata);
    }

    /**
     * Same encoding and sending as sendSalioRey, but with the mediation-start action.
     */
    void sendInicioMediacionEstado(){

            SendMediacionEstado inimediacion= new SendMediacionEstado();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(SendMediacionEstado.description, inimediacion.toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(Mesajuego.TAG,"Error al codificar json SendMediacionEstado");
                return;
            }
            byte[] somedata = jsonObject.toString().getBytes();
            Mesajuego.messageManager.sendToAllReliably(somedata);

    }

    /**
     * Loads a full deck through a fresh Assets instance and returns its list.
     */
    ArrayList<Carta> nuevaBaraja(){

        Assets assets=new Assets();
        assets.loadBaraja();
        return assets.baraja;
    }


}
