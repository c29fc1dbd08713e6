/*
 * Orders CityEntry objects by their letter string, for sorting into index sections. The raw
 * compare casts both arguments and hands them to compareEntries, so anything that is not a
 * CityEntry throws ClassCastException.
 */
package com.obsatix.mobile.triangel.util;

import com.obsatix.mobile.triangel.filter.model.CityEntry;

import java.util.Comparator;

public class IndexComparator implements Comparator {

	@Override
	public int compare(Object entry1, Object entry2) {
		return compareEntries((CityEntry)entry1, (CityEntry)entry2);
	}
	
    // "@" sorts before everything, "#" after everything
    public int compareEntries(CityEntry entry1, CityEntry entry2) {
        // Equal letters return 0 before the special cases, so two "@" or two "#" entries tie
        // instead of each claiming to sort first.
        if (entry1.getLetter().equals(entry2.getLetter())) {
            return 0;
        }
        if (entry1.getLetter().equals("@") || entry2.getLetter().equals("#")) {
            return -1;
        }
        if (entry1.getLetter().equals("#") || entry2.getLetter().equals("@")) {
            return 1;
        }
        return entry1.getLetter().compareTo(entry2.getLetter());
    }

}
