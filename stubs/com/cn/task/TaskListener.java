/*
 * Stand-in for the task library com.cn.task, written from the program's calls: what a
 * GenericTask tells on the main thread when it starts and when it ends.
 */
package com.cn.task;

public interface TaskListener {

	void onPreExecute(GenericTask task);

	void onPostExecute(GenericTask task, TaskResult result);
}
