package cn.calnotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.fxtone.activity.R;
import cn.calnotra.AotImSvc;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImOfflineFileCom;
import cn.calnotra.im.messagebody.ContentMessageBody;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.parser.im.ContentMsgPackageHelper;
import cn.calnotra.im.parser.im.OfflineFileMessageParser;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.SimbaMessageGenerator;
import cn.calnotra.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards a message's text ("text"), picture ("image") or files to a recent chat conversation
 * (types 1, 2, 3, 4 and 7) picked from the list, over IM.
 */
public class ForwardActivity extends SimbaHeaderActivity {

	public static final String FILES = "files";

	private List<ChatContactBean> mContacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward);
		initComponent();
		initEvent();
		setTitle(getString(R.string.forward_to));
		mContacts = DaoFactory.getInstance().getChatContactDao().searchChatContact();
		List<String> names = new ArrayList<String>();
		for (ChatContactBean contact : mContacts) {
			names.add(MainActivity.name(this, contact));
		}
		ListView list = (ListView) findViewById(R.id.forward_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				send(mContacts.get(position));
				ToastUtils.display(ForwardActivity.this, R.string.forward_done);
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void send(ChatContactBean contact) {
		ArrayList<UploadFileInfo> files = (ArrayList<UploadFileInfo>) getIntent().getSerializableExtra(FILES);
		if (files != null) {
			sendFiles(contact, files);
			return;
		}
		sendMessage(contact, getIntent().getStringExtra("msg"), "image".equals(getIntent().getType()));
	}

	/**
	 * Sends a text, or a picture's address, to the conversation, stored in it as sending until its
	 * result comes.
	 */
	public static void sendMessage(ChatContactBean contact, String msg, boolean image) {
		ContentMessageBody.Builder builder = new ContentMessageBody.Builder();
		if (image) {
			builder.addImgItem(msg);
		} else {
			for (SimbaChatMessage.MsgItem item : ContentMsgPackageHelper.packageMessage(msg, contact.type)) {
				builder.addItem(item);
			}
		}
		ContentMessageBody body = builder.build(null);
		MsgQueue.getInstance().notifyObservers(sending(contact, body.mid, image ? 2 : 1, msg));
		AotImSvc svc = AotImCom.getInstance().getAotImSvc();
		switch (contact.type) {
		case 1:
			svc.SendT2TMsg(svc.imSvc, contact.sessionId, body.mid, body.toString());
			break;
		case 4:
			svc.SendEntDepMsg(svc.imSvc, contact.sessionId, contact.ccuserid, body.mid, body.toString());
			break;
		case 7:
			svc.SendD2DMsg(svc.imSvc, body.mid, body.toString());
			break;
		default:
			svc.SendTribeMsg(svc.imSvc, contact.sessionId, body.mid, body.toString());
			break;
		}
	}

	/**
	 * Sends the files to the conversation, each stored in it as sending until its result comes.
	 */
	public static void sendFiles(ChatContactBean contact, List<UploadFileInfo> files) {
		for (UploadFileInfo file : files) {
			String[] parts = file.fileUrl.split("/");
			String md5 = parts[parts.length - 1].split("\\.")[0];
			String uuid = GeneratorMsgIdUtil.generator();
			SimbaChatMessage sent = sending(contact, uuid, 7, String.format(OfflineFileMessageParser.OFFLINEFILE_MSG_CONTENT_SENDER, file.fileName));
			sent.fileDownUrl = file.fileUrl;
			sent.filename = file.fileName;
			sent.filesize = file.fileSize;
			sent.saveOfflineFile();
			MsgQueue.getInstance().notifyObservers(sent);
			if (contact.type == 1) {
				AotImOfflineFileCom.sendOfflineFile(uuid, contact, file.fileName, file.fileUrl, file.fileSize, md5, "");
			} else if (contact.type == 7) {
				AotImOfflineFileCom.sendD2DOfflineFile(uuid, contact, file.fileName, file.fileUrl, file.fileSize, md5, "");
			} else {
				AotImOfflineFileCom.sendGroupOfflineFile(uuid, contact, file.fileName, file.fileUrl, file.fileSize, md5, "");
			}
		}
	}

	/** The user's own message, shown in its conversation as sending (2) until the send result. */
	private static SimbaChatMessage sending(ChatContactBean contact, String id, int msgType, String content) {
		SimbaChatMessage msg = SimbaMessageGenerator.message(contact.sessionId, contact.type, contact.ccuserid,
				GlobalVarData.getInstance().getCurrentUserId(), content, msgType);
		msg.id = id;
		msg.mShow = 1;
		msg.mMsgSendStatus = 2;
		return msg;
	}
}
