package gardatra.tycomss.android.com.happking.juego;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Se encarga de poner las cartas en la mesa realizando un efecto deslizante desde el mazo de cartas hasta la posicion
 * de cada jugador. Cada jugador se le asigna un ImageView almacenado en un HashMap
 */
public class CartasMesaController {
    /**
     * Each player maps to exactly one ImageView, and retirarJugador removes both together.
     */
    HashMap<Myplayer,ImageView> cartasenmesa;
    Context contexto;
    Gamecontroller gamecontroller;

    /**
     * seleccionado and seleccionadoPlayer are both set by setlistener and always refer to the same
     * player's entry.
     */
    ImageView seleccionado;
    Myplayer seleccionadoPlayer;

    /**
     * Constructor de la clase
     * @param cartasenmesa HashMap que tiene de clave el Myplayer y de valor el ImageView de cada uno de los
     *                     jugadores
     * @param contexto Contexto actual
     */
    public CartasMesaController(HashMap<Myplayer,ImageView> cartasenmesa, Context contexto){
        this.cartasenmesa = cartasenmesa;
        this.contexto = contexto;
    }

    /**
     * Setter del gamecontroller
     * @param gamecontroller Instancia del gamecontroller de la partida actual que se iniciará
     */
    public void setGameController(Gamecontroller gamecontroller){
        this.gamecontroller = gamecontroller;
    }

    /**
     * Obtener el ImageView perteneciente al jugador current
     * @param current jugador
     * @return Imageview de la carta perteneciente al jugador current
     */
    ImageView getImgCarta(Myplayer current){
        return this.cartasenmesa.get(current);
    }

    /**
     * Mostrar todas las cartas en mesa
     * Reviza cada uno de los ImageView dentro del atributo cartasenmesa. Si la carta tiene informacion asociada
     * se le asigna la imagen correspondiente a la carta.
     */
    public void mostrarTodasCartas(){
        // Para cada uno de los jugadores asignado un ImageView almacendando en "cartasenmesa"
        for(Myplayer current: this.cartasenmesa.keySet()){
            // Null keys are skipped before they are used to look up the view.
            if(current == null)continue;
            // Obtener el ImageView perteneciente al jugador y almacenarlo en Current
            ImageView carta = this.cartasenmesa.get(current);
            // Si no hay ningún contexto o jugador o carta o ImageView asignado al jugador current, entonces pasar al siguiente jugador
            if( this.contexto == null || current == null || current.getCarta() == null || current.getCarta().getTipo() == null || carta == null) continue;
            // Obtener el valor y tipo de la carta en forma de string. Ejemplo para el c5, e7, r2, t3, etc..
            String nameimgcarta = this.getNameCarta(current);
            // Si el nombre de la imagen (carta) está vacía , entonces pasa al siguiente jugador
            if(nameimgcarta.equals("")) continue;
            // Obtener el id del drawable o la imagen apartir del nombre del drawable
            int idimgcarta = this.getIdDrawable(nameimgcarta);
            // si se obtuvo el id del drawable, entonces se actualiza el ImageView de esa carta con la información que
            // obtuvimos
            if(idimgcarta != -1 && carta != null) carta.setImageDrawable(this.contexto.getResources().getDrawable(idimgcarta));
        }
    }

    /**
     * Ocultar todas las cartas de la mesa
     * @param duracion Duración (no se utiliza)
     */
    public void ningunaCartaEnMesa(double duracion){
        // Para cada uno de los jugadores asignados un imageview en el cartasenmesa
        for (Myplayer current: this.cartasenmesa.keySet()){
            // Si es nulo, continua con el otro jugador
            if (current == null) continue;
            // Obtener el imageview perteneciente al jugador current
            ImageView imgcarta = this.cartasenmesa.get(current);
            // Si imgcarta no está vacía, entonces vaciar la imagen asignada previamente
             if(imgcarta != null) imgcarta.setImageDrawable(null);
        }
    }

