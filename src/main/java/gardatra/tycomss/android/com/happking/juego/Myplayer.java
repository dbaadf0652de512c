/*
 * Myplayer holds one player's profile and game state: ids, email, alias, score, coins, lives,
 * photo path, a JSON-array string of game types, and the Carta the player holds. A Myplayer is
 * built from explicit values, from SharedPreferences or from a Parcel. saveOnSharedPreferences
 * writes the same keys the SharedPreferences constructor reads, so the two must stay matched, and
 * the card is left out of that round trip. writeToParcel and the Parcel constructor handle the
 * same fields in the same order, card included.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import gardatra.tycomss.android.com.happking.utils.GlobalVar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Myplayer implements Parcelable {

    String idusuario,correo,alias,idpg;
    int score,monedas, numvidas;
    String path_foto,tipojuegos;
    /**
     * Only the explicit-value constructor creates a fresh Carta. The preferences constructor
     * leaves this null until setCarta is called, and the Parcel constructor takes whatever was
     * written.
     */
    public Carta carta;

    public Myplayer(String idusuario, String correo, String alias, String idpg, int score, int monedas, int numvidas, String path_foto, String tipojuegos) {
        this.idusuario = idusuario;
        this.correo = correo;
        this.alias = alias;
        this.idpg = idpg;
        this.score = score;
        this.monedas = monedas;
        this.numvidas = numvidas;
        this.path_foto = path_foto;
        this.tipojuegos = tipojuegos;
        this.carta = new Carta();

    }

    /**
     * A key that is absent falls back to "" or 0. The keys "pathfoto" and "juegos" are not the
     * field names, and they must match the ones saveOnSharedPreferences writes.
     */
    public Myplayer(SharedPreferences settings) {
        idusuario = settings.getString("idusuario", "");
        correo=settings.getString("correo", "");
        alias=settings.getString("alias", "");
        idpg=settings.getString("idpg", "");
        score=settings.getInt("score", 0);
        monedas=settings.getInt("monedas",0);
        numvidas=settings.getInt("numvidas",0);
        path_foto=settings.getString("pathfoto","");
        tipojuegos=settings.getString("juegos","");
    }

    /**
     * Writes to the private preferences file named by GlobalVar.UserPrefName through the
     * application context. commit writes synchronously and returns whether the write succeeded.
     */
    public boolean saveOnSharedPreferences(Context context){
        SharedPreferences.Editor editor=context.getApplicationContext().getSharedPreferences(GlobalVar.UserPrefName,Context.MODE_PRIVATE).edit();
        editor.putString("idusuario",idusuario);
        editor.putString("correo",correo);
        editor.putString("alias",alias);
        editor.putString("idpg",idpg);
        editor.putInt("score",score);
        editor.putInt("monedas",monedas);
        editor.putInt("numvidas",numvidas);
        editor.putString("pathfoto",path_foto);
        editor.putString("juegos",tipojuegos);
         return editor.commit();        //Guarda
    }

    /**
     * Parses tipojuegos as a JSON array of strings, so "[\"a\",\"b\"]" gives [a, b]. If parsing or
     * reading an element fails, the entries added before the failure are kept and the method still
     * returns a list.
     */
    public ArrayList<String> getListTipojuegos(){
        ArrayList<String> juegos=new ArrayList<>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(tipojuegos);
            for (int i=0;i<jsonArray.length(); i++){
                juegos.add( jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return juegos;

    }

    public String getTipojuegos() {
        return tipojuegos;
    }

    public void setTipojuegos(String tipojuegos) {
        this.tipojuegos = tipojuegos;
    }



    public String getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(String idusuario) {
        this.idusuario = idusuario;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIdpg() {
        return idpg;
    }

    public void setIdpg(String idpg) {
        this.idpg = idpg;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMonedas() {
        return monedas;
    }

    public void setMonedas(int monedas) {
        this.monedas = monedas;
    }

    public int getNumvidas() {
        return numvidas;
    }

    public void setNumvidas(int numvidas) {
        this.numvidas = numvidas;
    }

    public String getPath_foto() {
        return path_foto;
    }

    public void setPath_foto(String path_foto) {
        this.path_foto = path_foto;
    }

    public Carta getCarta() {
        return carta;
    }

    public void setCarta(Carta carta) {
        this.carta = carta;
    }

    /**
     * There is no lower bound, so a player with 0 lives goes to -1.
     */
    public void quitarVida(){
        this.numvidas--;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing the order on one side
     * alone misreads every field after the change.
     */
    protected Myplayer(Parcel in) {
        idusuario = in.readString();
        correo = in.readString();
        alias = in.readString();
        idpg = in.readString();
        score = in.readInt();
        monedas = in.readInt();
        numvidas = in.readInt();
        path_foto = in.readString();
        tipojuegos = in.readString();
        // Carta's own class loader is used so its CREATOR can be found when it is unparcelled.
        carta = in.readParcelable(Carta.class.getClassLoader());
    }

    public static final Creator<Myplayer> CREATOR = new Creator<Myplayer>() {
        @Override
        public Myplayer createFromParcel(Parcel in) {
            return new Myplayer(in);
        }

        @Override
        public Myplayer[] newArray(int size) {
            return new Myplayer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idusuario);
        dest.writeString(correo);
        dest.writeString(alias);
        dest.writeString(idpg);
        dest.writeInt(score);
        dest.writeInt(monedas);
        dest.writeInt(numvidas);
        dest.writeString(path_foto);
        dest.writeString(tipojuegos);
        dest.writeParcelable(carta, flags);
    }







}
