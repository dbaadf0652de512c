// Stand-in for Google Play Games real-time multiplayer: receives the room's messages.
package com.google.android.gms.games.multiplayer.realtime;

import android.support.annotation.NonNull;

public interface OnRealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(@NonNull RealTimeMessage message);
}