    /**
     * Animar todas las cartas colocadadas en la mesa
     * @param duracion Duración de la animación en segundos
     */
    public void ponerCartasEnMesa(double duracion)
    {
        Log.i(Mesajuego.TAG,"inicando funcion: PonerCartasEnMesa");

        //Definir valores iniciales/finales para animacion
        Myplayer current; // Variable del jugador actual
        // Obtienes los jugadores en una lista de HashMap apartir de las cartas y sus jugadores en mesa (attr: cartasenmesa)
        for (Map.Entry<Myplayer, ImageView> entry : this.cartasenmesa.entrySet() ){
            // The key is used as current.getIdpg() and current.getCarta() without a null check, so
            // unlike mostrarTodasCartas this loop expects no null keys or cards.
            current = entry.getKey();
            ImageView imgcarta = entry.getValue();

            // Poner carta deocultar para todos los jugadores
            imgcarta.setImageResource(R.drawable.cartahide_basic);
            // Si el gamecontroller es nulo, o si su identificadro es nulo o vacio, entonces pasar al siguiente jugador
            if(this.gamecontroller == null || this.gamecontroller.getMyId() == null || this.gamecontroller.getMyId() .equals("") ) continue;
            // Si el jugador posee mi mismo Id, entonces actualiza la imagen del imageview al definido en el equipo
            if(current.getIdpg().equals(this.gamecontroller.getMyId()) ){
                // Obtener el nombre del drawable para yo mostrarlo en mi mesa
                String nombredrawable = this.getNameCarta(current);
                // Si el nombre es válido , se le asigna al imageview la informacion
                if( !nombredrawable.equals("") ) imgcarta.setImageResource(this.contexto.getResources().getIdentifier(nombredrawable,"drawable",this.contexto.getPackageName()));
            }

            // Asignar posicion final a la carta para despues ser movida y animacion
            // Obtener posicion de la imagen de la carta
            PointF pfinal = new PointF();
            // The final position is read from the view's current X/Y before the view is moved to
            // the deck, because setX/setY below overwrite those values.
            pfinal.x = imgcarta.getX();
            pfinal.y = imgcarta.getY();
            // Ocultar carta
            imgcarta.setVisibility(View.INVISIBLE);
            Log.i(Mesajuego.TAG,"PonerCartasEnMesa, posicion final de carta " + String.valueOf(current.getCarta().valor) +" = ( "+ String.valueOf(pfinal.x) +", "+String.valueOf(pfinal.y) +" )");

            // Asociar la posicion inicial de las cartas
            // Obtener posicion desde mazo
            PointF pinicial = new PointF();
            // The start point is the deck image's position plus the offset of laymesa, which puts
            // both points in the same coordinate frame. For example, a deck at (40, 60) inside a
            // laymesa placed at (0, 200) gives a start point of (40, 260).
            pinicial.x = this.gamecontroller.contexto.imgcarta.getX() + this.gamecontroller.contexto.laymesa.getX();
            pinicial.y = this.gamecontroller.contexto.imgcarta.getY() + this.gamecontroller.contexto.laymesa.getY();
            Log.i(Mesajuego.TAG,"PonerCartasEnMesa, posicion inicial de carta " + String.valueOf(current.getCarta().valor) +" = ( "+ String.valueOf(pinicial.x) +", "+String.valueOf(pinicial.y) +" )");
            // Coordenadas iniciales de las cartas
            imgcarta.setX(pinicial.x);
            imgcarta.setY(pinicial.y);
            // Mostrar carta
            imgcarta.setVisibility(View.VISIBLE);
            //  Deslizar carta
            // Obtener la distancia del desplazamiento
            float distx = pfinal.x - pinicial.x;
            float disty = pfinal.y - pinicial.y;
            // creacion de objeto animado
            Animation translate = new TranslateAnimation(0,distx,0,disty);
            // Definir duracion de la animación
            translate.setDuration((int) (1000 * duracion));
            // Definir configuraciones para el objeto animado
            translate.setFillEnabled(true);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // TranslateAnimation only moves where the view is drawn, not its X/Y
                    // properties, so the real position is set to the final point when the
                    // animation ends and the card stays where it landed.
                    imgcarta.setX(pfinal.x);
                    imgcarta.setY(pfinal.y);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Iniciar animacion
            imgcarta.startAnimation(translate);
        }
    }

