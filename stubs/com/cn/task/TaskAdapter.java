/*
 * Stand-in for the task library com.cn.task, written from the program's calls: a TaskListener
 * whose subclasses override only what they need.
 */
package com.cn.task;

public abstract class TaskAdapter implements TaskListener {

	@Override
	public void onPreExecute(GenericTask task) {
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
	}
}
