/*
 * Exercises AstaWall_plugin, whose state lives in static fields that the @Before method clears by
 * reflection, so each test starts before init. init takes the activity and media code.
 * setVisibility(true) then builds, on the main looper, one row at the top centre of the content
 * frame with four cells registered with an IconLoader, and later calls show or hide that same row.
 * stopLoading and startLoading reach that loader. IconAd is checked on its own: it adds one
 * IconCell to a given layout and registers the cell with a loader.
 */
package jp.renverix.AstaWall_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The icon-ad row and its cells. */
@RunWith(RobolectricTestRunner.class)
public class AstaWallPluginTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The content frame where the plug-in adds its row, read before any test calls init.
     */
    private final ViewGroup content = activity.findViewById(android.R.id.content);

    /** The plug-in's state is static: each test starts as a fresh game does. */
    @Before
    public void freshGame() {
        // Without this reset, activity_, iconViewCreatedFlg and iconLoader would carry over from
        // an earlier test in the same class loader.
        ReflectionHelpers.setStaticField(AstaWall_plugin.class, "activity_", null);
        ReflectionHelpers.setStaticField(AstaWall_plugin.class, "iconViewCreatedFlg", false);
        ReflectionHelpers.setStaticField(AstaWall_plugin.class, "iconLoader", null);
    }

    /**
     * The effects of setVisibility are read only after the main looper is idled.
     */
    private static void setVisibility(boolean visibility) {
        AstaWall_plugin.setVisibility(visibility);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the plug-in's loader through its static field.
     */
    private static IconLoader<Integer> loader() {
        return ReflectionHelpers.getStaticField(AstaWall_plugin.class, "iconLoader");
    }

    @Test
    public void initThenTrueShowsOneRowOfFourLoadingCellsAtTheTopCentre() {
        AstaWall_plugin.init(activity, "media-code");
        setVisibility(true);
        assertEquals(1, content.getChildCount());
        LinearLayout row = (LinearLayout) content.getChildAt(0);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) row.getLayoutParams()).gravity);
        assertEquals(4, row.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Each slot in the row is a container whose first child is the cell itself.
            View cell = ((ViewGroup) row.getChildAt(i)).getChildAt(0);
            // Cells are registered with the loader in the same order in which they sit in the row.
            assertSame(cell, loader().getCells().get(i));
        }
        assertEquals(4, loader().getCells().size());
        // Building the row leaves the loader loading.
        assertTrue(loader().isLoading());
    }

    @Test
    public void falseHidesTheRowAndTrueShowsItAgainWithoutASecondRow() {
        AstaWall_plugin.init(activity, "media-code");
        setVisibility(true);
        setVisibility(false);
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());
        setVisibility(true);
        // The second true reuses the hidden row instead of adding another.
        assertEquals(1, content.getChildCount());
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
    }

    @Test
    public void aFirstFalseDoesNotBlockALaterTrue() {
        AstaWall_plugin.init(activity, "media-code");
        setVisibility(false);
        // A false before any row exists builds nothing.
        assertEquals(0, content.getChildCount());
        setVisibility(true);
        // The earlier false leaves this true free to build the row.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void setVisibilityBeforeInitBuildsNothing() {
        setVisibility(true);
        // Before init there is no activity, so nothing is built and the call returns without an
        // exception.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void stopAndStartLoadingReachTheRowsLoader() {
        AstaWall_plugin.init(activity, "media-code");
        setVisibility(true);
        // stopLoading(true) clears the loader's loading flag and startLoading(false) sets it
        // again, so both calls reach the row's loader.
        AstaWall_plugin.stopLoading(true);
        assertFalse(loader().isLoading());
        AstaWall_plugin.startLoading(false);
        assertTrue(loader().isLoading());
    }

    @Test
    public void iconAdAddsAnIconCellFromItsLayoutRegisteredWithTheLoader() {
        LinearLayout layout = new LinearLayout(activity);
        IconLoader<Integer> loader = new IconLoader<Integer>("media-code", activity);
        // The constructor does all the work; the object itself is not kept.
        new IconAd(activity, layout, loader);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof IconCell);
        // The added view is the same cell that the loader holds.
        assertSame(layout.getChildAt(0), loader.getCells().get(0));
    }
}
