/*
 * Maps each Myplayer to its seat view (PlayerenMesa) and drives the seat UI: names and life
 * counts, background highlights, red and yellow flashes, and a 20-second progress clock for the
 * player whose turn it is to swap. setlistener runs the card swap: it copies card values between
 * the chosen player and the local player, removes every seat's click listeners, and has the
 * Gamecontroller's cartasmesacontroller animate both cards. setGameController must be called
 * before setlistener, getPrev, getPost or the clock methods, because they all read gamecontroller.
 * The map may hold a null key, which loops skip.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.utils.ProgressBarAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayerMesaController {
    /**
     * Myplayer as shown does not override equals or hashCode. get and remove therefore find a seat
     * only for the same instance used as the key, while getPlayerenmesa matches by getIdpg
     * instead.
     */
    HashMap<Myplayer, PlayerenMesa> uiplayerenmesa;
    Gamecontroller gamecontroller;
    PlayerenMesa seleccionado;   //referencia al usuario seleccionado
    /**
     * Holds only the most recently started clock animation, so stopShowAnimRelojTocaIntercambiar
     * can cancel only that one.
     */
    ProgressBarAnimation prgAnim;

    public void setGameController(Gamecontroller gamecontroller) {
        this.gamecontroller = gamecontroller;
    }

    public PlayerMesaController(HashMap<Myplayer, PlayerenMesa> uiplayerenmesa) {
        this.uiplayerenmesa = uiplayerenmesa;
    }

    public void loadinformacion(){
        for (Myplayer myplayer : uiplayerenmesa.keySet()) {
            if (myplayer==null) continue;
            PlayerenMesa currlayout = uiplayerenmesa.get(myplayer);
            currlayout.getTxtNombre().setText(myplayer.getAlias());
            actualizarshownumvidas(myplayer);
        }
    }


    /**
     * The player must be in the map. Otherwise get returns null and ocultar throws. After removal,
     * get-based methods here fail for this player.
     */
    public void retirarJugador(Myplayer jugadorretirado){
        PlayerenMesa playerenmesa=this.uiplayerenmesa.get(jugadorretirado);
        playerenmesa.ocultar();
        this.uiplayerenmesa.remove(jugadorretirado);
    }

    /**
     * Highlights the target seat, then puts one listener on all seven of its views, so a tap
     * anywhere on the seat starts the swap.
     */
    public void setlistener(final Myplayer selectPlayer){
        jugadorHabilitadoIntercambio(selectPlayer);
        View.OnClickListener viewonclick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /////////INTERCAMBIO LOGICA
                Carta hold=new Carta(selectPlayer.getCarta().getTipo(),selectPlayer.getCarta().isOculto(),selectPlayer.getCarta().getValor());
                // Finds the local player by matching getMyId against each getIdpg. If none
                // matches, miplayer stays null and the copy below throws.
                String miid=gamecontroller.getMyId();
                Myplayer miplayer=null;
                for (int i = 0; i <gamecontroller.getJugadores().size() ; i++) {
                    if(miid.equals(gamecontroller.getJugadores().get(i).getIdpg())) {
                        miplayer= gamecontroller.getJugadores().get(i);
                        break;
                    }
                }
                // Swaps values field by field inside the existing Carta objects instead of
                // swapping references. For example, if the selected player holds a hidden 5 and
                // the local player a shown King, afterwards the selected player holds a shown King
                // and the local player a hidden 5.
                selectPlayer.getCarta().setTipo(miplayer.getCarta().getTipo());
                selectPlayer.getCarta().setOculto(miplayer.getCarta().isOculto());
                selectPlayer.getCarta().setValor(miplayer.getCarta().getValor());

                miplayer.getCarta().setTipo(hold.getTipo());
                miplayer.getCarta().setOculto(hold.isOculto());
                miplayer.getCarta().setValor(hold.getValor());
                ////////INTERCAMBIO LOGICA FINAL

                ////////INTERCAMBIO INTERFAZ DE USUARIO
                for (Myplayer myplayer : uiplayerenmesa.keySet()) {
                    if (myplayer==null) continue;
                    uiplayerenmesa.get(myplayer).getImgPlayer().setOnClickListener(null);
                    uiplayerenmesa.get(myplayer).getTxtNombre().setOnClickListener(null);
                    uiplayerenmesa.get(myplayer).getLayout().setOnClickListener(null);
                    uiplayerenmesa.get(myplayer).getBg().setOnClickListener(null);
                    uiplayerenmesa.get(myplayer).getTxtVidasPlayer().setOnClickListener(null);
                    uiplayerenmesa.get(myplayer).getTimebg().setOnClickListener(null);
                    uiplayerenmesa.get(myplayer).getTxtaddposKing().setOnClickListener(null);

                }
                ///////Carta PARA INTERCAMBIAR
                /////CARTA PARA INTERCAMBIAR MIO
                ImageView src=gamecontroller.cartasmesacontroller.getCarta(miplayer);
                ImageView dest=gamecontroller.cartasmesacontroller.getCarta(selectPlayer);
                //CREAR ENTORNO PARA ANIMAR CARTA DE UN PUNTO A OTRO :3
                PointF origen=new PointF();  //Orígen
                origen.x=src.getX();
                origen.y=src.getY();
                PointF destino=new PointF();  //Destino
                destino.x=dest.getX();
                destino.y=dest.getY();
                //ANIMAR CARTA PARA INTERCAMBIAR USANDO LA REFERENCIA DE CARTASMESACONTROLLER
                gamecontroller.cartasmesacontroller.animarcarta(miplayer,destino);
                gamecontroller.cartasmesacontroller.animarcarta(selectPlayer,origen);
                gamecontroller.cartasmesacontroller.mostrarCarta(miplayer);

                gamecontroller.coloresnormales();
            }
        };
        // Remembers which seat received the listener.
        seleccionado= uiplayerenmesa.get(selectPlayer);
        seleccionado.getImgPlayer().setOnClickListener(viewonclick);
        seleccionado.getTxtNombre().setOnClickListener(viewonclick);
        seleccionado.getLayout().setOnClickListener(viewonclick);
        seleccionado.getBg().setOnClickListener(viewonclick);
        seleccionado.getTxtVidasPlayer().setOnClickListener(viewonclick);
        seleccionado.getTimebg().setOnClickListener(viewonclick);
        seleccionado.getTxtaddposKing().setOnClickListener(viewonclick);


    }


    /**
     * Resets every seat to a transparent background. An empty seat's null key is skipped.
     */
    public void resetcolores(){
        for (Myplayer myplayer : uiplayerenmesa.keySet()) {
            if (myplayer==null) continue;
            uiplayerenmesa.get(myplayer).setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public void indicardealer(Myplayer dealer){
        uiplayerenmesa.get(dealer).setBackgroundColor(Color.parseColor("#aa4453ff"));
    }


    /**
     * Uses the same color as jugadorHabilitadoIntercambio, but looks the seat up by id, so it also
     * works with a Myplayer that is not the map's own key.
     */
    void indicarTocaIntercambiar(Myplayer dealer){
        getPlayerenmesa(dealer).setBackgroundColor(Color.parseColor("#aa44cad7"));
    }

    /**
     * The local player may have no seat, so a missing entry is ignored here, unlike indicardealer,
     * which throws.
     */
    public void indicarmiusuario(Myplayer mine){
        PlayerenMesa jugadormiusuario=uiplayerenmesa.get(mine);
        if(jugadormiusuario!=null)
            uiplayerenmesa.get(mine).setBackgroundColor(Color.parseColor("#aa44ff78"));
    }
    public void jugadorHabilitadoIntercambio(Myplayer targetplayer){
        uiplayerenmesa.get(targetplayer).setBackgroundColor(Color.parseColor("#aa44cad7"));
    }

    /**
     * getPrev and getPost both return the element at i unchanged. Any neighbour offset or
     * wrap-around must be done by the caller, and an index outside 0..size-1 throws.
     */
    public Myplayer getPrev(int i) {      return gamecontroller.jugadores.get(i);    }
    public Myplayer getPost(int i) {        return gamecontroller.jugadores.get(i);     }

    /**
     * The player must be in the map. Otherwise currlayout is null and this throws.
     */
    public void actualizarshownumvidas(Myplayer player){
        PlayerenMesa currlayout= uiplayerenmesa.get(player);
        currlayout.getTxtVidasPlayer().setText(String.valueOf(player.getNumvidas()));
    }

    /**
     * Fades the seat's layout background from a semi-transparent color to transparent in 250 ms.
     * setRepeatCount(20) gives 21 runs, about 5.25 s in total, and the listener's onAnimationEnd
     * fires once, after the last run.
     */
    public void animarjugadormenosunavida(final Myplayer mbj, AnimatorListenerAdapter onfinishlistener) {
        ////////////////CAMBIAR COLOR////////////////////////////
        final PlayerenMesa currlayout = uiplayerenmesa.get(mbj);
        int colorDe = Color.parseColor("#99ff4423");
        int colorA = Color.parseColor("#00000000");
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), colorDe, colorA);
        colorAnim.setDuration(250);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                currlayout.getLayout().setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        if(onfinishlistener!=null)
            colorAnim.addListener(onfinishlistener);
        colorAnim.setRepeatCount(20);
        colorAnim.start();
    }
    /**
     * Starts one identical flash per king at the same time. Only the last animator gets the
     * listener, and since all share the same duration and repeat count, it ends together with the
     * others. An empty list animates nothing and never calls the listener.
     */
    public void animarjugadorconking(final ArrayList<Myplayer> reyes, AnimatorListenerAdapter onfinishlistener) {

        for (int i = 0; i <reyes.size(); i++) {

            ////////////////CAMBIAR COLOR////////////////////////////
            final PlayerenMesa currlayout = uiplayerenmesa.get(reyes.get(i));
            int colorDe = Color.parseColor("#99ffff23");
            int colorA = Color.parseColor("#00000000");
            ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), colorDe, colorA);
            colorAnim.setDuration(250);
            colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    currlayout.getLayout().setBackgroundColor((int) animator.getAnimatedValue());
                }
            });
            if((i==reyes.size()-1))
                if(onfinishlistener!=null)
                    colorAnim.addListener(onfinishlistener);


            colorAnim.setRepeatCount(20);
            colorAnim.start();
        }
    }




    /**
     * put replaces any seat already mapped to this same instance.
     */
    void agregarJugador(Myplayer jugador,PlayerenMesa mesa){
        this.uiplayerenmesa.put(jugador,mesa);

    }



    /**
     * Clears the swap-turn highlight. A player with no matching seat is ignored.
     */
    void finalizadoIndicarTocaIntercambiar(Myplayer toquetocaintercambiar){
        PlayerenMesa currplayenmesa=getPlayerenmesa(toquetocaintercambiar);
        if(currplayenmesa!=null)
            currplayenmesa.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }


    /**
     * Matches by getIdpg rather than by object identity, so it works for a Myplayer that is not
     * the map's own key. An empty seat's null key is skipped. It returns null when there is no
     * match.
     */
    PlayerenMesa getPlayerenmesa(Myplayer toquetocaintercambiar){
        for (Map.Entry<Myplayer,PlayerenMesa> entrada: this.uiplayerenmesa.entrySet()){
            Myplayer jugad=entrada.getKey();
            PlayerenMesa connplayerenmesa=entrada.getValue();
            if(jugad!=null && jugad.getIdpg().equals(toquetocaintercambiar.getIdpg()))
                return connplayerenmesa;
        }
        return null;
    }


    /**
     * Cancels the tracked clock animation, detaches it and hides the bar. The player must have a
     * seat, or the timebg lookup throws. The runnable posted 200 ms later on the main looper only
     * writes a log line, and gamecontroller.contexto must be set for the Handler.
     */
    public void stopShowAnimRelojTocaIntercambiar(Myplayer mbj){
        Log.i(Mesajuego.TAG, "PlayerMesaController, stopShowAnimRelojTocaIntercambiar stopShowAnimRelojTocaIntercambiar");
        final ProgressBar time=getPlayerenmesa(mbj).timebg;
        Runnable setprogreso100= new Runnable() {       @Override       public void run() {            Log.i(Mesajuego.TAG, "PlayerMesaControlle stopShowAnimRelojTocaIntercambiar setprogress 100");        }    };
        if(prgAnim!=null)
            prgAnim.cancel();
        time.setAnimation(null);
        time.setVisibility(View.INVISIBLE);
        Handler handler=new Handler(gamecontroller.contexto.getMainLooper());
        handler.postDelayed(setprogreso100,200);
    }

    /**
     * Runs the bar from 0 to 100 over 20000 ms. The listener shows the bar when the animation
     * starts, and resets it to 0 and hides it when it ends. Assigning prgAnim replaces any earlier
     * reference, so only this run can later be cancelled.
     */
    void iniciarAnimRelojTocaIntercambiar(Myplayer jugadortocaintercambiar){
        final ProgressBar prgview=getPlayerenmesa(jugadortocaintercambiar).timebg;
        prgview.setProgress(0);
        prgAnim = new ProgressBarAnimation(prgview, 0, 100);
        prgAnim.setDuration(20000);
        prgAnim.setFillBefore(true);
        prgAnim.setFillEnabled(true);
        prgAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.i(Mesajuego.TAG, "iniciarAnimRelojTocaIntercambiar, onAnimationStart: prgview visible");
                prgview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(Mesajuego.TAG, "iniciarAnimRelojTocaIntercambiar, onAnimationEnd: prgview invisible");
                prgview.setProgress(0);
                prgview.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        prgview.startAnimation(prgAnim);
    }
}
