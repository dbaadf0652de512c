/*
 * Holds one game state and converts it to and from a JSON object with a single integer under
 * ActionKeys.EstadoJuegoKey. toJSON turns the state's enum constant into a code from 1 to 13, and
 * fromJSON turns a code from 0 to 13 back into a constant. The two switches must list the same
 * pairs, or a state would come back changed after a round trip. A new instance starts in
 * iniciarjuego until fromJSON replaces that state.
 */
package gardatra.tycomss.android.com.happking.juego.Action;

import gardatra.tycomss.android.com.happking.juego.Gamecontroller;

import org.json.JSONException;
import org.json.JSONObject;

public class StartGame {
    public static String description = "StartGame";
    /**
     * Because of this default, new StartGame().toJSON() gives code 2 unless the state is set
     * afterwards.
     */
    Gamecontroller.tipojuego tipoJuego = Gamecontroller.tipojuego.iniciarjuego;

    public JSONObject toJSON()
    {
        // The value starts at 0, so any constant without a case below, such as loading, is written
        // as 0, which fromJSON reads back as loading.
        int estado=0;
        // Each code here must match the one in fromJSON: for example, selectdealer is written as 6
        // and 6 is read back as selectdealer.
        switch (tipoJuego)
        {
            case notStarted:
                estado=1;
                break;
            case iniciarjuego:
                estado=2;
                break;
            case jugadorlisto:
                estado=3;
                break;
            case iniciado:
                estado=4;
                break;
            case inicio:
                estado=5;
                break;
            case selectdealer:
                estado=6;
                break;
            case repartir:
                estado=7;
                break;
            case mediacion:
                estado=8;
                break;
            case llegodealer:
                estado=9;
                break;
            case mostrarcartas:
                estado=10;
                break;
            case finronda:
                estado=11;
                break;
            case saliorey:
                estado=12;
                break;
            case finjuego:
                estado=13;
                break;
            default:
                break;

        }
        JSONObject json = new JSONObject();
        // If put fails, the stack trace is printed and the object is returned without the key.
        try {
            json.put(ActionKeys.EstadoJuegoKey, estado);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Returns null only when the key cannot be read as an int; any integer outside 0 to 13 falls
     * to the default case and yields loading.
     */
    public static StartGame fromJSON(JSONObject json)
    {
        StartGame startGame = null;

        // Because of this starting value, both code 0 and an unknown code such as 42 end as
        // loading.
        Gamecontroller.tipojuego tipoJuego= Gamecontroller.tipojuego.loading;
        try {
            // getInt throws JSONException when the key is absent or its value cannot be converted
            // to an int.
            switch (json.getInt(ActionKeys.EstadoJuegoKey))
            {
                case 0:
                    tipoJuego = Gamecontroller.tipojuego.loading;
                    break;
                case 1:
                    tipoJuego = Gamecontroller.tipojuego.notStarted;
                    break;
                case 2:
                    tipoJuego = Gamecontroller.tipojuego.iniciarjuego;
                    break;
                case 3:
                    tipoJuego = Gamecontroller.tipojuego.jugadorlisto;
                    break;
                case 4:
                    tipoJuego = Gamecontroller.tipojuego.iniciado;
                    break;
                case 5:
                    tipoJuego = Gamecontroller.tipojuego.inicio;
                    break;
                case 6:
                    tipoJuego = Gamecontroller.tipojuego.selectdealer;
                    break;
                case 7:
                    tipoJuego = Gamecontroller.tipojuego.repartir;
                    break;
                case 8:
                    tipoJuego = Gamecontroller.tipojuego.mediacion;
                    break;
                case 9:
                    tipoJuego = Gamecontroller.tipojuego.llegodealer;
                    break;
                case 10:
                    tipoJuego = Gamecontroller.tipojuego.mostrarcartas;
                    break;
                case 11:
                    tipoJuego = Gamecontroller.tipojuego.finronda;
                    break;
                case 12:
                    tipoJuego = Gamecontroller.tipojuego.saliorey;
                    break;
                case 13:
                    tipoJuego = Gamecontroller.tipojuego.finjuego;
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The instance has not been created yet, so this returns null.
            return  startGame;
        }
        // The object is built only after the switch, so its default state is always overwritten by
        // the decoded one.
        startGame = new StartGame();
        startGame.tipoJuego =tipoJuego;

        return startGame;
    }
}
