// Stand-in for Google Play Games real-time multiplayer (a game host, not rebuilt). A created room
// holds the local player as creator plus the asked number of opponents and is connected at once.
// Reliable messages complete with a token and are reported sent; no opponent answers, as no
// server is here.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class RealTimeMultiplayerClient {
    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private static int nextToken = 1;
    private static int nextRoom = 1;
    private final GoogleSignInAccount account;

    RealTimeMultiplayerClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> create(RoomConfig config) {
        ArrayList<Participant> participants = new ArrayList<>();
        participants.add(new Participant("p_" + account.getId(), account.getId(), account.getDisplayName()));
        // Made-up opponents fill every auto-match slot at once.
        for (int i = 1; i <= config.getMaxAutoMatchPlayers(); i++) {
            participants.add(new Participant("p_opponent" + i, null, "Opponent " + i));
        }
        Room room = new Room("room" + nextRoom++, participants.get(0).getParticipantId(), participants);
        // Real rooms connect only after opponents join.
        config.getRoomUpdateCallback().onRoomConnected(0, room);
        return Task.forResult(null);
    }

    public Task<Integer> sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId,
                                             ReliableMessageSentCallback callback) {
        int token = nextToken++;
        if (callback != null) {
            callback.onRealTimeMessageSent(0, token, recipientParticipantId);
        }
        return Task.forResult(token);
    }
}
