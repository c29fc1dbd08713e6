package com.obsatix.mobile.triangel.util;

import com.obsatix.mobile.triangel.model.Address;

import java.util.Comparator;

public class MacComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareMacAddress((Address)arg0, (Address)arg1);
	}
	
	// Sorts in descending order of the colon-stripped numeric value
	public int compareMacAddress(Address macAddress1, Address macAddress2) {
		// Only digits and colons parse, so "12:34" becomes 1234. Other characters throw
		// NumberFormatException, and a null value throws NullPointerException.
		Long mac1 = Long.valueOf(macAddress1.getTertiary().replaceAll(":", ""));
		Long mac2 = Long.valueOf(macAddress2.getTertiary().replaceAll(":", ""));
		if(mac1.longValue() > mac2.longValue()) {
			return -1;
		} else if(mac1.longValue() < mac2.longValue()) {
			return 1;
		} else {
			return 0;
		}
	}

}
