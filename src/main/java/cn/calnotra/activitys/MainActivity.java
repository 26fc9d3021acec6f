package cn.calnotra.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.util.TextUtil;
import cn.fxtone.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the recent conversations, pinned and newest first, kept current as messages
 * come in.
 */
public class MainActivity extends SimbaBaseActivity {

	ListView list_contacts;
	View text_no_contacts;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initComponent();
		refresh();
	}

	@Override
	protected void initComponent() {
		list_contacts = (ListView) findViewById(R.id.list_contacts);
		text_no_contacts = findViewById(R.id.text_no_contacts);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list_contacts.setAdapter(adapter);
	}

	/**
	 * A message came or a conversation went (broadcast 256).
	 */
	@Override
	public void receiveChatMsg() {
		refresh();
	}

	/**
	 * The name kept with the conversation, else the user's, group's or my devices' name.
	 */
	static String name(Context context, ChatContactBean contact) {
		if (!TextUtil.isEmpty(contact.getContactName())) {
			return contact.getContactName();
		}
		if (contact.type == 1) {
			return UserCacheManager.getInstance().getNickName(contact.sessionId);
		}
		if (contact.type == 7) {
			return context.getString(R.string.main_my_devices);
		}
		GroupBean group = GroupCacheManager.getInstance().getGroup(contact.sessionId);
		return group == null ? "" + contact.sessionId : group.groupName;
	}

	private void refresh() {
		List<ChatContactBean> contacts = ChatContactData.getInstance().getChatContacts();
		adapter.clear();
		for (ChatContactBean contact : contacts) {
			int unread = cn.calnotra.im.msg.MsgQueue.getInstance().getPushMsgCount(contact.contactName);
			adapter.add(name(this, contact) + ": " + contact.content + (unread > 0 ? " (" + unread + ")" : ""));
		}
		text_no_contacts.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
