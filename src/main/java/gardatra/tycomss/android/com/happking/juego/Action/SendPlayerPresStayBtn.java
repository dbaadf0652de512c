/*
 * Packs the game state in tipojuego into a JSON object with one integer under
 * ActionKeys.EstadoJuegoKey and unpacks it again. toJSON numbers the fourteen listed states 0 to
 * 13, and fromJSON turns each number back into its state. The default state is mediacion. fromJSON
 * builds an instance with the constructor and then replaces that default with the decoded value.
 */
package gardatra.tycomss.android.com.happking.juego.Action;

import gardatra.tycomss.android.com.happking.juego.Gamecontroller;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPlayerPresStayBtn {

    /**
     * Static and not final, so it is one shared value for the class that any code may reassign;
     * neither conversion method reads it.
     */
    public static String description = "s9";



    /**
     * Public, so callers can assign the state to send before calling toJSON.
     */
    public Gamecontroller.tipojuego  tipojuego ;

    /**
     * Starts each instance at mediacion, encoded by toJSON as 8.
     */
    public SendPlayerPresStayBtn(){

        tipojuego = Gamecontroller.tipojuego.mediacion;

    }



    /**
     * Each call returns a new object; a default instance yields the integer 8 under
     * ActionKeys.EstadoJuegoKey.
     */
    public JSONObject toJSON (){



        // Kept at 0 for any constant no case lists, which fromJSON decodes as loading.
        int estado = 0;

        // These codes must match the switch in fromJSON. A null tipojuego throws
        // NullPointerException here.
        switch ( tipojuego ) {

            case loading:

                estado = 0;
                break;

            case notStarted:

                estado = 1;
                break;

            case iniciarjuego:

                estado = 2;
                break;

            case jugadorlisto:

                estado = 3;
                break;

            case iniciado:

                estado = 4;
                break;

            case inicio:

                estado = 5;
                break;

            case selectdealer:

                estado = 6;

                break;

            case repartir:

                estado = 7;
                break;


            case mediacion:

                estado = 8;
                break;

            case llegodealer:

                estado = 9;
                break;

            case mostrarcartas:

                estado = 10;
                break;

            case finronda:

                estado = 11;
                break;

            case saliorey:

                estado = 12;
                break;

            case finjuego:

                estado = 13;
                break;
        }

        JSONObject jEstadoJuego = new JSONObject();

        try {

            jEstadoJuego.put(ActionKeys.EstadoJuegoKey, estado );

        } catch (JSONException e) {
            // On a put failure the trace is printed and the object goes back without the field,
            // making fromJSON return null.
            e.printStackTrace();
        }

        return jEstadoJuego;

    }

    /**
     * Gives null if the key is missing or its value cannot be read as an int, because getInt
     * throws JSONException; a null argument throws NullPointerException, which is not caught.
     */
    public static SendPlayerPresStayBtn fromJSON(JSONObject jEstadoJuego){

        int estado;
        // Used for any code outside 0 to 13: for example, 14 or -1 decode as loading instead of
        // failing.
        Gamecontroller.tipojuego nuevo = Gamecontroller.tipojuego.loading;

        try {
            estado = jEstadoJuego.getInt(ActionKeys.EstadoJuegoKey);

            // Matches the toJSON numbering in reverse: 8 gives mediacion and 5 gives inicio, for
            // example.
            switch ( estado) {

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

        // The constructor puts mediacion in the field, so the next assignment is needed for the
        // decoded state to replace it.
        SendPlayerPresStayBtn estadoJuego = new SendPlayerPresStayBtn();
        estadoJuego.tipojuego = nuevo;

        return estadoJuego;

    }

}
