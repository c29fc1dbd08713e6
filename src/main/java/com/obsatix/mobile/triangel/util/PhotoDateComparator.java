/*
 * Orders PhotoInfo objects newest-first by reading each date string as a number with its colons
 * removed.
 */
package com.obsatix.mobile.triangel.util;

import com.obsatix.mobile.triangel.model.PhotoInfo;

import java.util.Comparator;

public class PhotoDateComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		// Any argument that is not a PhotoInfo makes this cast throw ClassCastException.
		return compareDates((PhotoInfo)arg0, (PhotoInfo)arg1);
	}
	
	// Sorts in descending order of the colon-stripped numeric value
	public int compareDates(PhotoInfo photo1, PhotoInfo photo2) {
		// Example: "12:30" becomes 1230; a date that still has non-digits makes Long.valueOf throw
		// NumberFormatException.
		Long mac1 = Long.valueOf(photo1.getDate().replaceAll(":", ""));
		Long mac2 = Long.valueOf(photo2.getDate().replaceAll(":", ""));
		if(mac1.longValue() > mac2.longValue()) {
			return -1;
		} else if(mac1.longValue() < mac2.longValue()) {
			return 1;
		} else {
			return 0;
		}
	}

}
