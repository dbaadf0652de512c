// Stand-in for Google Play Games: told when an invitation arrives or is withdrawn.
package com.google.android.gms.games.multiplayer;

import android.support.annotation.NonNull;

public abstract class InvitationCallback {
    public abstract void onInvitationReceived(@NonNull Invitation invitation);

    public abstract void onInvitationRemoved(@NonNull String invitationId);
}
