/*
 * Linear layout manager that only passes the context to LinearLayoutManager, keeping its default
 * vertical orientation.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class SyLinearLayoutManager extends LinearLayoutManager {

	public SyLinearLayoutManager(Context context) {
		super(context);
	}
}
