// Stand-in for Google Play Games real-time multiplayer: what a room is created with.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public class RoomConfig {
    private final RoomUpdateCallback roomUpdateCallback;
    private final int maxAutoMatchPlayers;

    private RoomConfig(Builder builder) {
        roomUpdateCallback = builder.roomUpdateCallback;
        maxAutoMatchPlayers = builder.autoMatchCriteria.getInt("max_automatch_players");
    }

    public static Builder builder(RoomUpdateCallback callback) {
        return new Builder(callback);
    }

    /**
     * The bit mask is ignored here, unlike the real method, which stores it.
     */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        return criteria;
    }

    public RoomUpdateCallback getRoomUpdateCallback() {
        return roomUpdateCallback;
    }

    public int getMaxAutoMatchPlayers() {
        return maxAutoMatchPlayers;
    }

    public static final class Builder {
        private final RoomUpdateCallback roomUpdateCallback;
        private Bundle autoMatchCriteria = new Bundle();

        private Builder(RoomUpdateCallback callback) {
            roomUpdateCallback = callback;
        }

        /**
         * The listener is dropped here, unlike the real builder, which keeps it.
         */
        public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener) {
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
