/*
 * Runs every ad test twice, once against AdmobManager and once against AdMobBannerAd. Their static
 * methods are called by reflection, so one test body covers both classes. Before each test,
 * setAdId and then initAd build the ads on a fresh activity, and the looper is idled so the views
 * get attached. The last child of the content frame is taken as the ad layer, holding the header
 * and then the footer. Each test calls a static method, idles the looper and reads visibility,
 * layout edges and the lines that the ad views log under tag "Ads".
 */
package jp.co.evvatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import jp.co.evvatec.ad.android.admob.AdMobBannerAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** The ads, through both names of the ad controller, as the game calls their static methods. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdControllerTest {

    /**
     * One row per controller class; "{0}" puts the class into each test's name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> controllers() {
        return Arrays.asList(new Object[][] {{AdmobManager.class}, {AdMobBannerAd.class}});
    }

    /**
     * The class whose static methods are invoked; invoke gets a null receiver because they are
     * static.
     */
    private final Class<?> controller;
    private ViewGroup content;
    private ViewGroup layer;
    private AdView header;
    private AdView footer;

    public AdControllerTest(Class<?> controller) {
        this.controller = controller;
    }

    /**
     * Invokes a no-argument static method, then idles the main looper so that work it posted has
     * run before the checks.
     */
    private void call(String method) throws Exception {
        controller.getMethod(method).invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void initAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller.getMethod("setAdId", String.class, String.class, String.class)
                .invoke(null, "header-unit", "footer-unit", "interstitial-unit");
        controller.getMethod("initAd", Activity.class).invoke(null, activity);
        shadowOf(Looper.getMainLooper()).idle();
        content = activity.findViewById(android.R.id.content);
        // The layer is found as the frame's last child, so the controller must add it after
        // everything else in the frame.
        layer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        header = (AdView) layer.getChildAt(0);
        footer = (AdView) layer.getChildAt(1);
    }

    /**
     * The expected banner height in pixels is 50 dp times the density, rounded: 75 at density 1.5,
     * 100 at 2.0.
     */
    private int bannerHeight() {
        return Math.round(50 * content.getResources().getDisplayMetrics().density);
    }

    @Test
    public void initAddsTwoHiddenBannersInALayerOverTheContentAndLoadsAnInterstitial() {
        assertEquals(2, layer.getChildCount());
        assertEquals(content.getHeight(), layer.getHeight());
        assertEquals("header-unit", header.getAdUnitId());
        assertEquals("footer-unit", footer.getAdUnitId());
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());
        // initAd requests the interstitial exactly once, and each load writes one log line.
        assertEquals(1, adLogs("interstitial interstitial-unit loaded"));
    }

    @Test
    public void showTopBannerShowsTheHeaderInTheStripAtTheTop() throws Exception {
        call("showTopBanner");
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(0, header.getTop());
        // The header spans from the layer's top, 0, down to one banner height.
        assertEquals(bannerHeight(), header.getBottom());
    }

    @Test
    public void showBottomBannerShowsTheFooterInTheStripAtTheBottom() throws Exception {
        call("showBottomBanner");
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.GONE, header.getVisibility());
        // The footer ends at the layer's bottom. With a layer 800 high and a 100-pixel banner, it
        // spans 700 to 800.
        assertEquals(layer.getHeight() - bannerHeight(), footer.getTop());
        assertEquals(layer.getHeight(), footer.getBottom());
    }

    @Test
    public void hideHidesEachBanner() throws Exception {
        call("showTopBanner");
        call("showBottomBanner");
        call("hideTopBanner");
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
        call("hideBottomBanner");
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void interstitialIsShownOnceAndANewOneIsRequestedWhenItCloses() throws Exception {
        // This call is not followed by idle, so the close posted by its show is still queued when
        // the second call runs, and the test expects that second call to show nothing.
        controller.getMethod("showInterstitialAd").invoke(null);
        call("showInterstitialAd");
        assertEquals(1, adLogs("interstitial interstitial-unit shown"));
        // The second load appears only after idle has run the queued close, so the new request
        // follows the close.
        assertEquals(2, adLogs("interstitial interstitial-unit loaded"));

        call("showInterstitialAd");
        // The reloaded interstitial can be shown, which brings the show count to 2.
        assertEquals(2, adLogs("interstitial interstitial-unit shown"));
    }

    @Test
    public void testLogsTestAndroid() throws Exception {
        // test writes "test Android" under tag UnityAndroid, checked as the latest line there.
        call("test");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityAndroid");
        assertEquals("test Android", logs.get(logs.size() - 1).msg);
    }

    /**
     * Counts the messages under tag "Ads" that match exactly.
     */
    private static long adLogs(String message) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
    }
}
