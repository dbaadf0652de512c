/*
 * Carries a game state alone, as an integer code in a JSON object with one key. toJSON encodes the
 * public tipojuego field with the same 0 to 13 table the other action classes here use, and
 * fromJSON decodes it into a new instance. A decoded code matching no case gives loading, while a
 * missing or non-integer key gives null.
 */
package gardatra.tycomss.android.com.happking.juego.Action;

import gardatra.tycomss.android.com.happking.juego.Gamecontroller;

import org.json.JSONException;
import org.json.JSONObject;

public class SendEstadoFinronda {
    /**
     * Static tag; each action class here has a different value.
     */
    public static String description = "s7";
    /**
     * Defaults to finronda, so new SendEstadoFinronda().toJSON() writes status 11 unless the
     * public field is changed first.
     */
    public Gamecontroller.tipojuego tipojuego = Gamecontroller.tipojuego.finronda;
    public SendEstadoFinronda() {

    }

    public JSONObject toJSON() {
        // Stays 0, the loading code, when no case matches; tipojuego must not be null, because a
        // switch on a null enum throws NullPointerException.
        int status = 0;
        switch (tipojuego) {
            case notStarted:
                status = 1;
                break;
            case iniciarjuego:
                status = 2;
                break;
            case jugadorlisto:
                status = 3;
                break;
            case iniciado:
                status = 4;
                break;
            case inicio:
                status = 5;
                break;
            case selectdealer:
                status = 6;
                break;
            case repartir:
                status = 7;
                break;

            case mediacion:
                status = 8;
                break;

            case llegodealer:
                status = 9;
                break;

            case mostrarcartas:
                status = 10;
                break;
            case finronda:
                status = 11;
                break;
            case saliorey:
                status = 12;
                break;
            case finjuego:
                status = 13;
                break;
            case loading:
                status = 0;
                break;
        }
        JSONObject jsonObject = new JSONObject();

        // A JSONException is only logged, and the empty object is returned.
        try {
            jsonObject.put(ActionKeys.EstadoJuegoKey, status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Returns null when EstadoJuegoKey is absent or not an integer.
     */
    public static SendEstadoFinronda fromJSON(JSONObject jsonObject) {
        Gamecontroller.tipojuego nuevo = Gamecontroller.tipojuego.loading;


        try {
            int status = jsonObject.getInt(ActionKeys.EstadoJuegoKey);
            // Codes outside 0 to 13 leave nuevo at loading; for example 11 gives finronda, and 20
            // gives loading.
            switch (status) {
                case 0:
                    nuevo = Gamecontroller.tipojuego.loading;
                    break;

                case 1:
                    nuevo = Gamecontroller.tipojuego.notStarted;
                    break;
                case 2:
                    nuevo = Gamecontroller.tipojuego.iniciarjuego;
                    break;
                case 3:
                    nuevo = Gamecontroller.tipojuego.jugadorlisto;
                    break;
                case 4:
                    nuevo = Gamecontroller.tipojuego.iniciado;
                    break;
                case 5:
                    nuevo = Gamecontroller.tipojuego.inicio;
                    break;
                case 6:
                    nuevo = Gamecontroller.tipojuego.selectdealer;
                    break;
                case 7:
                    nuevo = Gamecontroller.tipojuego.repartir;
                    break;
                case 8:
                    nuevo = Gamecontroller.tipojuego.mediacion;
                    break;
                case 9:
                    nuevo = Gamecontroller.tipojuego.llegodealer;
                    break;
                case 10:
                    nuevo = Gamecontroller.tipojuego.mostrarcartas;
                    break;
                case 11:
                    nuevo = Gamecontroller.tipojuego.finronda;
                    break;
                case 12:
                    nuevo = Gamecontroller.tipojuego.saliorey;
                    break;
                case 13:
                    nuevo = Gamecontroller.tipojuego.finjuego;
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // Built only after the code has been read, so the default finronda is always replaced by
        // the decoded state.
        SendEstadoFinronda action = new SendEstadoFinronda();
        action.tipojuego = nuevo;

        return action;
    }


}
