/*
 * Packs a game state, a turn player id and a boolean flag into JSON, and decodes them back. toJSON
 * writes the state's integer code under EstadoJuegoKey, idturno under PlayerIndexKey and iniciado
 * under TurnoEstadoMediacionKey. fromJSON reads all three keys and builds a new instance only when
 * every read succeeds. The state table is the same 0 to 13 mapping used by the other action
 * classes here, so any change to a code must be made in every copy.
 */
package gardatra.tycomss.android.com.happking.juego.Action;

import gardatra.tycomss.android.com.happking.juego.Gamecontroller;

import org.json.JSONException;
import org.json.JSONObject;

public class SendChangeMediacion {
    /**
     * Sent under TurnoEstadoMediacionKey; as a primitive it is false until set.
     */
    public boolean iniciado;
    /**
     * Defaults to mediacion, which encodes as 8.
     */
    public Gamecontroller.tipojuego tipojuego= Gamecontroller.tipojuego.mediacion;
    public String idturno;
    /**
     * Static tag; each action class here has a different value.
     */
    public  static String description="s5";

    public JSONObject toJSON(){
        // Left at 0, the code for loading, when no case matches; tipojuego must not be null,
        // because switching on a null enum throws NullPointerException.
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

        // A JSONException is only logged; the keys put before it stay in the returned object.
        try {
            jsonObject.put(ActionKeys.EstadoJuegoKey,status);
            jsonObject.put(ActionKeys.PlayerIndexKey, idturno);
            jsonObject.put(ActionKeys.TurnoEstadoMediacionKey,iniciado);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  jsonObject;
    }

    /**
     * Returns null if any of the three keys is missing or of the wrong type, so a partial message
     * is dropped rather than applied with default values.
     */
    public static SendChangeMediacion fromJSON(JSONObject jsonObject){
        Gamecontroller.tipojuego nuevo= Gamecontroller.tipojuego.loading;
        String idplayer;
        boolean iniciadoturnomediacion;

        try {
            int status=jsonObject.getInt(ActionKeys.EstadoJuegoKey);
            // Codes outside 0 to 13 leave nuevo at loading; for example 9 yields llegodealer, and
            // 14 yields loading.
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
            iniciadoturnomediacion=jsonObject.getBoolean(ActionKeys.TurnoEstadoMediacionKey);


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // Reached only when the state, the id and the flag were all read.
        SendChangeMediacion action=new SendChangeMediacion();
        action.tipojuego=nuevo;
        action.idturno=idplayer;
        action.iniciado=iniciadoturnomediacion;

        return action;
    }


}
