/*
 * Runs the preference library end to end. A GameSettings subclass with four public fields is
 * filled and saved under the preference name "game_settings". A second instance is then read back
 * by load, and the loaded values are passed to LogUtil.dump. Setting ShadowLog.stream copies
 * Android log output to standard output, so a run prints the result.
 */
package example;

import android.content.Context;

import jp.co.valvilio.appmarket.common.android.BaseSharedPreference;
import jp.co.valvilio.appmarket.common.android.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The library's example: a preference class with a few fields is saved, loaded into a fresh
 * instance and dumped. Run with {@code mvn -q test -Dtest=PreferenceExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceExample {

    public static class GameSettings extends BaseSharedPreference {
        public int highScore;
        public boolean soundOn = true;
        public String playerName;
        /**
         * Starts as an empty array; the example replaces it before save.
         */
        public String[] unlockedStages = {};

        public GameSettings(Context context) {
            super(context, "game_settings");
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();

        GameSettings settings = new GameSettings(context);
        settings.highScore = 1200;
        settings.soundOn = false;
        settings.playerName = "Aki";
        settings.unlockedStages = new String[] {"forest", "cave"};
        settings.save();

        // A separate instance over the same preference name, so the printed values come from
        // storage and not from the fields of settings.
        GameSettings loaded = new GameSettings(context);
        loaded.load();
        // Arrays.asList wraps the String[] so that it reaches the dump as a list, which LogUtil
        // renders element by element, and not as a bare array object.
        LogUtil.dump(Arrays.asList(loaded.highScore, loaded.soundOn, loaded.playerName,
                Arrays.asList(loaded.unlockedStages)));
    }
}
