// Stand-in for Google Play Games real-time multiplayer: a room, its creator and participants.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {
    public static final int ROOM_STATUS_ACTIVE = 3;

    private final String roomId;
    private final String creatorId;
    private final ArrayList<Participant> participants;

    public Room(String roomId, String creatorId, ArrayList<Participant> participants) {
        this.roomId = roomId;
        this.creatorId = creatorId;
        this.participants = participants;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    /**
     * Always active in this stub, whatever happened to the room, while the real Room reports its
     * current status.
     */
    public int getStatus() {
        return ROOM_STATUS_ACTIVE;
    }

    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant participant : participants) {
            ids.add(participant.getParticipantId());
        }
        return ids;
    }

    public String getParticipantId(String playerId) {
        for (Participant participant : participants) {
            if (playerId.equals(participant.getPlayerId())) {
                return participant.getParticipantId();
            }
        }
        return null;
    }
}
