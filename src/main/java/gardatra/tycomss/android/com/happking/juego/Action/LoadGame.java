/*
 * Bundles a list of Carta cards, a dealer id and a list of PlayerBD players, and moves them either
 * as JSON or as an Android Parcel. In the JSON form, getValueArray and getJugadoresArray nest one
 * array of card objects and one of player objects, and the static getValueFromJson and
 * getJugadoresFromJson helpers rebuild the lists. The Parcel form carries only the dealer id and
 * the players, written and read in that same order.
 */
package gardatra.tycomss.android.com.happking.juego.Action;

import android.os.Parcel;
import android.os.Parcelable;

import gardatra.tycomss.android.com.happking.juego.Carta;
import gardatra.tycomss.android.com.happking.juego.PlayerBD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadGame implements Parcelable {

    /**
     * Card list; it travels in the JSON form under BarajaKey only, not through the Parcel methods.
     */
    ArrayList<Carta> value;
    String iddealer;
    ArrayList<PlayerBD> jugadores;
    /**
     * Static tag; each action class here has a different value.
     */
    public static String description="s1";

    /**
     * Parcelable factory; createFromParcel hands the Parcel to the protected constructor, and
     * newArray just sizes an empty array.
     */
    public static final Creator<LoadGame> CREATOR = new Creator<LoadGame>() {
        @Override
        public LoadGame createFromParcel(Parcel in) {
            return new LoadGame(in);
        }

        @Override
        public LoadGame[] newArray(int size) {
            return new LoadGame[size];
        }
    };

    public ArrayList<Carta> getValue() {
        return value;
    }

    public void setValue(ArrayList<Carta> value) {
        this.value = value;
    }

    public String getIddealer() {
        return iddealer;
    }

    public void setIddealer(String iddealer) {
        this.iddealer = iddealer;
    }

    public ArrayList<PlayerBD> getJugadores() {
        return jugadores;
    }

    public void setJugadores(ArrayList<PlayerBD> jugadores) {
        this.jugadores = jugadores;
    }

    public LoadGame(ArrayList<Carta> value, String iddealer, ArrayList<PlayerBD> jugadores) {
        this.value = value;
        this.iddealer = iddealer;
        this.jugadores = jugadores;
    }

    /**
     * Reads must follow the order of writeToParcel, dealer id first and then the typed player
     * list, or the fields are filled from the wrong bytes.
     */
    protected LoadGame(Parcel in) {

        iddealer = in.readString();
        jugadores = in.createTypedArrayList(PlayerBD.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iddealer);
        dest.writeTypedList(jugadores);
    }

    /**
     * Calls toJSON on each card in list order; value must not be null, and an empty list gives an
     * empty array.
     */
    public JSONArray getValueArray(){
        JSONArray jsonArray=new JSONArray();
        for(int i=0;i<value.size();i++){
            jsonArray.put(value.get(i).toJSON());
        }
        return jsonArray;
    }

    /**
     * An entry that is not a JSON object is logged and skipped rather than failing the whole list,
     * so three entries with one bad gives two cards.
     */
    public static ArrayList<Carta> getValueFromJson(JSONArray value){
        ArrayList<Carta> valores=new ArrayList<>();
        for (int i=0;i<value.length();i++){
            try {
                valores.add(Carta.fromJSON(value.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return valores;
    }

    /**
     * Same as getValueArray but for players; jugadores must not be null.
     */
    public JSONArray getJugadoresArray(){
        JSONArray jsonArray=new JSONArray();
        for(int i=0;i<jugadores.size();i++){
            jsonArray.put(jugadores.get(i).toJSON());
        }
        return jsonArray;
    }


    /**
     * Skips and logs bad entries in the same way as getValueFromJson, so the result can be shorter
     * than the array.
     */
    public static ArrayList<PlayerBD> getJugadoresFromJson(JSONArray value){
        ArrayList<PlayerBD> valores=new ArrayList<>();
        for (int i=0;i<value.length();i++){
            try {
                valores.add(PlayerBD.fromJSON(value.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return valores;
    }

    /**
     * If a put fails, the keys after it are not added, and the partly filled object is still
     * returned.
     */
    public JSONObject toJSON(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(ActionKeys.BarajaKey,getValueArray());
            jsonObject.put(ActionKeys.IdDealerKey,getIddealer());
            jsonObject.put(ActionKeys.JugadoresKey,getJugadoresArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject;
    }

    /**
     * Returns null if BarajaKey, IdDealerKey or JugadoresKey is missing or of the wrong type; bad
     * entries inside the two arrays are dropped rather than fatal.
     */
    public static LoadGame fromJSON(JSONObject jsonObject){
        ArrayList<Carta> barajavalues=new ArrayList<>();
        ArrayList<PlayerBD> jugadoresFromJson=new ArrayList<>();
        String iddealer;
        try {
            barajavalues=getValueFromJson(jsonObject.getJSONArray(ActionKeys.BarajaKey));
            iddealer=jsonObject.getString(ActionKeys.IdDealerKey);
            jugadoresFromJson=getJugadoresFromJson(jsonObject.getJSONArray(ActionKeys.JugadoresKey));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
         return new LoadGame(barajavalues,iddealer,jugadoresFromJson);
    }
}
