/*
 * Holds the local player's identifier and the identifiers of the other players, and writes them to
 * and rebuilds them from an Android Parcel so a Game can travel inside an Intent or Bundle.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Game implements Parcelable {

    String localPlayerIdentifier;

    public String getLocalPlayerIdentifier() {
        return localPlayerIdentifier;
    }

    public void setLocalPlayerIdentifier(String localPlayerIdentifier) {
        this.localPlayerIdentifier = localPlayerIdentifier;
    }

    public ArrayList<String> getOtherPlayers() {
        return otherPlayers;
    }

    public void setOtherPlayers(ArrayList<String> otherPlayers) {
        this.otherPlayers = otherPlayers;
    }

    ArrayList<String> otherPlayers;

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in Game(Parcel) has to match this write order exactly.
        dest.writeString(localPlayerIdentifier);
        dest.writeStringList(otherPlayers);
    }
    public Game(String lplayerid,ArrayList<String>lotherplayers)
    {
        localPlayerIdentifier =lplayerid;
        otherPlayers = lotherplayers;
    }
    protected Game(Parcel in) {
        localPlayerIdentifier = in.readString();
        // createStringArrayList pairs with writeStringList; a null list that was written reads
        // back as null.
        otherPlayers = in.createStringArrayList();
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
