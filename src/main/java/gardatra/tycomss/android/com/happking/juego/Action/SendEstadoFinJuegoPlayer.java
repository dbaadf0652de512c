/*
 * Carries a game state alone, as an integer code in a JSON object with one key. toJSON maps the
 * enum to a code with the same 0 to 13 table the other action classes here use, and fromJSON maps
 * the code back. Because the field has no setter, fromJSON is the only shown way to give an
 * instance a state other than its default.
 */
package gardatra.tycomss.android.com.happking.juego.Action;

import gardatra.tycomss.android.com.happking.juego.Gamecontroller;

import org.json.JSONException;
import org.json.JSONObject;

public class SendEstadoFinJuegoPlayer {
    /**
     * Package-private, with selectdealer as the default, so an instance created with new from
     * outside this package always encodes 6.
     */
    Gamecontroller.tipojuego tipojuego = Gamecontroller.tipojuego.selectdealer;
    /**
     * Static tag; each action class here has a different value.
     */
    public  static String description="s12";

    public JSONObject toJSON(){
        // Stays 0, the loading code, if no case matches; a null tipojuego would throw
        // NullPointerException at the switch.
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

        // A JSONException is only logged, and an empty object is returned.
        try {
            jsonObject.put(ActionKeys.EstadoJuegoKey,status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  jsonObject;
    }

    /**
     * Returns null when EstadoJuegoKey is missing or not an integer.
     */
    public static SendEstadoFinJuegoPlayer fromJSON(JSONObject jsonObject){
        Gamecontroller.tipojuego nuevo= Gamecontroller.tipojuego.loading;


        try {
            int status=jsonObject.getInt(ActionKeys.EstadoJuegoKey);
            // Unknown codes keep the loading default; for example 13 becomes finjuego, and -1
            // becomes loading.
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



        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // The decoded state is written straight into the package-private field.
        SendEstadoFinJuegoPlayer action=new SendEstadoFinJuegoPlayer();
        action.tipojuego=nuevo;

        return action;
    }


}
