/*
 * Wraps one online/offline flag in a Parcelable so that it can be passed inside a Parcel and
 * rebuilt on the other side. writeToParcel stores the flag as a single byte, and the Parcel
 * constructor called by CREATOR reads it back.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Classe para manejar el estado del juego si esta online o offline
 */
public class ManageOffline implements Parcelable {

    boolean isonline;

    public ManageOffline(boolean isonline) {
        this.isonline = isonline;
    }

    protected ManageOffline(Parcel in) {
        // Reads back the single byte written by writeToParcel; any nonzero byte becomes true.
        isonline = in.readByte() != 0;
    }

    public boolean getisonline(){ return isonline; }
    public void setisonline(boolean value){ isonline = value; }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes true as 1 and false as 0; this single byte is the whole format, and it must stay
        // in step with the read in the Parcel constructor.
        dest.writeByte((byte) (isonline ? 1 : 0));
    }

    /**
     * Android requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ManageOffline> CREATOR = new Creator<ManageOffline>() {
        @Override
        public ManageOffline createFromParcel(Parcel in) {
            return new ManageOffline(in);
        }

        @Override
        public ManageOffline[] newArray(int size) {
            return new ManageOffline[size];
        }
    };

}
