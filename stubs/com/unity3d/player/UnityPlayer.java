// Stand-in for the Unity engine's player class, which the game's own build brings. It holds the
// game's activity and logs each message sent to the game (tag "Unity"), so a run shows what the
// game received.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
