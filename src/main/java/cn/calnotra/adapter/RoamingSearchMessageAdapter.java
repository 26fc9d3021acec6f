/*
 * Keeps its own list of found roaming messages: addFootList appends each new page at the end, and
 * clearData empties it before a new search. The keyword set by setSearchContent is trimmed and
 * marked in each row's text; a null keyword is not accepted, as trim is called on it.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.util.UIHelper;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;
import cn.calnotra.view.widget.emojitextview.Smileyhelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The roaming messages found by a keyword: sender, time and text with the keyword marked.
 */
public class RoamingSearchMessageAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<RoamingMessageBean> mList = new ArrayList<RoamingMessageBean>();
	private String mSearchContent = "";

	public RoamingSearchMessageAdapter(Context context) {
		mContext = context;
	}

	public void addFootList(ArrayList<RoamingMessageBean> footList) {
		mList.addAll(footList);
	}

	public void clearData() {
		mList.clear();
	}

	public void setSearchContent(String searchContent) {
		mSearchContent = searchContent.trim();
	}

	/** 0 for no bean, -1 for one not listed. */
	public int getIndex(RoamingMessageBean bean) {
		// indexOf finds the first entry equal to the bean, by RoamingMessageBean.equals.
		return bean == null ? 0 : mList.indexOf(bean);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public RoamingMessageBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_roaming_search_item, parent, false);
		}
		RoamingMessageBean msg = getItem(position);
		((TextView) convertView.findViewById(R.id.roaming_search_text_name)).setText(msg.mSendName);
		((TextView) convertView.findViewById(R.id.roaming_search_text_time)).setText(msg.mSendTime);
		// The text goes through convertAtTag, then filterSmileyText, and only then is the keyword
		// marked by setFilterStr, so the mark falls on the converted text the row shows.
		UIHelper.setFilterStr((TextView) convertView.findViewById(R.id.roaming_search_text_content), mSearchContent,
				Smileyhelper.getInstance().filterSmileyText(ChatContentTextUtil.convertAtTag(msg.getKnownMsgContent())));
		return convertView;
	}
}
