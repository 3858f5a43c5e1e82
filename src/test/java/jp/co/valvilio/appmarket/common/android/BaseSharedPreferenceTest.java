/*
 * Checks how BaseSharedPreference maps a subclass's public fields onto the SharedPreferences file
 * named in its constructor. save writes each int, long, boolean, float and String field, and each
 * int, boolean and String array field, under the field's name. load reads them back into a fresh
 * instance. When keys are missing on load, primitive fields keep their initial values, while
 * strings become "" and arrays become empty. A field of any other type, here a double, is skipped
 * with a log line, and array text that cannot be parsed makes load throw.
 */
package jp.co.valvilio.appmarket.common.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A subclass's public fields saved to and loaded from its named preferences. */
@RunWith(RobolectricTestRunner.class)
public class BaseSharedPreferenceTest {

    /**
     * Every field starts at a non-default value, so a test can tell a loaded value from an initial
     * one.
     */
    public static class Settings extends BaseSharedPreference {
        public int level = 1;
        public long playTime = 2L;
        public boolean sound = true;
        public float volume = 0.5f;
        public String name = "initial";
        public int[] scores = {9};
        public boolean[] cleared = {true};
        public String[] stages = {"initial"};
        /**
         * A double is not among the saved types; aFieldOfAnotherTypeIsLeftOut depends on this.
         */
        public double ratio = 1.5;

        public Settings() {
            super(RuntimeEnvironment.getApplication(), "settings");
        }
    }

    /**
     * Opens the same file that the Settings constructor names, to inspect the raw keys.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    @Test
    public void saveThenLoadBringsBackEveryFieldType() throws Exception {
        Settings saved = new Settings();
        saved.level = 7;
        saved.playTime = 1234567890123L;
        saved.sound = false;
        saved.volume = 0.25f;
        saved.name = "Aki";
        saved.scores = new int[] {3, 1};
        saved.cleared = new boolean[] {false, true};
        saved.stages = new String[] {"forest", "cave"};
        saved.save();

        // A second instance, so every checked value must come from the file.
        Settings loaded = new Settings();
        loaded.load();
        assertEquals(7, loaded.level);
        assertEquals(1234567890123L, loaded.playTime);
        assertFalse(loaded.sound);
        // A delta of 0: the float must come back exactly.
        assertEquals(0.25f, loaded.volume, 0f);
        assertEquals("Aki", loaded.name);
        assertArrayEquals(new int[] {3, 1}, loaded.scores);
        assertArrayEquals(new boolean[] {false, true}, loaded.cleared);
        assertArrayEquals(new String[] {"forest", "cave"}, loaded.stages);
    }

    @Test
    public void loadWithNothingSavedKeepsPrimitivesAndEmptiesStringsAndArrays() throws Exception {
        Settings loaded = new Settings();
        loaded.load();
        assertEquals(1, loaded.level);
        assertEquals(2L, loaded.playTime);
        assertTrue(loaded.sound);
        assertEquals(0.5f, loaded.volume, 0f);
        // Missing keys reset strings and arrays even though the fields had initial values.
        assertEquals("", loaded.name);
        assertEquals(0, loaded.scores.length);
        assertEquals(0, loaded.cleared.length);
        assertEquals(0, loaded.stages.length);
    }

    @Test
    public void aFieldOfAnotherTypeIsLeftOut() throws Exception {
        new Settings().save();
        assertFalse(prefs().contains("ratio"));
        assertTrue(prefs().contains("level"));
        // The line under tag "App" gives the class's simple name and then the skipped field.
        assertEquals("Settings ratio is ignored", ShadowLog.getLogsForTag("App").get(0).msg);
    }

    @Test
    public void malformedArrayTextMakesLoadThrow() {
        // Writes a truncated array text straight into the file, bypassing save, so load meets
        // input it cannot parse.
        prefs().edit().putString("scores", "[1,").commit();
        assertThrows(Exception.class, () -> new Settings().load());
    }
}
