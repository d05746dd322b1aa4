package app.ui.sort;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders grid entries by one key: numbers as numbers, other text as text. "dsc" puts the largest
 * (newest) first, "asc" the smallest.
 */
public class ListSortComparator implements Comparator<HashMap<String, String>> {
    public final String key;
    public final String order;

    public ListSortComparator(String key, String order) {
        this.key = key;
        this.order = order;
    }

    @Override
    public int compare(HashMap<String, String> first, HashMap<String, String> second) {
        String a = String.valueOf(first.get(key));
        String b = String.valueOf(second.get(key));
        int result;
        try {
            result = Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            result = a.compareTo(b);
        }
        return "dsc".equals(order) ? -result : result;
    }
}
