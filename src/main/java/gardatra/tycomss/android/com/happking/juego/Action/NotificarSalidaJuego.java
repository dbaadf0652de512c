/*
 * Wraps one player id and converts it to and from a JSON object whose only entry is
 * PlayerIndexKey.
 */
package gardatra.tycomss.android.com.happking.juego.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificarSalidaJuego {

    String idplayer;
    public static String description="s13";

    public NotificarSalidaJuego(String idplayer) {
        this.idplayer = idplayer;
    }

    public String getIdplayer() {
        return idplayer;
    }

    public void setIdplayer(String idplayer) {
        this.idplayer = idplayer;
    }

    /**
     * A JSONException is only logged, and the object is returned as it stands.
     */
    public JSONObject toJSON(){
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put(ActionKeys.PlayerIndexKey,getIdplayer());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  jsonObject;
    }

    /**
     * Returns null when PlayerIndexKey is absent, instead of building an instance without an id.
     */
    public static NotificarSalidaJuego fromJSON(JSONObject jsonObject){
        String idplayer;

        try {
            idplayer=jsonObject.getString(ActionKeys.PlayerIndexKey);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return new NotificarSalidaJuego(idplayer);
    }


}
