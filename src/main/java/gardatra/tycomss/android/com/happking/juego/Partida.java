/*
 * Partida bundles a creator id, a local id and the list of PlayerBD currently in the game, so the
 * whole game can be passed through a Parcel. writeToParcel and the Parcel constructor use the same
 * field order, and the list is rebuilt through PlayerBD.CREATOR.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Partida implements Parcelable {
    String idCreador;
    String idLocal;
    ArrayList<PlayerBD> currentPlayers;




    public Partida(String idCreador, String idLocal, ArrayList<PlayerBD> currentPlayers) {
        this.idCreador = idCreador;
        this.idLocal = idLocal;
        this.currentPlayers = currentPlayers;
    }

    /**
     * The read order must mirror writeToParcel. createTypedArrayList rebuilds each element with
     * PlayerBD.CREATOR.
     */
    protected Partida(Parcel in) {
        idCreador = in.readString();
        idLocal = in.readString();
        currentPlayers = in.createTypedArrayList(PlayerBD.CREATOR);
    }

    public static final Creator<Partida> CREATOR = new Creator<Partida>() {
        @Override
        public Partida createFromParcel(Parcel in) {
            return new Partida(in);
        }

        @Override
        public Partida[] newArray(int size) {
            return new Partida[size];
        }
    };

    public String getIdCreador() {
        return idCreador;
    }

    public void setIdCreador(String idCreador) {
        this.idCreador = idCreador;
    }

    public String getIdLocal() {
        return idLocal;
    }

    public void setIdLocal(String idLocal) {
        this.idLocal = idLocal;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this Partida.
     */
    public ArrayList<PlayerBD> getCurrentPlayers() {
        return currentPlayers;
    }

    public void setCurrentPlayers(ArrayList<PlayerBD> currentPlayers) {
        this.currentPlayers = currentPlayers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idCreador);
        dest.writeString(idLocal);
        // writeTypedList writes each player through PlayerBD.writeToParcel, and that output is
        // what createTypedArrayList reads back.
        dest.writeTypedList(currentPlayers);
    }
}
