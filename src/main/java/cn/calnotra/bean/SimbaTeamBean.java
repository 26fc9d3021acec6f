/*
 * Holds the fixed name, content text and zero timestamp for a single help entry.
 */
package cn.calnotra.bean;

import cn.fxtone.activity.R;
import cn.calnotra.application.SimbaApplication;

public class SimbaTeamBean {
	
	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Read from application resources when the object is built, so SimbaApplication.mContext must
	 * already be set.
	 */
	public String name=SimbaApplication.mContext.getResources().getString(R.string.user_help);
	public String content="新手入门指引";
	public long time=0;
	

}
