package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.renverix.config.Info;
import com.unity3d.player.UnityPlayer;

import jp.co.evvatec.AdmobManager;
import jp.co.evvatec.rmc.DialogRMC;
import jp.co.evvatec.rmc.RoundOneActivity;
import jp.renverix.AstaWall_plugin.AstaWall_plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the Unity game's part and no more, calling each plug-in as the game does.
 * Run with {@code mvn -q test -Dtest=UnityHostExample}; it prints the log of each call.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // The launch intent carries the link that RoundOneActivity later forwards to the
        // registered game object.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("roundone://launch?stage=3"));
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        // Plug-ins read the activity from this static field, and RoundOneActivity reads it when
        // the class is first touched, so it must be set before any of them is called.
        UnityPlayer.currentActivity = activity;
        Looper main = Looper.getMainLooper();

        // The unit ids must be set before initAd, which builds the banners and requests the
        // interstitial with them.
        AdmobManager.setAdId("header-unit", "footer-unit", "interstitial-unit");
        AdmobManager.initAd(activity);
        AdmobManager.showTopBanner();
        AdmobManager.showBottomBanner();
        AdmobManager.showInterstitialAd();
        // Runs the queued view work and the interstitial's close, which show posts to the main
        // looper.
        shadowOf(main).idle();

        System.out.println("version name: " + new Info().GetVersionName());

        RoundOneActivity.setUnityCallBackAtLaunchAppByURLScheme("GameManager", "OnLaunchURL");
        RoundOneActivity.onResume();

        DialogRMC dialog = new DialogRMC();
        dialog.init(activity, "DialogReceiver");
        // show blocks its calling thread until a button is tapped, so it runs on a thread of its
        // own while this thread pumps the main looper.
        Thread game = new Thread(() -> dialog.show("Match", "Join the competition?", "YES", "NO"));
        game.start();
        // Both conditions are needed: the thread can be parked before the main looper has built
        // the dialog, and the dialog can exist before the thread waits.
        while (game.getState() != Thread.State.WAITING
                || ShadowAlertDialog.getLatestAlertDialog() == null) {
            shadowOf(main).idle();
        }
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button holds the first label, "YES". The tap sends the answer to the game
        // and releases the waiting thread.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main).idle();
        // Returns once show has come back on the game thread.
        game.join();

        AstaWall_plugin.init(activity, "media-code");
        AstaWall_plugin.setVisibility(true);
        shadowOf(main).idle();
        // Starting from the content frame shows the ad layer and the icon row that the plug-ins
        // added to it.
        printViews(activity.findViewById(android.R.id.content), "");
    }

    /**
     * Prints each view depth-first, indented two spaces per level, with its class, the unit id for
     * a banner, its visibility and its box. A banner at left 0, top 0, 320 wide and 50 high prints
     * as "... at 0,0 320x50".
     */
    private static void printViews(View view, String indent) {
        String unit = view instanceof AdView ? " " + ((AdView) view).getAdUnitId() : "";
        // Anything other than VISIBLE, both GONE and INVISIBLE, prints as hidden.
        System.out.println(indent + view.getClass().getSimpleName() + unit + " "
                + (view.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                + " at " + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
