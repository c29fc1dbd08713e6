package com.obsatix.mobile.triangel.model;

/**
 * A wish label and the number of wishes under it.
 */
public class Choice {
	private String label;
	private String value;
	private int count;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
