/*
 * Flattens the friend groups into one row list, each group followed by its friend relations, and
 * shows it through an adapter with two view types. The rows are rebuilt from FriendGroupData on
 * every onResume, so changes made elsewhere appear when the page comes back. Each row is either a
 * FriendGroupBean or a FriendRelationBean; the adapter and the click listener tell them apart with
 * instanceof.
 */
package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.view.FriendGroupView;
import cn.calnotra.view.FriendView;

import java.util.ArrayList;
import java.util.List;

/**
 * My friends: each friend group followed by its friends; a tap on a friend opens the chat.
 */
public class FriendFragment extends SimbaBaseFragment {

	/**
	 * Mixed rows: for example, group A with two friends and group B with none give [A, f1, f2, B].
	 */
	private final List<Object> mRows = new ArrayList<Object>();

	private final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mRows.size();
		}

		@Override
		public Object getItem(int position) {
			return mRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, so the ListView recycles a group view only for a group row and a friend
			// view only for a friend row; getItemViewType must match the instanceof check in
			// getView, or the casts of convertView fail.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mRows.get(position) instanceof FriendGroupBean ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object row = mRows.get(position);
			if (row instanceof FriendGroupBean) {
				FriendGroupView view = convertView == null ? new FriendGroupView(getActivity()) : (FriendGroupView) convertView;
				view.initComponentValue((FriendGroupBean) row);
				return view;
			}
			FriendView view = convertView == null ? new FriendView(getActivity()) : (FriendView) convertView;
			// A friend row shows the cached user found by the relation's userid, not the relation
			// itself.
			view.initComponentValue(UserCacheManager.getInstance().getUserInfoByUserId(((FriendRelationBean) row).userid));
			return view;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.fragment_select, container, false);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on group header rows do nothing.
				if (mRows.get(position) instanceof FriendRelationBean) {
					OpenChatActivityUtil.openChatActivityByUser(((FriendRelationBean) mRows.get(position)).userid, getActivity());
				}
			}
		});
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is cleared first, so each resume does not add the rows again.
		mRows.clear();
		for (FriendGroupBean group : FriendGroupData.getInstance().getFriendGroups()) {
			mRows.add(group);
			// A group with a null friendRelations list adds only its header row.
			if (group.friendRelations != null) {
				mRows.addAll(group.friendRelations);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
}
