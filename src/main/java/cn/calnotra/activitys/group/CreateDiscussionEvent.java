/*
 * Carries a discussion id and its group to event subscribers.
 */
package cn.calnotra.activitys.group;

import cn.calnotra.bean.GroupBean;

class CreateDiscussionEvent {
	
	int groupid;
	GroupBean group;

	public CreateDiscussionEvent(int gid, GroupBean group) {
		groupid = gid;
		this.group = group;
	}

}
