/*
 * Represents one playing card by suit, face-down flag and value, and converts it to and from an
 * Android Parcel and a compact JSONObject. Both forms encode the suit as an integer 0 to 3 in the
 * order corazon, espada, trebol, rombo. The writer and reader of each form must keep the same
 * mapping and field order.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Carta implements Parcelable{

    //Tipo de Carta
    public enum tipocarta{corazon,espada,trebol,rombo}
    tipocarta tipo; //Tipo Carta
    /**
     * True while the card is face down; decks built by Assets start with every card set to true.
     */
    public boolean oculto; //Descubierta o no
    public int valor; //Valor de la carta 1-13

    /**
     * Default card is the face-down 1 of corazon; Assets uses one as a scratch holder while
     * shuffling.
     */
    public Carta(){
        this.tipo=tipocarta.corazon;
        this.oculto=true;
        this.valor=1;
    }

    public Carta(tipocarta tipo, boolean oculto, int valor){
        this.tipo=tipo;
        this.oculto=oculto;
        this.valor=valor;
    }

    //Getters
    public  tipocarta getTipo(){return this.tipo;}
    public boolean isOculto(){return this.oculto;}
    public int getValor(){return this.valor;}
    //Setters
    public void setTipo(tipocarta tipo){this.tipo=tipo;}
    public void setOculto(boolean oculto){this.oculto=oculto;}
    public void setValor(int valor){this.valor=valor;}

    /**
     * Reads the fields in the exact order writeToParcel writes them: byte flag, int value, int
     * suit code. A code outside 0 to 3 matches no case and leaves tipo at its field default, null.
     */
    protected Carta(Parcel in) {
        //Leer el booleano
        oculto=in.readByte()!=0;
        valor = in.readInt(); //Recuperar el int

        //El tipo se guarda como entero
        switch (in.readInt()){
            case 0:
                tipo= tipocarta.corazon;
                break;
            case 1:
                tipo= tipocarta.espada;
                break;
            case 2:
                tipo= tipocarta.trebol;
                break;
            case 3:
                tipo= tipocarta.rombo;
                break;
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild Carta objects from a Parcel.
     */
    public static final Creator<Carta> CREATOR = new Creator<Carta>() {
        @Override
        public Carta createFromParcel(Parcel in) {
            return new Carta(in);
        }

        @Override
        public Carta[] newArray(int size) {
            return new Carta[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        //escribir el booleano
        parcel.writeByte((byte)(oculto? 1:0));
        parcel.writeInt(valor);

        //El tipo se guarda como entero
        switch (this.tipo){
            case corazon:
                parcel.writeInt(0);
                break;
            case espada:
                parcel.writeInt(1);
                break;
            case trebol:
                parcel.writeInt(2);
                break;
            case rombo:
                parcel.writeInt(3);
                break;
            default:
                parcel.writeInt(-1);
                break;
        }

    }

    /**
     * Single-letter keys shared by toJSON and fromJSON; renaming one breaks reading JSON written
     * under the old name.
     */
    static String keyTipo="t";
    static String keyOculto="o";
    static String keyValor="v";

    /**
     * Example: a face-down 7 of espada becomes {"t":1,"o":true,"v":7}. A JSONException from put is
     * only printed, and the object built so far is returned.
     */
    public JSONObject toJSON(){
        int numtipo=-1;

        switch (this.tipo){
            case corazon:
                numtipo=0;
                break;
            case espada:
                numtipo=1;
                break;
            case trebol:
                numtipo=2;
                break;
            case rombo:
                numtipo=3;
                break;
        }

        JSONObject data=new JSONObject();
        try {
            data.put(keyTipo,numtipo);
            data.put(keyOculto,isOculto());
            data.put(keyValor,getValor());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * A missing or mistyped key stops reading at that point. The exception is printed and the card
     * is built from the values read so far plus the defaults corazon, face down, value 0. Example:
     * an object with only "t":3 yields a face-down rombo with value 0. An unknown suit code also
     * falls back to corazon.
     */
    public static Carta fromJSON(JSONObject jsonObject){
        int tipo=0;
        boolean oculto=true;
        int valor=0;

        tipocarta tTipoCarta=tipocarta.corazon;
        try {

            tipo=jsonObject.getInt(keyTipo);
            switch (tipo){
                case 0:
                    tTipoCarta=tipocarta.corazon;
                    break;
                case 1:
                    tTipoCarta=tipocarta.espada;
                    break;
                case 2:
                    tTipoCarta=tipocarta.trebol;
                    break;
                case 3:
                    tTipoCarta=tipocarta.rombo;
                    break;
            }

            oculto=jsonObject.getBoolean(keyOculto);
            valor=jsonObject.getInt(keyValor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Carta(tTipoCarta,oculto,valor);
    }

}
