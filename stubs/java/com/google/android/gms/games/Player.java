// Stand-in for Google Play Games: a player's id, display name and icon address.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
    private final String playerId;
    private final String displayName;

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Never null here, unlike real.
     */
    public Uri getIconImageUri() {
        return Uri.parse("content://games/players/" + playerId + "/icon");
    }
}
