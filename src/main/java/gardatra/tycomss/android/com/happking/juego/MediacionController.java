/*
 * Runs the mediation phase of a round, in which players take turns from the one after the dealer
 * around to the dealer, each with a time limit to act on their card. The chosen mediator's id is
 * written to gamecontroller.id_tocamediacion, which every other method here reads. iniciaMediacion
 * decides whether the next pick starts from the dealer or from the current mediator. In online
 * play only the dealer's device picks and broadcasts the mediator, and every device then
 * highlights and times the turn. In offline play the local device picks, then either enables the
 * local player's panel or lets a simple AI decide whether to swap with the next player. Turn ends
 * are scheduled with Handler delays, and the timeout tasks are cancellable TaskRunnables kept in
 * gamecontroller so an early finish can stop them.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.juego.Action.SendChangeMediacion;
import gardatra.tycomss.android.com.happking.utils.TaskRunnable;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no timers of its own; the timeout tasks it creates are stored on gamecontroller, where
 * finishing code can cancel them.
 */
public class MediacionController {

    /**
     * True until the first mediator of a round is chosen; while true, the next pick starts from
     * the dealer rather than from the current mediator.
     */
    boolean iniciaMediacion;
    /** Objeto que controla todo */
    Gamecontroller gamecontroller;


    MediacionController(Gamecontroller gamecontroller)
    {
        // Logs the field before it is set, so this always prints the default false.
        Log.d(Mesajuego.TAG,"MediacionController: call constructor, iniciaMediacion = "+String.valueOf(iniciaMediacion));
        this.gamecontroller=gamecontroller;
        // A new controller starts a round, so the first call to lanzarestado picks the player
        // after the dealer.
        iniciaMediacion=true;
    }


    /** damos inicio a la mediacion dependiendo si es offline o online */
    public void lanzarestado(){

        Log.d(Mesajuego.TAG,"MediacionController: lanzarestado, isoffline= "+String.valueOf(gamecontroller.contexto.isOffline()));
        // The offline path picks the mediator locally, while the online path does so only on the
        // dealer's device.
        if(!gamecontroller.contexto.isOffline())
        {
            managemediacionOnline();
        }
        else
        {
            manageMediacionOffline();
        }
    }


    /**
     * Call this before each new mediation round; otherwise the next pick continues from the last
     * mediator instead of restarting after the dealer.
     */
    public void resetestado(){
        Log.d(Mesajuego.TAG,"MediacionController: resetestado");
        this.iniciaMediacion=true;
    }


    /** inicia mediacion en modo online: solo el dealer elige a quien le toca la mediacion
     * y lo envia a todos los jugadores
     * */
    /* use only when dealer is online mode */
    public void managemediacionOnline(){



        Log.d(Mesajuego.TAG,"MediacionController: managemediacionOnline");
        // Devices other than the dealer do nothing here and leave their own iniciaMediacion
        // unchanged; they learn the mediator from the dealer's broadcast.
        if(gamecontroller.contexto.checkifIamdealerOnline())
        {
            Log.d(Mesajuego.TAG,"MediacionController: i am dealeronline");
            if(iniciaMediacion)
            {
                Log.d(Mesajuego.TAG,"primera vez que se selecciona a mediador");
                iniciaMediacion=false;
                // First pick of the round is the player after the dealer, so the dealer comes last
                // when the turn wraps around.
                gamecontroller.id_tocamediacion=gamecontroller.getNextPlayer(gamecontroller.id_dealer);
            }
            else
            {
                Log.d(Mesajuego.TAG,"seleccionando al siguiente mediador");
                gamecontroller.id_tocamediacion=gamecontroller.getNextPlayer(gamecontroller.id_tocamediacion);
            }

            Log.d(Mesajuego.TAG,"MediacionController: send change mediacion");
            SendChangeMediacion sendChangeMediacion = new SendChangeMediacion();
            sendChangeMediacion.idturno=gamecontroller.id_tocamediacion;
            // By this point iniciaMediacion is always false, because both branches above leave it
            // false. The dealer's announcement therefore always carries iniciado=false, while the
            // mediator's own message in indicarTurnoMediacionOnline carries true.
            sendChangeMediacion.iniciado=iniciaMediacion;
            JSONObject jso = new JSONObject();
            try {
                jso.put(SendChangeMediacion.description, sendChangeMediacion.toJSON());
            } catch (JSONException e) {
                // If encoding fails, nothing is sent, but id_tocamediacion has already advanced on
                // the dealer's device.
                e.printStackTrace();

                Log.e(Mesajuego.TAG, "Error al codificar json SendChangeMediacion");
                return;
            }
            // The JSON text is turned into bytes with the platform default charset and broadcast
            // to every peer.
            Mesajuego.messageManager.sendToAllReliably((jso.toString()).getBytes());
        }
    }


