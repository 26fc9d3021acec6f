/*
 * Builds the page from the group cache alone. It reads the gid argument, looks the group up, and
 * fills the group's icon and its filtered name. If the group is not cached, the views keep what
 * the layout gives them.
 */
package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

/**
 * The page after a group is created: the new group (argument "gid") with its icon and name.
 */
public class CreateGroupSucceeFragment extends SimbaBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_create_group_succee, container, false);
		// getArguments() must be set; a missing gid reads as 0.
		GroupBean group = GroupCacheManager.getInstance().getGroup(getArguments().getLong("gid"));
		// When no group is cached, the icon and name keep their layout defaults.
		if (group != null) {
			SimbaImageLoader.displayGroupIcon((ImageView) view.findViewById(R.id.creategroupsuccee_img_face), group);
			((TextView) view.findViewById(R.id.creategroupsuccee_text_name)).setText(TextUtil.getFliteStr(group.groupName));
		}
		return view;
	}
}
