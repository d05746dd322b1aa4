/*
 * Checks two plain helpers with no Android host: the duration formatter, which adds an hour field
 * only from one hour on and a minus sign when asked for remaining time, and the list comparator,
 * which orders map entries by a numeric string field in either direction.
 */
package dalvenia.hdvideoplayer.videohd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.sort.ListSortComparator;
import lib.common.helper.TimeFormat;

import static org.junit.Assert.assertEquals;

public class RulesTest {
    @Test
    public void timesShowHoursFromOneHourOnAndRemainingTimeWithAMinus() {
        // 3,599,999 ms is 59 min 59.999 s, and the expected text shows the fraction is dropped
        // rather than rounded up, so no hour field appears.
        assertEquals("59:59", TimeFormat.formatDuration(3_599_999, false));
        assertEquals("1:00:05", TimeFormat.formatDuration(3_605_000, false));
        // 123,400 ms is 2 min 3.4 s, which truncates to 02:03, and the true flag adds the leading
        // minus.
        assertEquals("-02:03", TimeFormat.formatDuration(123_400, true));
    }

    @Test
    public void entriesSortAsNumbersNewestFirstOrOldestFirst() {
        List<HashMap<String, String>> entries = new ArrayList<>();
        for (String time : new String[]{"9", "100", "20"}) {
            HashMap<String, String> entry = new HashMap<>();
            entry.put("timestamp", time);
            entries.add(entry);
        }
        // Compared as text, "9" would sort above "100" and "20", so the expected order proves the
        // comparator compares the values as numbers.
        entries.sort(new ListSortComparator("timestamp", "dsc"));
        assertEquals(List.of("100", "20", "9"), List.of(entries.get(0).get("timestamp"), entries.get(1).get("timestamp"), entries.get(2).get("timestamp")));
        entries.sort(new ListSortComparator("timestamp", "asc"));
        assertEquals(List.of("9", "20", "100"), List.of(entries.get(0).get("timestamp"), entries.get(1).get("timestamp"), entries.get(2).get("timestamp")));
    }
}