    /** Indica visualmente el turno de mediacion en el modo online */
    /* alert player who will him being mediate */
    public void indicarTurnoMediacionOnline(){

        Log.d(Mesajuego.TAG,"MediacionController: indicarTurnoMediacionOnline");
        // Highlighting runs on every device, so all tables show the same mediator.
        final Myplayer tocaintercambiar = gamecontroller.getJugador(gamecontroller.id_tocamediacion);
        gamecontroller.playermesacontroller.indicarTocaIntercambiar(tocaintercambiar);
        // Only the mediator's own device sends the follow-up message, so each turn produces
        // exactly one iniciado=true broadcast.
        if(gamecontroller.id_tocamediacion.equals(gamecontroller.contexto.game.localPlayerIdentifier))
        {
            Log.d(Mesajuego.TAG,"MediacionController: indicarTurnoMediacionOnline, tocamediacion = local");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Log.d(Mesajuego.TAG,"MediacionController: indicarTurnoMediacionOnline, init runnablle");
                    SendChangeMediacion sendChangeMediacion = new SendChangeMediacion();
                    sendChangeMediacion.idturno=gamecontroller.id_tocamediacion;
                    sendChangeMediacion.iniciado=true;
                    JSONObject jso = new JSONObject();
                    try {
                        jso.put(SendChangeMediacion.description, sendChangeMediacion.toJSON());
                    } catch (JSONException e) {
                        e.printStackTrace();

                        Log.e(Mesajuego.TAG, "Error al codificar json SendChangeMediacion");
                        return;
                    }
                    Mesajuego.messageManager.sendToAllReliably((jso.toString()).getBytes());
                }
            };
            // A Handler with no looper argument posts to the looper of the calling thread, so this
            // must be called from a thread that has one.
            Handler handler = new Handler();
            // The message is sent 2500 ms after the highlight.
            handler.postDelayed(runnable,2500L);
        }
    }


    /** Indica conteo en el modo online en la mediacion
     * */
    public void inicioConteoTurnoMediacionOnline(){


        Log.d(Mesajuego.TAG,"MediacionController: inicioConteoTurnoMediacionOnline");
        // Read before the timer is shown; when the mediator is the dealer, this is the last turn
        // of the round and takes the dealer path.
        boolean eslast = checkIfMediacionEsDealer(gamecontroller.id_tocamediacion);
        final Myplayer playerwait = gamecontroller.getJugador(gamecontroller.id_tocamediacion);
        // Shows the clock background and starts its animation on every device, whether or not the
        // local player is the mediator.
        gamecontroller.playermesacontroller.getPlayerenmesa(playerwait).timebg.setVisibility(View.VISIBLE);
        gamecontroller.playermesacontroller.iniciarAnimRelojTocaIntercambiar(playerwait);
        if(eslast)
        {
            Log.d(Mesajuego.TAG,"MediacionController: eslast");
            habilitarMediacionDealerOnline(playerwait
            );
        }else
        {
            habilitarMediacionJugadorOnline(playerwait);
        }



    }

    /**
     * Only the dealer's own device gets an enabled panel and a timeout; on other devices this
     * method does nothing, so gamecontroller.taskEndMediacionDealerOnline may stay null there.
     */
    public void habilitarMediacionDealerOnline(final Myplayer tocaelegir)
    {
        Log.i(Mesajuego.TAG,"MediacionController: call function habilitarMediacionDealerOnline");
        if(gamecontroller.id_tocamediacion.equals(gamecontroller.contexto.game.localPlayerIdentifier))
        {
            // Passes true, while a non-dealer mediator's panel is enabled with false.
            gamecontroller.panel.habilitartodoswithKiller(true);
            gamecontroller.taskEndMediacionDealerOnline = new TaskRunnable() {
                                                                                            // Cancel only sets this flag. The posted Runnable
                                                                                            // still fires, but it returns before ending the
                                                                                            // turn.
                                                                                            boolean iscancel=false;
                                                                                            @Override
                                                                                            public void cancel() {
                                                                                                iscancel=true;
                                                                                            }

                                                                                            @Override
                                                                                            public void run() {
                                                                                                if(iscancel)
                                                                                                {
                                                                                                    return;
                                                                                                }
                                                                                                gamecontroller.finalizadoTurnoMediacionDealerOnline();
                                                                                            }
                                                                                       };
            Handler handler = new Handler();
            // After 10000 ms the dealer's turn is ended unless it was cancelled first.
            handler.postDelayed(gamecontroller.taskEndMediacionDealerOnline,10000L);
        }
    }

    /**
     * Runs on every device. Each device schedules its own timeout, and the sleeper-jack check is
     * made locally on each one.
     */
    public void habilitarMediacionJugadorOnline(final Myplayer tocaelegir)
    {
        Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOnline");
        boolean sleeperjack = evalSleeperJackenmiId(tocaelegir);
        // badlucky stays true only if it was already true and a sleeper jack happens now: true &&
        // false gives false, so any ordinary turn clears it.
        gamecontroller.badlucky=gamecontroller.badlucky && sleeperjack;
        if(sleeperjack)
        {
            Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOnline, ocurre sleeper jack");
            // A sleeper-jack mediator is forced to swap with the next player in seat order, with
            // no choice offered.
            String id_tointercambiar = gamecontroller.getNextPlayer(tocaelegir.getIdpg());
            final Myplayer playertointercambiar = gamecontroller.getJugador(id_tointercambiar);
            gamecontroller.intercambiarCartasOnline(tocaelegir,playertointercambiar,1);
            Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOnline, inicia runnable");
                    gamecontroller.finalizadoMediacionJugadorOnline(tocaelegir);
                }
            };
            Handler handler=new Handler();
            // In the sleeper-jack case the turn is ended 2000 ms after the forced swap is started.
            handler.postDelayed(runnable,2000L);
        }
        // On the mediator's own device the panel is enabled only when no forced swap happened.
        if(gamecontroller.id_tocamediacion.equals(gamecontroller.contexto.game.localPlayerIdentifier))
        {
            Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOnline, local toca mediacion");
            if(!sleeperjack)
            gamecontroller.panel.habilitartodoswithKiller(false);
        }

        //tiempo limite para terminar la mediacion del jugador
        gamecontroller.taskEndMediacionOnline=new TaskRunnable() {
            boolean iscancel=false;
            @Override
            public void cancel() {
                iscancel=true;
            }

            @Override
            public void run() {
                Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOnline, endtaskmedaciononline");
                if(iscancel)
                {
                    Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOnline, endtaskmediaciononline se cancelo");
                    return;
                }
                gamecontroller.finalizadoMediacionJugadorOnline(tocaelegir);
            }
        };
        Handler handler = new Handler();
        // After 10000 ms the player's turn ends unless the task was cancelled first.
        handler.postDelayed(gamecontroller.taskEndMediacionOnline,10000L);
    }

    /** Espera visual del turno en la mediacion en el cliente local. Selecciona al siguiente mediador
     * y habilita el turno del dealer o del jugador*/
    /* player who is be mediate waiting he will take turn response. */
    public void manageMediacionOffline(){

        Log.d(Mesajuego.TAG,"MediacionController: manageMediacionOffline");
        // First pick starts after the dealer; later picks move one seat on from the current
        // mediator.
        if(iniciaMediacion)
        {
            Log.d(Mesajuego.TAG,"MediacionController: manageMediacionOffline, inicia mediacion");
            iniciaMediacion=false;
            gamecontroller.id_tocamediacion=gamecontroller.getNextPlayer(gamecontroller.id_dealer);//recorrer todos hasta volver al dealer
        }
        else
        {
            Log.d(Mesajuego.TAG,"MediacionController: manageMediacionOffline, ya inicio mediacion");
            gamecontroller.id_tocamediacion=gamecontroller.getNextPlayer(gamecontroller.id_tocamediacion);
        }
        // Captured as final, so the runnable below uses the value for this pick even if
        // id_tocamediacion changes before it runs.
        final boolean esLast =checkIfMediacionEsDealer(gamecontroller.id_tocamediacion);
        final Myplayer currPlayerWait = gamecontroller.getJugador(gamecontroller.id_tocamediacion);
        // Looked up now, before the delayed runnables run, so they all refer to the same table
        // seat.
        final PlayerenMesa selectplayer = gamecontroller.playermesacontroller.getPlayerenmesa(currPlayerWait);


        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                Log.d(Mesajuego.TAG,"MediacionController: manageMediacionOffline, ejecuta runnable para indicar toca intercambiar");
                gamecontroller.playermesacontroller.indicarTocaIntercambiar(currPlayerWait);
                selectplayer.getTimebg().setVisibility(View.VISIBLE);
            }
        };
        // These Handlers are bound to the main looper, so the UI changes run on the UI thread
        // whatever thread called this method.
        Handler handler = new Handler(gamecontroller.contexto.getMainLooper());
        handler.postDelayed(runnable,100);

        Runnable runnable1=new Runnable() {
            @Override
            public void run() {
                Log.d(Mesajuego.TAG,"MediacionController: manageMediacionOffline, runnable para iniciar a animar reloj");
                gamecontroller.playermesacontroller.iniciarAnimRelojTocaIntercambiar(currPlayerWait);
            }
        };
        Handler handler1 = new Handler(gamecontroller.contexto.getMainLooper());
        handler1.postDelayed(runnable1,200);

        // Posted with 50 ms, so on the shared main looper it runs before the 100 ms highlight and
        // the 200 ms clock animation. The turn is therefore enabled before it is shown.
        Runnable runnable2 = new Runnable() {
            @Override
            public void run() {
                Log.d(Mesajuego.TAG,"MediacionController: manageMediacionOffline, runnable para habilitar mediacion delaer");
                if(esLast)
                {
                    Log.d(Mesajuego.TAG,"MediacionController: manageMediacionOffline, habilita dealer");
                    habilitarMediacionDealerOffline(currPlayerWait);
                }
                else
                {
                    Log.d(Mesajuego.TAG,"MediacionController: manageMediacionOffline, sigue en la mediacion");
                    habilitarMediacionJugadorOffline(currPlayerWait);
                }
            }
        };
        Handler handler2 = new Handler(gamecontroller.contexto.getMainLooper());
        handler2.postDelayed(runnable2,50);
    }


    /**
     * The rotation wraps back to the dealer, so a true result here marks the final turn of the
     * round.
     */
    public boolean checkIfMediacionEsDealer(String id_mediacion)
    {
        Log.d(Mesajuego.TAG,"MediacionController: checkIfMediacionEsDealer, "+id_mediacion+" "+gamecontroller.id_dealer);
        // Calls equals on id_dealer, so id_dealer must be set; a null argument gives false.
        if(gamecontroller.id_dealer.equals(id_mediacion))
        {
            return true;
        }else
        {
            return false;
        }
    }


    public void habilitarMediacionDealerOffline(final Myplayer tocaelegir)
    {
        Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionDealerOffline");
            // The dealer's buttons are enabled only when the local player is the dealer.
            if(gamecontroller.id_tocamediacion.equals(gamecontroller.getMyId()))
            {
                Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionDealerOffline, daler es el local, se activa botones para elegir");
                gamecontroller.panel.habilitartodoswithKiller(true);

                //tiempo limite para el turno del dealer
                gamecontroller.taskEndMediacionDealerOffline=new TaskRunnable() {
                                                                                            boolean iscancel=false;
                                                                                            @Override
                                                                                            public void cancel() {
                                                                                                iscancel=true;
                                                                                            }

                                                                                            @Override
                                                                                            public void run() {
                                                                                                if(iscancel)
                                                                                                {
                                                                                                    return;
                                                                                                }
                                                                                                gamecontroller.finalizadoTurnoMediacionDealer();
                                                                                            }
                                                                                      };
                Handler handler = new Handler();
                // The local dealer has 10250 ms before finalizadoTurnoMediacionDealer is called;
                // finalizarIntercambioOfflineJugadorAt cancels this task when the turn ends
                // sooner.
                handler.postDelayed(gamecontroller.taskEndMediacionDealerOffline,10250L);
            }else
            {
                Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionDealerOffline, call tomarcartabaraja");
                //el dealer no es el local, automaticamente toma la carta de la baraja
                gamecontroller.tomarCartaBaraja(tocaelegir);
            }
    }

    public void habilitarMediacionJugadorOffline(final Myplayer tocaelegir)
    {
        // This branch handles a mediator who is not the local player, so the AI decides.
        if(!gamecontroller.id_tocamediacion.equals(gamecontroller.getMyId()))
        {
            Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOffline le toca al mediador");
            // iaChangeCarta only decides whether to try. analisarIntercambio may still decline the
            // swap after seeing the next player's card.
            boolean haraintercambio = iaChangeCarta(tocaelegir);
            Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOffline, I.A. haraintercambio = "+
                            String.valueOf(haraintercambio)
            );
            if(haraintercambio)
            {
                analisarIntercambio(tocaelegir);
            }else
            {
                // An AI that declines still holds the turn for a random number of seconds from
                // getRandom(1, 9) before it ends; for example, 4 gives a 4000 ms delay.
                finalizarMediaciondelJugadorAt(tocaelegir, Assets.getRandom(1, 9));
            }
        }
        else
        {
            // This branch handles the local player as mediator, despite what the log text says.
            Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOffline no le toca al mediador");
            boolean sleeperjack = evalSleeperJackenmiId(tocaelegir);
            gamecontroller.badlucky=gamecontroller.badlucky && sleeperjack;
            Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOffline ocurre sleeper jack = "+
            String.valueOf(sleeperjack));
            if(sleeperjack)
            {
                String id_tointercambiar = gamecontroller.getNextPlayer(tocaelegir.getIdpg());
                final Myplayer playertointercambiar = gamecontroller.getJugador(id_tointercambiar);
                // The forced swap uses a delay argument of 1. No panel or timeout is set up here,
                // so the turn's end relies on intercambiarCartas.
                gamecontroller.intercambiarCartas(tocaelegir,playertointercambiar,1);
            }else
            {
                gamecontroller.panel.habilitartodoswithKiller(false);
                Log.d(Mesajuego.TAG,"MediacionController: habilitarMediacionJugadorOffline, habilitartodoswithKiller es falso");
                gamecontroller.taskEndMediacionOffline = new TaskRunnable() {
                                                                                            boolean iscancel=false;
                                                                                            @Override
                                                                                            public void cancel() {
                                                                                                iscancel=true;
                                                                                            }

                                                                                            @Override
                                                                                            public void run() {
                                                                                                if(iscancel)
                                                                                                {
                                                                                                    return;
                                                                                                }
                                                                                                gamecontroller.finalizadoMediacionJugadorOffline(tocaelegir);
                                                                                            }
                                                                                       };
                // Posts a 10 second limit for the local player. finalizarMediaciondelJugadorAt
                // stores its own new task in gamecontroller.taskEndMediacionOffline, so that task
                // is the one that runs and the one a later cancel reaches.
                finalizarMediaciondelJugadorAt(tocaelegir,  10);
            }
        }
    }

    /**
     * Returns true only in game type 2, when this player holds the sleeper-jack id and the next
     * player's card value is not 12. Every other case returns false.
     */
    public boolean evalSleeperJackenmiId(final Myplayer tocaelegir)
    {
        // strtipodejuego must hold a numeric string; Integer.valueOf throws NumberFormatException
        // otherwise.
        if(Integer.valueOf(gamecontroller.contexto.strtipodejuego).intValue()==2)
        {
            if(tocaelegir.getIdpg().equals(gamecontroller.idSleeperJack))
            {
                String id_tointercambiar = gamecontroller.getNextPlayer(tocaelegir.getIdpg());
                final Myplayer playertointercambiar = gamecontroller.getJugador(id_tointercambiar);
                if(playertointercambiar.carta.valor==12)
                {
                    // The toast is a side effect of evaluating, so it appears on each device that
                    // runs this check for the blocked case.
                    Toast.makeText(gamecontroller.contexto, "No no no...", Toast.LENGTH_SHORT).show();
                    return false;
                }else
                {
                    return true;
                }
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    //verifica si la IA se requiere
    //regresa un true si se requiere hacer haraun intercambio
    public boolean iaChangeCarta(final Myplayer tocaelegir)
    {
        // The float ratio exceeds 1 exactly when the random draw is greater than the card value.
        // For example, card 4 with a draw of 7 gives 1.75, so the AI tries; card 9 with a draw of
        // 5 gives about 0.56, so it does not. A card of 10 or more never tries.
        boolean intentaintercambiar = (float)Assets.getRandom(1, 13)/tocaelegir.carta.valor>1f && tocaelegir.carta.valor<10;
        if(Integer.valueOf(gamecontroller.contexto.strtipodejuego).intValue()==2 && tocaelegir.getIdpg().equals(gamecontroller.idSleeperJack))
        {
            // In game type 2 the sleeper-jack holder always tries to swap, whatever the draw.
            intentaintercambiar=true;
        }
        return intentaintercambiar;
    }

    //la ia Analisa El valor de la carta del siguiente jugador antes de intercambiar
    public void analisarIntercambio(final Myplayer tocaelegir)
    {
        // The swap partner is always the next player in seat order after the mediator.
        String id_tointercambiar = gamecontroller.getNextPlayer(tocaelegir.getIdpg());
        final Myplayer playertointercambiar = gamecontroller.getJugador(id_tointercambiar);
        //enconstrar si valores iguales
        if(playertointercambiar.carta.valor==tocaelegir.carta.valor )
        {
            // The clock is stopped at once, but the turn itself ends 2.2 s later through
            // finalizarIntercambioOfflineJugadorAt, with no swap.
            gamecontroller.playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
            Toast.makeText(gamecontroller.contexto, "pair", Toast.LENGTH_SHORT).show();
            double tiempodecontinuar = 2.2;

            finalizarIntercambioOfflineJugadorAt(tocaelegir,tiempodecontinuar);
            return;
        }
        else {
            int tipo = Integer.valueOf(gamecontroller.contexto.strtipodejuego);
            // In game type 2 a next card of value 12 blocks the swap. It shows the same toast as
            // evalSleeperJackenmiId and ends the turn after 2.2 s.
            if(playertointercambiar.carta.valor==12 && tipo==2){
                gamecontroller.playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
                Toast.makeText(gamecontroller.contexto, "No no no...", Toast.LENGTH_SHORT).show();
                double tiempodecontinuar = 2.2;

                finalizarIntercambioOfflineJugadorAt(tocaelegir,tiempodecontinuar);
                return;

            }
            else
            {
                // badlucky is cleared before any AI swap.
                gamecontroller.badlucky=false;
                //el retraso del intercambio
                int cantretraso = Assets.getRandom(1, 4);
                gamecontroller.intercambiarCartas(tocaelegir,playertointercambiar,cantretraso);
            }
        }
    }

    /**
     * Schedules the end of an offline player turn after the given whole seconds, for example 10
     * becomes a 10000 ms delay. The task is stored in gamecontroller.taskEndMediacionOffline,
     * replacing any earlier one, so a later cancel reaches only this task.
     */
    public void finalizarMediaciondelJugadorAt(final Myplayer tocaelegir, int segundosparaterminar)
    {
        gamecontroller.taskEndMediacionOffline = new TaskRunnable() {
                                                                                    boolean iscancel=false;
                                                                                    @Override
                                                                                    public void cancel() {
                                                                                        iscancel=true;
                                                                                    }

                                                                                    @Override
                                                                                    public void run() {
                                                                                        if(iscancel)
                                                                                        {
                                                                                            return;
                                                                                        }
                                                                                        // The clock animation is stopped before the turn is
                                                                                        // finalised, so the seat no longer shows a running
                                                                                        // timer.
                                                                                        gamecontroller.playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
                                                                                        gamecontroller.finalizadoMediacionJugadorOffline(tocaelegir);
                                                                                    }
                                                                               };
        Handler h= new Handler();
        h.postDelayed(gamecontroller.taskEndMediacionOffline,segundosparaterminar*1000);
    }

    public void finalizarIntercambioOfflineJugadorAt(final Myplayer tocaelegir, double tiempodecontinuar)
    {
        // Evaluated when the method is called, not when the delayed runnable fires, so the branch
        // follows the mediator of that moment.
        final boolean eslast = gamecontroller.mediacionController.checkIfMediacionEsDealer(gamecontroller.id_tocamediacion);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                gamecontroller.playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
                if(eslast)
                {
                    // The matching timeout is cancelled before the turn is finalised here, so the
                    // pending task cannot end the same turn a second time when its delay runs out.
                    if(gamecontroller.taskEndMediacionDealerOffline!=null)
                    {
                        gamecontroller.taskEndMediacionDealerOffline.cancel();
                    }
                    gamecontroller.finalizadoTurnoMediacionDealer();
                }else
                {
                    if(gamecontroller.taskEndMediacionOffline!=null)
                    {
                        gamecontroller.taskEndMediacionOffline.cancel();
                    }
                    gamecontroller.finalizadoMediacionJugadorOffline(tocaelegir);
                }
            }
        };
        Handler h = new Handler();
        // Seconds are converted to milliseconds and truncated to long; for example, 2.2 becomes
        // 2200 ms.
        h.postDelayed(runnable, (long) (tiempodecontinuar*1000.0));
    }

    /**
     * The dealer's timeout task exists only on the dealer's own device, so it is checked for
     * null; the player's timeout task is made on every device by habilitarMediacionJugadorOnline.
     */
    public void finalizarIntercambioOnlineJugadorAt(final Myplayer tocaelegir, double tiempodecontinuar)
    {
        // Like the offline version, the dealer check is fixed at call time, before the delay.
        final boolean eslast = gamecontroller.mediacionController.checkIfMediacionEsDealer(gamecontroller.id_tocamediacion);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                gamecontroller.playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
                if(eslast)
                {
                    //finalizo el turno del dealer
                    if(gamecontroller.taskEndMediacionDealerOnline!=null)
                        gamecontroller.taskEndMediacionDealerOnline.cancel();
                    gamecontroller.finalizadoTurnoMediacionDealerOnline();
                }else
                {
                    //finalizo el turno de un jugador en la mediacion
                    gamecontroller.taskEndMediacionOnline.cancel();
                    gamecontroller.finalizadoMediacionJugadorOnline(tocaelegir);
                }
            }
        };
        Handler h = new Handler();
        // The delay is given in seconds and truncated to whole milliseconds; for example, 2.5
        // becomes 2500 ms.
        h.postDelayed(runnable, (long) (tiempodecontinuar*1000.0));
    }

}
