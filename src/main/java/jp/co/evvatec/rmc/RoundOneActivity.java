/*
 * Relays links that opened the Unity activity to a Unity callback.
 * setUnityCallBackAtLaunchAppByURLScheme stores the target object and method, and onNewIntent
 * replaces the activity's intent. onResume then sends the data URI of an ACTION_VIEW intent, as a
 * string, to that callback.
 */
package jp.co.evvatec.rmc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class RoundOneActivity {

    /**
     * Captured once when the class initializes, so later changes to currentActivity are not seen
     * here.
     */
    static private Activity mActivity = UnityPlayer.currentActivity;
    private static String gameObject; // コールバック先伝達用。
    private static String callbackMethod; // コールバック先伝達用。
    static private String TAG = "RoundOneActivity";

    public static void onCreate(final Bundle savedInstanceState ){

        Log.d(TAG," onCreate");

    }

    /////////////////////////////////////////////
    public static void setUnityCallBackAtLaunchAppByURLScheme(String pGameObject, String pCallbackMethod)
    {
        Log.d(TAG,"setUnityCallBackAtLaunchAppByURLScheme");
        gameObject = pGameObject;
        callbackMethod = pCallbackMethod;
    }

    public static void onResume(){

        Log.d(TAG," onResume");

        Intent _intent = mActivity.getIntent();

        String action = _intent.getAction();

        // The intent keeps its action across resumes, so each onResume with the same ACTION_VIEW
        // intent sends the URI again.
        if(Intent.ACTION_VIEW.equals(action)){
            Log.d(TAG,"ACTION_VIEW");

            Uri uri = _intent.getData();
            Log.d(TAG,"_intent.getData()");

            String scheme = uri.toString();
            Log.d(TAG,"scheme: " + scheme);

            UnityPlayer.UnitySendMessage(gameObject, callbackMethod, scheme); //unityにCallback
        }
    }

    public static void onNewIntent(Intent intent)
    {
        mActivity.setIntent(intent);
        Log.d(TAG," onNewIntent");

    }
}
