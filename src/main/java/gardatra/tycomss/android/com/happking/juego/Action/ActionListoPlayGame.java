/*
 * Turns a game state and a player id into a small JSON object, and builds one back from such an
 * object. toJSON maps the tipojuego enum to an integer code under EstadoJuegoKey and stores
 * idplayer under PlayerIndexKey. fromJSON reverses both steps, so its switch must stay the exact
 * mirror of the one in toJSON. The other action classes here hold the same 0 to 13 table, and
 * changing a code in one copy without the others would make peers decode a different state.
 */
package gardatra.tycomss.android.com.happking.juego.Action;

import gardatra.tycomss.android.com.happking.juego.Gamecontroller;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionListoPlayGame {
    /**
     * Static tag that can be read without an instance; each action class here holds a different
     * value.
     */
    public static String description="s100";
    /**
     * Defaults to jugadorlisto, so a fresh instance encodes status 3 unless a caller sets another
     * state.
     */
    public Gamecontroller.tipojuego tipojuego= Gamecontroller.tipojuego.jugadorlisto;
    public String idplayer;

    public JSONObject toJSON(){
        // Starts at 0, the same code loading uses, so an enum constant with no case below is also
        // sent as 0; tipojuego must not be null, because a switch on a null enum throws
        // NullPointerException.
        int status=0;
        switch (tipojuego){
            case notStarted:
                status=1;
                break;
            case iniciarjuego:
                status=2;
                break;
            case jugadorlisto:
                status=3;
                break;
            case iniciado:
                status=4;
                break;
            case inicio:
                status=5;
                break;
            case selectdealer:
                status=6;
                break;
            case repartir:
                status=7;
                break;

            case mediacion:
                status=8;
                break;

            case llegodealer:
                status=9;
                break;
            case mostrarcartas:
                status=10;
                break;
            case finronda:
                status=11;
                break;
            case saliorey:
                status=12;
                break;
            case finjuego:
                status=13;
                break;
            case loading:
                status=0;
                break;
        }
        JSONObject jsonObject=new JSONObject();

        // A JSONException is only logged, and the object is returned with whatever keys were put
        // before the failure.
        try {
            jsonObject.put(ActionKeys.EstadoJuegoKey,status);
            jsonObject.put(ActionKeys.PlayerIndexKey, idplayer);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  jsonObject;
    }

    /**
     * Returns null when EstadoJuegoKey is missing or not an integer, or when PlayerIndexKey is
     * missing, so a partial message is never half-decoded.
     */
    public static ActionListoPlayGame fromJSON(JSONObject jsonObject){
        Gamecontroller.tipojuego nuevo= Gamecontroller.tipojuego.loading;
        String idplayer;

        try {
            int status=jsonObject.getInt(ActionKeys.EstadoJuegoKey);
            // A code outside 0 to 13 matches no case and leaves nuevo at loading; for example 8
            // gives mediacion, while 42 gives loading.
            switch (status){
                case 0:
                    nuevo= Gamecontroller.tipojuego.loading;
                    break;

                case 1:
                    nuevo= Gamecontroller.tipojuego.notStarted;
                    break;
                case 2:
                    nuevo= Gamecontroller.tipojuego.iniciarjuego;
                    break;
                case 3:
                    nuevo= Gamecontroller.tipojuego.jugadorlisto;
                    break;
                case 4:
                    nuevo= Gamecontroller.tipojuego.iniciado;
                    break;
                case 5:
                    nuevo= Gamecontroller.tipojuego.inicio;
                    break;
                case 6:
                    nuevo= Gamecontroller.tipojuego.selectdealer;
                    break;
                case 7:
                    nuevo= Gamecontroller.tipojuego.repartir;
                    break;
                case 8:
                    nuevo= Gamecontroller.tipojuego.mediacion;
                    break;
                case 9:
                    nuevo= Gamecontroller.tipojuego.llegodealer;
                    break;
                case 10:
                    nuevo= Gamecontroller.tipojuego.mostrarcartas;
                    break;
                case 11:
                    nuevo=Gamecontroller.tipojuego.finronda;
                    break;
                case 12:
                    nuevo=Gamecontroller.tipojuego.saliorey;
                    break;
                case 13:
                    nuevo=Gamecontroller.tipojuego.finjuego;
                    break;
            }
            idplayer=jsonObject.getString(ActionKeys.PlayerIndexKey);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // Built only after both reads have succeeded.
        ActionListoPlayGame action=new ActionListoPlayGame();
        action.tipojuego=nuevo;
        action.idplayer=idplayer;



        return action;
    }


}
