/*
 * Sets UnityPlayer.currentActivity to a fully set-up Robolectric activity, then checks that
 * Info.GetVersionName returns "1.0".
 */
package com.renverix.config;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The version name comes from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void getVersionNameReturnsTheManifestsVersionName() {
        // Set before Info is built, because the test passes Info no activity of its own.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("1.0", new Info().GetVersionName());
    }
}
