package cn.calnotra.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.event.NoNoticesEvent;
import cn.calnotra.activitys.event.RefreshChatContactEvent;
import cn.calnotra.activitys.group.CreateGroupActivity;
import cn.calnotra.activitys.group.DiscussionListActivity;
import cn.calnotra.activitys.group.SearchGroupActivity;
import cn.calnotra.activitys.friendgroup.SearchFriendActivity;
import cn.calnotra.activitys.notice.BsuiMessageActivity;
import cn.calnotra.activitys.notice.NoticesListActivity;
import cn.calnotra.activitys.offlinefile.MineOfflineFileActivity;
import cn.calnotra.activitys.publicnumber.ServiceMsgActivity;
import cn.calnotra.activitys.teleconference.TmActivityUtil;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.fxtone.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the recent conversations, pinned and newest first, kept current as messages
 * come in. A tap opens the conversation's screen; the options menu opens the other roots.
 */
public class MainActivity extends SimbaBaseActivity {

	ListView list_contacts;
	View text_no_contacts;
	ArrayAdapter<String> adapter;
	List<ChatContactBean> contacts = new ArrayList<ChatContactBean>();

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
		list_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(contacts.get(position));
			}
		});
	}

	/**
	 * Notices (6) open their list; a service account (5) its messages, a business message type (9)
	 * its messages; the others their chat.
	 */
	private void open(ChatContactBean contact) {
		if (contact.type == 6) {
			startActivity(new Intent(this, NoticesListActivity.class).putExtra("refresh", true));
		} else if (contact.type == 5) {
			startActivity(new Intent(this, ServiceMsgActivity.class).putExtra(ServiceMsgActivity.NAME_TYPE, contact.contactName));
		} else if (contact.type == 9) {
			startActivity(new Intent(this, BsuiMessageActivity.class).putExtra("notice_contact", (Parcelable) contact));
		} else {
			OpenChatActivityUtil.openChatActivity(this, contact, name(this, contact));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_friends) {
			ActivityUtil.toActivity(this, FriendActivity.class);
		} else if (id == R.id.menu_discussions) {
			ActivityUtil.toActivity(this, DiscussionListActivity.class);
		} else if (id == R.id.menu_create_group) {
			ActivityUtil.toActivity(this, CreateGroupActivity.class);
		} else if (id == R.id.menu_search_group) {
			ActivityUtil.toActivity(this, SearchGroupActivity.class);
		} else if (id == R.id.menu_search_friend) {
			ActivityUtil.toActivity(this, SearchFriendActivity.class);
		} else if (id == R.id.menu_offline_files) {
			ActivityUtil.toActivity(this, MineOfflineFileActivity.class);
		} else if (id == R.id.menu_conference) {
			ActivityUtil.toConferenceMainActivity(this);
		} else if (id == R.id.menu_conference_history) {
			TmActivityUtil.toTmHistoryActivity(this);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * A message came or a conversation went (broadcast 256).
	 */
	@Override
	public void receiveChatMsg() {
		refresh();
	}

	/** A business type or service account was read. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshChatContactEvent event) {
		refresh();
	}

	/** A service account's message was read. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConstant.PushMessageEvent event) {
		refresh();
	}

	/**
	 * The last notice (or business message) was deleted: with no notices left, their conversation
	 * goes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NoNoticesEvent event) {
		if (DaoFactory.getInstance().getBusiMessageDao().search(ChatContactBean.NOTICE_NAME).isEmpty()) {
			ChatContactData.getInstance().removeContact(ChatContactBean.getNoticeChatContact());
		}
		refresh();
	}

	/**
	 * The name kept with the conversation, else the user's, department's, group's or my devices'
	 * name.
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
		if (contact.type == 4) {
			return DepartCacheManager.getInstance().getDepartName(contact.sessionId);
		}
		GroupBean group = GroupCacheManager.getInstance().getGroup(contact.sessionId);
		return group == null ? "" + contact.sessionId : group.groupName;
	}

	private void refresh() {
		contacts = ChatContactData.getInstance().getChatContacts();
		adapter.clear();
		for (ChatContactBean contact : contacts) {
			int unread = MsgQueue.getInstance().getPushMsgCount(contact.contactName);
			adapter.add(name(this, contact) + ": " + contact.content + (contact.msgSendStatus == 2 ? getString(R.string.chat_sending)
					: contact.msgSendStatus == 1 ? getString(R.string.chat_send_failed) : "") + (unread > 0 ? " (" + unread + ")" : ""));
		}
		text_no_contacts.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
