/*
 * Stand-in for the task library com.cn.task, written from the program's calls: an AsyncTask that
 * runs _doInBackground on a background thread and reports its start and its result to the
 * TaskListener on the main thread. A task may leave a message for the listener.
 */
package com.cn.task;

import android.os.AsyncTask;

public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {

	public String message;
	private TaskListener mListener;

	public void setListener(TaskListener listener) {
		mListener = listener;
	}

	protected abstract TaskResult _doInBackground(TaskParams... params);

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}
}
