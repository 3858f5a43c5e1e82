/*
 * Shows a native Android alert dialog with one to three buttons for a Unity game and reports the
 * pressed button back to Unity; it also opens URL links through an ACTION_VIEW intent. After init
 * stores the activity and the Unity object name, each show overload forwards to dispDialogCore.
 * dispDialogCore builds the dialog on the UI thread and then blocks the calling thread until a
 * button's click listener calls notify on the shared runnable. That click handler sends the button
 * label to Unity, and setUnityMethodFromBtn picks the Unity method name from the label.
 */
package jp.co.evvatec.rmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DialogRMC{
    /**
     * Set by init and dereferenced in dispDialogCore, so init must run before any show call.
     */
    private Activity m_MainActivity = null;
	/**
	 * Unity GameObject that receives every button message.
	 */
	private String gameObject;
    private String TAG = "DialogRMC";

    public void init(Activity pActivity, String pGameObject)
    {
        Log.d(TAG,"init");
        m_MainActivity = pActivity;
        gameObject = pGameObject;
    }

    /**
     * Single positive button whose label both picks the Unity method and becomes the message
     * argument.
     */
    public void show(String str_title, String str_message, String str_button0)
    {
        Log.d(TAG,"show1");

        dispDialogCore(str_title, str_message, str_button0, null, null , 1); // 1ボタンなので引数button1,2は空っぽ
    }

    /**
     * button0 becomes the positive button and button1 the neutral one.
     */
    public void show(String str_title, String str_message, String str_button0, String str_button1)
    {
        Log.d(TAG,"show2");

        dispDialogCore(str_title, str_message, str_button0, str_button1, null , 2); // 2ボタンなので引数button2は空っぽ
    }

    /**
     * button2 is added as the negative button next to the other two.
     */
    public void show(String str_title, String str_message, String str_button0, String str_button1, String str_button2)
    {
        Log.d(TAG,"show3");

        dispDialogCore(str_title, str_message, str_button0, str_button1, str_button2 , 3);
    }

    // URLをデコードしてACTION_VIEWで開く
    public void openRoundOneApp(String url, Activity activity)
    {
        Log.d(TAG,"openRoundOneApp URL: " + url );

        // URLエンコードされた文字列をUTF-8でデコード
        try{
            // URLDecoder also turns '+' into a space, so "a+b%2Fc" becomes "a b/c"; the catch
            // covers only an unsupported charset name, and in that case url keeps its raw value.
            url = URLDecoder.decode(url, "UTF-8");
        }
        catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);

        // No target package is set, so the system picks whichever app handles the URI. If none
        // does, the link is not opened and the call only logs.
        try{
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e){
            e.printStackTrace();
        }

    }

    /**
     * Chooses the Unity method by case-sensitive substring match on the label. RETRY/CANCEL is
     * tested first, so a label holding both "CANCEL" and "NO" goes to JudgeRetryOrCancel. Any
     * label containing "NO", such as "NONE", goes to JudgeJoinCompetition. A null label goes to
     * DialogResponse.
     */
    private String setUnityMethodFromBtn(String btnName){

        // Labels that contain none of the keywords, for example "OK", keep this default.
        String method = "DialogResponse";

        if(btnName == null){
            return method;
        }

        if(btnName.contains("RETRY") || btnName.contains("CANCEL")){
            method = "JudgeRetryOrCancel"; // リトライorキャンセル確認ボタン
        }else if(btnName.contains("YES") || btnName.contains("NO")){
            method = "JudgeJoinCompetition"; // 対戦続行確認ボタン
        }

        return method;
    }

	// ローカル関数群
    private void dispDialogCore(String str_title, String str_message, String str_button0, String str_button1, String str_button2, int button_count)
    {

        // These final copies let the anonymous Runnable and the click listeners capture the
        // arguments.
        final String str_title_blank_cut = str_title;
        final String str_message_extern = str_message;
        final String str_button0_extern = str_button0;
        final String str_button1_extern = str_button1;
        final String str_button2_extern = str_button2;
        final int btn_count = button_count;

        Runnable dialog_runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("DialogRMC:","dispDialogCore");
                // This runs on the UI thread, because the code below posts it through
                // runOnUiThread.
                AlertDialog.Builder builder = new AlertDialog.Builder(m_MainActivity);
                builder.setTitle(str_title_blank_cut != null ? str_title_blank_cut.trim() : null);
                builder.setMessage(str_message_extern);
                builder.setCancelable(false); // alertの外タッチでダイアログ閉じない

                // ボタン1個のとき
                 if(btn_count == 1){
                     // A null or empty label is shown as a single space, but setUnityMethodFromBtn
                     // and UnitySendMessage still receive the raw value, which may be null.
                     String btn0 = (str_button0_extern != null && !str_button0_extern.isEmpty()) ? str_button0_extern : " ";
                     // Inside the anonymous Runnable, this is dialog_runnable itself, the same
                     // object the caller waits on below, so notify on it releases that caller.
                     Runnable lock = this;
                    builder.setPositiveButton(btn0, new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {

                         // notify must be called while holding the object's monitor, otherwise it
                         // throws IllegalMonitorStateException.
                         synchronized (lock) {

                             String method = setUnityMethodFromBtn(str_button0_extern);
                             UnityPlayer.UnitySendMessage(gameObject, method, str_button0_extern); //unityに伝達　引数はボタン

                             Log.d(TAG," method: " + method);
                             Log.d(TAG," button0: " + str_button0_extern);

                             lock.notify(); // 以下通過
                         }
                         }
                     });

                // ボタン2個・3個のとき
                }else if(btn_count >= 2){

                     String btn0 = (str_button0_extern != null && !str_button0_extern.isEmpty()) ? str_button0_extern : " ";

                     // Send ON BTN0 CLICKED
                     final Runnable lock = this;
                     builder.setPositiveButton(btn0, new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(final DialogInterface dialog, int which) {

                         // ボタンが押されるまで呼び出し元を待たせるためのlock 始まり
                         synchronized (lock) {


                             String method = setUnityMethodFromBtn(str_button0_extern);

                             UnityPlayer.UnitySendMessage(gameObject, method, str_button0_extern); //unityに伝達　引数はボタン

                             Log.d(TAG," method: " + method);
                             Log.d(TAG," button0: " + str_button0_extern);

                             // lock解除
                             lock.notify(); // 以下通過
                         }
                         // ボタンが押されるまで呼び出し元を待たせるためのlock 終わり
                         }
                     });

                     String btn1 = (str_button1_extern != null && !str_button1_extern.isEmpty()) ? str_button1_extern : " ";

                     // Send ON BTN1 CLICKED
                     builder.setNeutralButton(btn1, new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {

                         // ボタンが押されるまで呼び出し元を待たせるためのlock 始まり
                         synchronized (lock) {

                             String method = setUnityMethodFromBtn(str_button1_extern);

                             UnityPlayer.UnitySendMessage(gameObject, method, str_button1_extern); //unityに伝達　引数はボタン

                             Log.d(TAG," method: " + method);
                             Log.d(TAG," button1: " + str_button1_extern);

                             // lock解除
                             lock.notify(); // 以下通過
                         }
                         // ボタンが押されるまで呼び出し元を待たせるためのlock 終わり
                         }
                     });

                     // ボタン3個のとき
                     if(btn_count == 3){

                         String btn2 = (str_button2_extern != null && !str_button2_extern.isEmpty()) ? str_button2_extern : " ";

                         // Send ON BTN2 CLICKED
                         builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {

                             synchronized (lock) {

                                 String method = setUnityMethodFromBtn(str_button2_extern);

                                 UnityPlayer.UnitySendMessage(gameObject, method, str_button2_extern); //unityに伝達　引数はボタン

                                 Log.d(TAG," method: " + method);
                                 Log.d(TAG," button2: " + str_button2_extern);

                                 // lock解除
                                 lock.notify(); // 以下通過
                             }
                             }
                         });
                     }

                }

                // Each preset button dismisses the dialog after its listener runs, and
                // setCancelable(false) means that in this code a button press is the only way to
                // close it.
                builder.show();
            }
        };

        // CALL
        m_MainActivity.runOnUiThread(dialog_runnable);

        // wait async dialog_runnable (local synchronization) start
        synchronized (this)
        {
            // The outer lock on this DialogRMC stays held for the whole wait, since wait releases
            // only dialog_runnable's monitor; a second show call from another thread therefore
            // blocks until the current dialog is answered.
            synchronized (dialog_runnable)
            {
                try
                {
                    // Blocks the calling thread until a click listener calls notify on
                    // dialog_runnable; an interrupt also ends the wait, and show then returns
                    // without a button result.
                    dialog_runnable.wait();
                } catch (InterruptedException e){}
            }


        }

    }

}
