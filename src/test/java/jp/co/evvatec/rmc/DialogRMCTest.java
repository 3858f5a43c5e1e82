/*
 * Drives DialogRMC the way the game does. init binds the activity and the receiving game object,
 * and show is then called on a separate thread, where it blocks while the dialog is built on the
 * main looper. The show helper pumps the looper until that thread waits and a dialog exists. A
 * button tap then sends "object method label" through UnityPlayer, which logs it under tag
 * "Unity", and lets the thread finish. The tests pin down title trimming, which button each label
 * lands on, blank and null labels, and the message each tap sends.
 */
package jp.co.evvatec.rmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Dialogs shown from a game thread, and opening a URL. */
@RunWith(RobolectricTestRunner.class)
public class DialogRMCTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own activity and DialogRMC.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final DialogRMC dialogRMC = new DialogRMC();
    /**
     * The current test's game thread, kept so tapAndExpect can join it.
     */
    private Thread game;

    /** Calls show from a game thread, as the game does, and returns the dialog once it waits. */
    private AlertDialog show(Runnable show) {
        dialogRMC.init(activity, "DialogReceiver");
        game = new Thread(show);
        // A daemon thread, so a dialog that never releases its thread cannot keep the JVM alive
        // after the run.
        game.setDaemon(true);
        game.start();
        // A five-second limit: if no dialog appears, the assertion fails instead of the loop
        // spinning for ever.
        long deadline = System.currentTimeMillis() + 5000;
        while (game.getState() != Thread.State.WAITING
                || ShadowAlertDialog.getLatestAlertDialog() == null) {
            assertTrue("no dialog shown", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the button and checks that the game received the message and was released. */
    private void tapAndExpect(AlertDialog dialog, int button, String received) throws Exception {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A bounded join; isAlive then shows whether the tap really released show.
        game.join(5000);
        assertFalse(game.isAlive());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Only the latest "Unity" line is compared, so earlier messages in the run do not matter.
        assertEquals(received, logs.get(logs.size() - 1).msg);
    }

    @Test
    public void oneButtonDialogHasATrimmedTitleAndReportsRetryOrCancel() throws Exception {
        AlertDialog dialog = show(() -> dialogRMC.show("  Error  ", "Connection lost", "RETRY"));
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        // The dialog is not cancelable, so back or an outside tap cannot close it without a
        // report.
        assertFalse(shadowOf(dialog).isCancelable());
        tapAndExpect(dialog, DialogInterface.BUTTON_POSITIVE, "DialogReceiver JudgeRetryOrCancel RETRY");
    }

    @Test
    public void twoButtonDialogReportsYesOrNo() throws Exception {
        AlertDialog dialog = show(() -> dialogRMC.show("Match", "Join?", "YES", "NO"));
        // With two labels the second goes on the neutral button, not the negative one.
        assertEquals("NO", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        tapAndExpect(dialog, DialogInterface.BUTTON_NEUTRAL, "DialogReceiver JudgeJoinCompetition NO");
    }

    @Test
    public void threeButtonDialogReportsItsThirdButton() throws Exception {
        AlertDialog dialog = show(() -> dialogRMC.show("Menu", "Choose", "Shop", "Ranking", "Back"));
        // With three labels the third goes on the negative button.
        assertEquals("Back", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        tapAndExpect(dialog, DialogInterface.BUTTON_NEGATIVE, "DialogReceiver DialogResponse Back");
    }

    @Test
    public void emptyLabelShowsABlankButtonAndStillReports() throws Exception {
        AlertDialog dialog = show(() -> dialogRMC.show("Notice", "Done", ""));
        // An empty label is displayed as one space. The message still carries the empty label, so
        // it ends in a space.
        assertEquals(" ", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tapAndExpect(dialog, DialogInterface.BUTTON_POSITIVE, "DialogReceiver DialogResponse ");
    }

    @Test
    public void nullLabelShowsABlankButtonAndStillReports() throws Exception {
        AlertDialog dialog = show(() -> dialogRMC.show("Notice", "Done", null));
        assertEquals(" ", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // null is also displayed as a space, but the message carries the text "null".
        tapAndExpect(dialog, DialogInterface.BUTTON_POSITIVE, "DialogReceiver DialogResponse null");
    }

    @Test
    public void openRoundOneAppViewsTheDecodedUri() {
        // The argument is percent-encoded; the started intent holds the decoded form, with
        // %3A%2F%2F becoming "://" and %3F and %3D becoming "?" and "=".
        dialogRMC.openRoundOneApp("roundone%3A%2F%2Fstage%3Fid%3D3", activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("roundone://stage?id=3", started.getDataString());

        // With no app to handle the link, the call returns instead of crashing the game.
        shadowOf(activity.getApplication()).checkActivities(true);
        dialogRMC.openRoundOneApp("roundone%3A%2F%2Fstage%3Fid%3D3", activity);
        // No activity was started, and no exception reached the caller.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
