/*
 * Small static helpers for case-insensitive character comparison and for trimming a map down to an
 * allowed set of keys.
 */
package com.samsung.android.game.gos.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CharacterUtil {
    public static boolean equalsIgnoreCase(char ch1, char ch2) {
        return Character.toLowerCase(ch1) == Character.toLowerCase(ch2);
    }

    /**
     * Mutates and returns the same map, keeping only keys contained in filterList. For example,
     * {a=1, b=2} with list [a] becomes {a=1}.
     */
    public static <T> Map<T, T> filterOut(Map<T, T> map, List<T> filterList) {
        // Keys are gathered first and removed afterwards, because removing them while iterating
        // keySet would fail on standard maps.
        List<T> rubbishCollectionList = new ArrayList<>();
        for (T key : map.keySet()) {
            if (!filterList.contains(key)) {
                rubbishCollectionList.add(key);
            }
        }

        for (T rubbishKey : rubbishCollectionList) {
            map.remove(rubbishKey);
        }

        return map;
    }
}