    /**
     * Desliza una carta x en la mesa
     * @param current Jugador con la carta que le pertenece
     * @param pfinal Posición donde la tarjeta se deslizara
     */
    public void animarcarta(final Myplayer current, final PointF pfinal){
        ImageView imgcarta = this.cartasenmesa.get(current);
        PointF pinicial = new PointF();
        // The animation starts from the view's present X/Y, so a card that was already moved
        // continues from where it is. The move lasts a fixed 700 ms.
        pinicial.x = imgcarta.getX();
        pinicial.y = imgcarta.getY();
        Log.i(Mesajuego.TAG,"animarcarta, posicion inicial de carta " + String.valueOf(current.getCarta().valor) +" = ( "+ String.valueOf(pinicial.x) +", "+String.valueOf(pinicial.y) +" )");

        // The distance is the target minus the current position. For example, a target of (100,
        // 400) and a current position of (100, 150) give a move of (0, 250).
        float distancia_horizontal = pfinal.x - pinicial.x;
        float distancia_vertical = pfinal.y - pinicial.y;
        Log.i(Mesajuego.TAG,"animarcarta, posicion final de carta " + String.valueOf(current.getCarta().valor) +" = ( "+ String.valueOf(pfinal.x) +", "+String.valueOf(pfinal.y) +" )");
        Animation anim = new TranslateAnimation(0,distancia_horizontal,0,distancia_vertical);
        anim.setDuration(700);
        anim.setFillEnabled(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // As in ponerCartasEnMesa, the view's X/Y are moved to the target only at the end,
                // so the card keeps the drawn position after the translation finishes.
                imgcarta.setX(pfinal.x);
                imgcarta.setY(pfinal.y);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imgcarta.startAnimation(anim);
    }
    /**
     * Mostrar carta individual
     * @param current Jugador que se le mostrará la carta
     */
    public void mostrarCarta(Myplayer current){
        ImageView carta = this.cartasenmesa.get(current);

        // The card is set face down first, so a player without an id, or a card whose name has no
        // drawable, still shows the hidden back.
        if(carta != null) {

            // Poner imagen de carta bocabajo
            carta.setImageDrawable(this.contexto.getResources().getDrawable(R.drawable.cartahide));
        }

        // Si el gamecontroller está vacío o nulo, entonces salir de la funcion
        if(this.gamecontroller == null) return;
        // Si mi identificador es vacio o nulo , entonces salir de la funcion
        if(this.gamecontroller.getMyId() == null || this.gamecontroller.getMyId().equals("")) return;

        String nombredrawable = this.getNameCarta(current);
        if(!nombredrawable.equals("")) {
            // Cambiar imagen de la carta
            // Obtener id del drawable
            int idimgcarta = this.getIdDrawable(nombredrawable);
            // Si obtuvimos el drawable, entonces actualizamos el atributo perteneciente al jugador
            // Con el drawable obteneido
            if(idimgcarta != -1 && carta != null) carta.setImageDrawable(this.contexto.getResources().getDrawable(idimgcarta));
        }
    }

    /**
     * Funcion que sirve para agarrar el identificador del drawable o la imagen, para ser utilizadas por los
     * imageview y asignarlas a cada una de las cartas. (Solo funciona para las imagenes de las cartas)
     * @param nombreimagen Nombre de la imagen en formato "c5", "e7", "r2", etc ...
     * @return Identificador del drawable
     */
    private int getIdDrawable(String nombreimagen){
        // -1 means that no drawable matched. Any name outside the four letters c, e, r and t with
        // values 1 to 13, such as "c14" or "", returns -1, and callers skip the update.
        int idimagen = -1; // Identificador del drawable (Si se obtuvo o no)
        // Por cada tipo de imagen identificar cada drawable
        switch (nombreimagen){
            case "c1": idimagen = R.drawable.c1;
                break;
            case "c2": idimagen = R.drawable.c2;
                break;
            case "c3": idimagen = R.drawable.c3;
                break;
            case "c4": idimagen = R.drawable.c4;
                break;
            case "c5": idimagen = R.drawable.c5;
                break;
            case "c6": idimagen = R.drawable.c6;
                break;
            case "c7": idimagen = R.drawable.c7;
                break;
            case "c8": idimagen = R.drawable.c8;
                break;
            case "c9": idimagen = R.drawable.c9;
                break;
            case "c10": idimagen = R.drawable.c10;
                break;
            case "c11": idimagen = R.drawable.c11;
                break;
            case "c12": idimagen = R.drawable.c12;
                break;
            case "c13": idimagen = R.drawable.c13;
                break;
            case "e1": idimagen = R.drawable.e1;
                break;
            case "e2": idimagen = R.drawable.e2;
                break;
            case "e3": idimagen = R.drawable.e3;
                break;
            case "e4": idimagen = R.drawable.e4;
                break;
            case "e5": idimagen = R.drawable.e5;
                break;
            case "e6": idimagen = R.drawable.e6;
                break;
            case "e7": idimagen = R.drawable.e7;
                break;
            case "e8": idimagen = R.drawable.e8;
                break;
            case "e9": idimagen = R.drawable.e9;
                break;
            case "e10": idimagen = R.drawable.e10;
                break;
            case "e11": idimagen = R.drawable.e11;
                break;
            case "e12": idimagen = R.drawable.e12;
                break;
            case "e13": idimagen = R.drawable.e13;
                break;
            case "r1": idimagen = R.drawable.r1;
                break;
            case "r2": idimagen = R.drawable.r2;
                break;
            case "r3": idimagen = R.drawable.r3;
                break;
            case "r4": idimagen = R.drawable.r4;
                break;
            case "r5": idimagen = R.drawable.r5;
                break;
            case "r6": idimagen = R.drawable.r6;
                break;
            case "r7": idimagen = R.drawable.r7;
                break;
            case "r8": idimagen = R.drawable.r8;
                break;
            case "r9": idimagen = R.drawable.r9;
                break;
            case "r10": idimagen = R.drawable.r10;
                break;
            case "r11": idimagen = R.drawable.r11;
                break;
            case "r12": idimagen = R.drawable.r12;
                break;
            case "r13": idimagen = R.drawable.r13;
                break;
            case "t1": idimagen = R.drawable.t1;
                break;
            case "t2": idimagen = R.drawable.t2;
                break;
            case "t3": idimagen = R.drawable.t3;
                break;
            case "t4": idimagen = R.drawable.t4;
                break;
            case "t5": idimagen = R.drawable.t5;
                break;
            case "t6": idimagen = R.drawable.t6;
                break;
            case "t7": idimagen = R.drawable.t7;
                break;
            case "t8": idimagen = R.drawable.t8;
                break;
            case "t9": idimagen = R.drawable.t9;
                break;
            case "t10": idimagen = R.drawable.t10;
                break;
            case "t11": idimagen = R.drawable.t11;
                break;
            case "t12": idimagen = R.drawable.t12;
                break;
            case "t13": idimagen = R.drawable.t13;
                break;
        }
        return  idimagen;
    }

    /**
     * Obtener el nombre de la imagen de la carta perteneciente a un jugador
     * @param current jugador
     * @return String en formato c7,r3,e8,t1, etc ...
     */
    public String getNameCarta(Myplayer current){
        String nombredrawable;
        // The name is the suit letter followed by the value. For example, corazon with value 5
        // gives "c5" and trebol with value 13 gives "t13". An unlisted type gives "", which
        // callers treat as no image.
        switch ( current.getCarta().getTipo() ){
            case rombo:
                nombredrawable = "r" + String.valueOf( current.getCarta().getValor() );
                break;
            case espada:
                nombredrawable = "e" + String.valueOf( current.getCarta().getValor() );
                break;
            case trebol:
                nombredrawable = "t" + String.valueOf( current.getCarta().getValor() );
                break;
            case corazon: // Si el tipo de la carta es "C" entonces sacar el nombre correspondiente
                nombredrawable = "c" + String.valueOf( current.getCarta().getValor() );
                break;
            default:
                nombredrawable= "";
                break;

        }
        return  nombredrawable;
    }

    /**
     * Le quita al jugador el imagen de su carta y lo remueve de la lista de cartas en mesa
     * @param towithdraw Jugador que será expulsado y se le quitará su imagen de carta
     */
    public void retirarJugador(Myplayer towithdraw){
        // The view is set to GONE before its entry is removed, because after removal the map no
        // longer holds a reference through which it could be hidden. GONE also frees its space in
        // the layout.
        this.cartasenmesa.get(towithdraw).setVisibility(View.GONE);
        this.cartasenmesa.remove(towithdraw);
    }

    /**
     * Designar el listener de la carta al jugador con su misma identidad
     * @param jugador Jugador al cual se le designará el listener
     */
    public void setlistener(Myplayer jugador){
        // The player and its view are kept in fields because the shared click listener reads them
        // when the click happens, not when it is attached.
        this.seleccionadoPlayer = jugador;
        this.seleccionado = this.cartasenmesa.get(jugador);
        this.seleccionado.setOnClickListener(paraCambiarcarta);

    }

    /**
     * Obtener la ImageView de la carta perteneciente al Myplayer
     * @param jugador Jugador a la cual se le obtendrá su imageview de su carta
     * @return ImageView de la carta perteneciente al parametro (jugador)
     */
    public ImageView getCarta(Myplayer jugador){
        // Revisar entre cada uno de los jugadores que estan en el hashmap de "cartasenmesa"
        for(Myplayer current: this.cartasenmesa.keySet()){
            // Obtener el iamgeview de la carta apartir del jugador
            ImageView imageview = this.cartasenmesa.get(current);
            // Si el identificador del jugador coincide con el identificador del parametro (jugador), entonces
            // retornar el imageview de la carta de tipo "current"
            if(current.getIdpg().equals(jugador.getIdpg())) return imageview;
        }
        return null; // Si no se encontró coincidencia, entonces retornar null
    }
    /**
     * Ocultar la carta perteneciente al jugador
     * @param jugador Jugador a quien se le ocultará la carta
     */
    public void ocultarCarta(Myplayer jugador){
        ImageView imagen = null;
        // Revisar entre cada uno de los jugadores que estan en el hashmap de "cartasenmesa"
        for(Map.Entry<Myplayer,ImageView> entry: this.cartasenmesa.entrySet()){
            // Obtener el jugador a partir de su hashmap
            Myplayer current = entry.getKey();
            // Obtener el imageview de la carta apartir del jugador
            imagen = entry.getValue();
            // Si el identificador del jugador coincide con el identificador del parametro (jugador), entonces
            // salir del ciclo
            if(current.getIdpg().equals(jugador.getIdpg())) break;
            else imagen = null;
        }
        // Only the matching player's card is turned face down. The other cards keep their current
        // images.
        if(imagen != null) imagen.setImageDrawable(this.contexto.getResources().getDrawable(R.drawable.cartahide));
    }

    View.OnClickListener paraCambiarcarta = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selected player's card is copied from its type, hidden flag and value before the
            // swap, because setCarta on the selected player replaces its card and the original
            // values would otherwise be lost before they are given to my player.
            Carta copiamicarta = new Carta(seleccionadoPlayer.getCarta().getTipo(),seleccionadoPlayer.getCarta().isOculto(), seleccionadoPlayer.carta.getValor());

            String myId = gamecontroller.getMyId();
            Myplayer miJugador = null;

            // Searches the game's player list for the entry whose getIdpg equals my id and stops
            // at the first match.
            for(int i = 0 ; i < gamecontroller.getJugadores().size() ; i++){
                // Si encontramos un jugador con nuestro mismo identificador, entonces quedarse con el jugador
                if(myId.equals(gamecontroller.getJugadores().get(i).getIdpg()) ){
                    miJugador = gamecontroller.getJugadores().get(i);
                    break;
                }
            }

            // Intercambiar la carta del jugador seleccionado con la mia
            seleccionadoPlayer.setCarta(miJugador.getCarta());
            miJugador.setCarta(copiamicarta);

            // The listener is removed after one swap, so each call to setlistener allows only one
            // card exchange through a click.
            seleccionado.setOnClickListener(null);
        }
    };
}
