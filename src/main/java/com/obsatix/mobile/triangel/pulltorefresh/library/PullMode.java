package com.obsatix.mobile.triangel.pulltorefresh.library;

/**
 * Which end of the content can be pulled to refresh.
 */
public enum PullMode {
	DISABLED,
	PULL_FROM_START,
	PULL_FROM_END
}
