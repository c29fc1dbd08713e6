package com.obsatix.mobile.triangel.widget;

/**
 * 标识任务列表 取出任务的顺序
 *
 */
public enum TaskOrder {
	/**
	 * 先进先出
	 */
	FIFO,
	/**
	 * 后进先出
	 */
	LIFO
	
}
