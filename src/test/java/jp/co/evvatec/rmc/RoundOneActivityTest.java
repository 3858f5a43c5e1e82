/*
 * Covers the launch-link path in a single test, because RoundOneActivity captures
 * UnityPlayer.currentActivity only once. The activity is launched with a VIEW intent carrying a
 * link, and the callback object and method are registered. Each onResume then sends the pending
 * link to the game through UnitySendMessage, which logs it under tag "Unity". An onNewIntent with
 * no link sends nothing on the next onResume, while one with a link sends that link.
 */
package jp.co.evvatec.rmc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The launch link. RoundOneActivity reads UnityPlayer.currentActivity once, when the class is
 * first touched, so the whole launch is one test that sets it first.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundOneActivityTest {

    @Test
    public void onResumeSendsTheLaunchUriAndTheOneFromEachNewViewIntent() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("roundone://launch?stage=3"));
        // Must run before anything in the test touches RoundOneActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(android.app.Activity.class, launch).setup().get();

        RoundOneActivity.onCreate(null);
        RoundOneActivity.setUnityCallBackAtLaunchAppByURLScheme("GameManager", "OnLaunchURL");
        RoundOneActivity.onResume();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        assertEquals(1, sent.size());
        assertEquals("GameManager OnLaunchURL roundone://launch?stage=3", sent.get(0).msg);

        RoundOneActivity.onNewIntent(new Intent(Intent.ACTION_MAIN));
        RoundOneActivity.onResume();
        // Still one message: the MAIN intent has no data, so nothing new is sent and the first
        // link is not sent again.
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());

        RoundOneActivity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("roundone://battle?id=9")));
        RoundOneActivity.onResume();
        sent = ShadowLog.getLogsForTag("Unity");
        // The new link is the second message, and the earlier one was not repeated.
        assertEquals(2, sent.size());
        assertEquals("GameManager OnLaunchURL roundone://battle?id=9", sent.get(1).msg);
    }
}
