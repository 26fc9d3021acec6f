/*
 * Stand-in for the task library com.cn.task, written from the program's calls: the named values
 * handed to a GenericTask.
 */
package com.cn.task;

import java.util.HashMap;

public class TaskParams {

	private final HashMap<String, Object> mParams = new HashMap<String, Object>();

	public void put(String key, Object value) {
		mParams.put(key, value);
	}

	public Object get(String key) {
		return mParams.get(key);
	}
}
