package cn.calnotra.selectmember.fragment;

import android.view.View;

/**
 * A picker page that builds its views in initComponent and its listeners in initEvent.
 */
public class BaseSelectUserFragment extends SupportSelectFragment {

	protected void initComponent(View view) {
	}

	protected void initEvent() {
	}
}
