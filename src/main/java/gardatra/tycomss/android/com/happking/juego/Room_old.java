package gardatra.tycomss.android.com.happking.juego;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable room record. The read order in the constructor must match the write order in
 * writeToParcel.
 */
public class Room_old implements  Parcelable {

    String idRoom_old;
    int numjugadores;
    boolean abierto;

    protected Room_old(Parcel in) {
        idRoom_old = in.readString();
        numjugadores = in.readInt();
        // The boolean travels as one byte: 1 is true, 0 is false.
        abierto = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idRoom_old);
        dest.writeInt(numjugadores);
        dest.writeByte((byte) (abierto ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Room_old> CREATOR = new Creator<Room_old>() {
        @Override
        public Room_old createFromParcel(Parcel in) {
            return new Room_old(in);
        }

        @Override
        public Room_old[] newArray(int size) {
            return new Room_old[size];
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
     * numjugadores is not set here, so it starts at 0.
     */
    public Room_old(String idRoom_old, boolean abierto) {
        this.idRoom_old = idRoom_old;

        this.abierto = abierto;
    }



    public String getIdRoom_old() {
        return idRoom_old;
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
