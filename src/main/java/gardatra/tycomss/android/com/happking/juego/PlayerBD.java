/*
 * PlayerBD pairs a player's name and id. It converts to and from a small JSON object using the
 * one-letter keys held in keyNombre and keyId, and to and from a Parcel in a fixed name-then-id
 * order.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerBD implements Parcelable {
    String nombre;
    String id;
    /**
     * toJSON and fromJSON both use these keys. Changing them stops fromJSON from reading JSON
     * produced with the old keys.
     */
    static String keyNombre="n";
    static String keyId="k";




    public PlayerBD(String nombre, String id) {
        this.nombre = nombre;
        this.id = id;
    }

    /**
     * Reads name then id, the same order writeToParcel uses.
     */
    protected PlayerBD(Parcel in) {
        nombre = in.readString();
        id = in.readString();
    }

    public static final Creator<PlayerBD> CREATOR = new Creator<PlayerBD>() {
        @Override
        public PlayerBD createFromParcel(Parcel in) {
            return new PlayerBD(in);
        }

        @Override
        public PlayerBD[] newArray(int size) {
            return new PlayerBD[size];
        }
    };

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * With org.json, putting a null value removes the key. A null name or id is therefore left
     * out, and fromJSON reads it back as "".
     */
    public JSONObject toJSON(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(keyNombre,nombre);
            jsonObject.put(keyId,id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Missing keys fall back to "": a missing name still lets the id be read, and if the id is
     * missing, the name read is kept and the id stays "".
     */
    public static PlayerBD fromJSON(JSONObject jsonObject){
        String nombre="";
        String id="";
        try {
            nombre =jsonObject.optString(keyNombre);
            id=jsonObject.getString(keyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlayerBD player=new PlayerBD(nombre,id);
        return player;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nombre);
        dest.writeString(id);
    }
}
