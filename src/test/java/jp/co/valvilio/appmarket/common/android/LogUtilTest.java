/*
 * Checks that LogUtil's d, i, w and e write under LogUtil.tag at the matching priority. Each
 * message is prefixed with the simple class name of the caller, which may be an object or a Class,
 * or with "null" when no caller is given. It also fixes how extract renders lists and maps, and
 * how extractVerySlowly expands arrays and an object's fields.
 */
package jp.co.valvilio.appmarket.common.android;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Lines under the shared tag with the caller's class name first, and rendering. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    public static class Point {
        public int x = 1;
        public String label = "p";
    }

    @Test
    public void eachLevelLogsUnderTheTagWithTheCallersClassNameFirst() {
        LogUtil.d(this, "debug");
        LogUtil.i(LogUtilTest.class, "info");
        // A null caller gives the prefix "null".
        LogUtil.w(null, "warn");
        // An anonymous class has an empty simple name, so the expected prefix is its full name
        // with the $1 suffix.
        LogUtil.e(new Object() { }, "error", new Exception());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogUtil.tag);
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("LogUtilTest debug", logs.get(0).msg);
        assertEquals("LogUtilTest info", logs.get(1).msg);
        assertEquals(Log.WARN, logs.get(2).type);
        assertEquals("null warn", logs.get(2).msg);
        assertEquals(Log.ERROR, logs.get(3).type);
        assertEquals(LogUtilTest.class.getName() + "$1 error", logs.get(3).msg);
    }

    @Test
    public void extractRendersNestedMapsAndLists() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("a", Arrays.asList(1, 2));
        map.put("b", null);
        // Maps render as {key:value, ...}, lists as [a, b], and a null value as null.
        assertEquals("[x, {a:[1, 2], b:null}]", LogUtil.extract(Arrays.asList("x", map)));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void extractVerySlowlyExpandsArraysAndListsAnObjectsOwnFields() {
        assertEquals("[a, b]", LogUtil.extractVerySlowly(new String[] {"a", "b"}));
        assertEquals("[1, 2]", LogUtil.extractVerySlowly(new int[] {1, 2}));
        // An object renders as its simple class name followed by each field as name:value.
        assertEquals("Point(x:1, label:p)", LogUtil.extractVerySlowly(new Point()));
    }
}
