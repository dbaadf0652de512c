// Stand-in for Google Play Games invitations: keeps the registered callback. No invitation
// server is here, so invitations reach the callback only from whoever plays the host's part.
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.Task;

public class InvitationsClient {
    public static InvitationCallback registeredCallback;

    InvitationsClient() {
    }

    public Task<Void> registerInvitationCallback(InvitationCallback callback) {
        registeredCallback = callback;
        return Task.forResult(null);
    }
}
