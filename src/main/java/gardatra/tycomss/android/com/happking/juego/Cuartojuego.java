/*
 * Carries a game room between Android components as a Parcelable, holding its id, its player count
 * and whether it is open. The parcel constructor reads the three fields in the same order that
 * writeToParcel writes them, so the two must change together.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Parcel;
import android.os.Parcelable;

public class Cuartojuego implements  Parcelable {

    String idRoom;
    int numjugadores;
    boolean abierto;

    /**
     * Rebuilds a room from a parcel; any nonzero byte reads back as open.
     */
    protected Cuartojuego(Parcel in) {
        idRoom = in.readString();
        numjugadores = in.readInt();
        abierto = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idRoom);
        dest.writeInt(numjugadores);
        dest.writeByte((byte) (abierto ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Cuartojuego> CREATOR = new Creator<Cuartojuego>() {
        @Override
        public Cuartojuego createFromParcel(Parcel in) {
            return new Cuartojuego(in);
        }

        @Override
        public Cuartojuego[] newArray(int size) {
            return new Cuartojuego[size];
        }
    };

    public enum tipojuego{
        basico,
        crazyking,
        upanddown,
        happyace,
        extreme
    }



    public enum estadojuego{
        inicio,
        jugando,
        terminado
    }

    /**
     * The player count is not set here and stays 0 until setNumjugadores is called.
     */
    public Cuartojuego(String idRoom, boolean abierto) {
        this.idRoom = idRoom;

        this.abierto = abierto;
    }



    public String getIdRoom() {
        return idRoom;
    }



    public int getNumjugadores() {
        return numjugadores;
    }

    public boolean isAbierto() {
        return abierto;
    }

    public void setNumjugadores(int numjugadores) {
        this.numjugadores = numjugadores;
    }

    public void setAbierto(boolean abierto) {
        this.abierto = abierto;
    }
}
