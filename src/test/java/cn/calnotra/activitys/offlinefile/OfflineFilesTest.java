/*
 * Tests the offline-file screens: the cloud list's paging, selection, forwarding and download, the
 * local tabs, the picker mode, and sending picked files into a chat. `sendFiles` stores each
 * file's bytes and sends the user an IM message that points at them. `offersMore`, `shown` and
 * `rows` inspect the CloudLayout's pull-to-refresh list. `sentTo` finds the user's outgoing chat
 * record to b and waits until the send result has marked it. Tests share the FileManager singleton
 * and the chat dao, which is why the chosen files are cleared first.
 */
package cn.calnotra.activitys.offlinefile;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.calnotra.activitys.ChatActivity;
import cn.calnotra.activitys.ForwardActivity;
import cn.calnotra.activitys.MainScreenTest;
import cn.calnotra.activitys.fileexplorer.FileManager;
import cn.calnotra.activitys.fileexplorer.OfflineFileBrowserActivity;
import cn.calnotra.activitys.fileexplorer.TFile;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;
import cn.calnotra.im.messagebody.OfflineFileMessage;
import cn.calnotra.util.FileHelper;
import cn.fxtone.activity.R;
import standin.FileStandIn;
import standin.ServerState;

import static cn.calnotra.activitys.RoamingHistoryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineFilesTest {

	/** The other side sends the user offline files file0.txt, file1.txt ... */
	public static void sendFiles(ServerState.User from, ServerState.User to, int count) {
		ImSupport.Other other = new ImSupport.Other(from, 2);
		for (int i = 0; i < count; i++) {
			OfflineFileMessage.Builder file = new OfflineFileMessage.Builder();
			// The name travels Base64-encoded, and NO_WRAP keeps line breaks out of it.
			file.setFile_name(Base64.encodeToString(("file" + i + ".txt").getBytes(), Base64.NO_WRAP));
			file.setFile_size(5);
			// The content includes the sender's userId, and store returns the download URL the
			// message carries.
			file.setDown_url(FileStandIn.store("file" + i + ".txt", ("data" + i + from.userId).getBytes()));
			file.setSender("" + from.simbaId);
			// Each message id is "f" plus the index, one per file.
			other.svc.SendT2TMsg(other.svc.imSvc, to.userId, "f" + i, file.build("f" + i).toString());
		}
	}

	/** Whether the list offers to load more at its end: the hint its end shows for a moment. */
	private static boolean offersMore(CloudLayout cloud) {
		cloud.getPlv().demo();
		ListView list = rows(cloud);
		// The hint is looked for in the view at the adapter's last position.
		return shown(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), "上拉加载更多");
	}

	private static boolean shown(View view, String text) {
		// A hidden view hides everything under it, so the search stops there.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// The loop condition re-checks the type, so a plain view skips the loop and returns false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shown(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static ListView rows(CloudLayout cloud) {
		return cloud.getPlv().getRefreshableView();
	}

	@Test
	public void cloudFilesPageDownloadAndForwardAndTheLocalPagesListTheirFiles() throws Exception {
		// Mounting external storage lets downloads and the phone tab use it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		sendFiles(b, me, 22);
		// An empty note.txt at the storage root gives the phone tab a file to select.
		new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "note.txt")).close();
		Activity main = ImSupport.login(me);
		MineOfflineFileActivity screen = Robolectric.buildActivity(MineOfflineFileActivity.class, new Intent(main, MineOfflineFileActivity.class))
				.setup().get();
		CloudLayout cloud = screen.mAdapter.cloudLayoutView;
		waitFor(() -> cloud.mAdapter.getCount() > 0);
		// 22 files come as a first page of 20, newest first, so file21.txt is row 0.
		assertEquals(20, cloud.mAdapter.getCount());
		assertEquals("file21.txt", cloud.mAdapter.getItem(0).getFileName());
		assertTrue(offersMore(cloud));
		cloud.onPullUpToRefresh(cloud.getPlv());
		waitFor(() -> cloud.mAdapter.getCount() > 20);
		assertEquals(22, cloud.mAdapter.getCount());
		// Once all 22 are loaded, the end no longer offers more.
		assertFalse(offersMore(cloud));

		// Row 21 is the oldest file, file0.txt, and selecting it enables forwarding.
		cloud.mAdapter.getView(21, null, rows(cloud)).performClick();
		assertTrue(cloud.mTranSpondLayout.isEnabled());
		cloud.mTranSpondLayout.performClick();
		@SuppressWarnings("unchecked")
		ArrayList<UploadFileInfo> forwarded = (ArrayList<UploadFileInfo>) shadowOf(screen).getNextStartedActivity()
				.getSerializableExtra(ForwardActivity.FILES);
		assertEquals("file0.txt", forwarded.get(0).fileName);
		cloud.mDownLoadLayout.performClick();
		// Downloads go to the user's "offline file" folder under the file's own name.
		File downloaded = new File(FileHelper.getCurrentUserFilePath("offline file"), "file0.txt");
		waitFor(downloaded::exists);
		// A finished download clears the selection.
		assertEquals(0, cloud.mAdapter.getSelectedSize());

		screen.mViewpager.setCurrentItem(1);
		waitFor(() -> screen.mAdapter.localLayout != null && screen.mAdapter.localLayout.getSelectStatus() != 0);
		// The local tab opens on the download folder, whose first file is the one just downloaded.
		assertEquals(downloaded, screen.mAdapter.localLayout.currentFile.listFiles()[0]);
		screen.mViewpager.setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// On the phone tab, select-all marks everything and relabels itself "取消".
		screen.mAllSelecTtext.performClick();
		assertEquals(1, screen.mAdapter.localLayout_phone.getSelectStatus());
		assertEquals("取消", screen.mAllSelecTtext.getText().toString());

		// With "name_mode" 3 the screen acts as a picker and returns the chosen files' URLs with
		// RESULT_OK.
		MineOfflineFileActivity picker = Robolectric.buildActivity(MineOfflineFileActivity.class,
				new Intent(main, MineOfflineFileActivity.class).putExtra("name_mode", 3)).setup().get();
		CloudLayout pickerCloud = picker.mAdapter.cloudLayoutView;
		waitFor(() -> pickerCloud.mAdapter.getCount() > 0);
		pickerCloud.mAdapter.getView(0, null, rows(pickerCloud)).performClick();
		pickerCloud.mAdapter.getView(1, null, rows(pickerCloud)).performClick();
		pickerCloud.mSendFilesBtn.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(2, shadowOf(picker).getResultIntent().getStringArrayExtra("fileurls").length);
	}

	/** The message the user sent to the user b, once the send result has marked it sent. */
	private static SimbaChatMessage sentTo(ServerState.User b) {
		for (SimbaChatMessage msg : DaoFactory.getInstance().getChatRecordDao().search(b.userId, 0, 1, 0, 10)) {
			if (msg.mFromId != b.userId) {
				// The record is returned only after its send status reaches 0.
				waitFor(() -> DaoFactory.getInstance().getChatRecordDao().searchByMsgid(msg.id).mMsgSendStatus == 0);
				return msg;
			}
		}
		// No record from the user to b means nothing was sent.
		throw new AssertionError("nothing sent");
	}

	@Test
	public void cloudFilesPickedFromAChatAreSentToItAndShownThereAsSent() throws Exception {
		// The chosen-files list is a singleton kept across tests, so it starts empty.
		FileManager.getInstance().getChoosedFiles().clear();
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		sendFiles(b, me, 3);
		Activity main = ImSupport.login(me);
		ChatActivity chat = MainScreenTest.chat(main, new ChatContactBean(b.userId, 0, 1));
		Intent pick = MainScreenTest.menu(chat, R.id.menu_cloud_files, OfflineFileBrowserActivity.class);
		OfflineFileBrowserActivity screen = Robolectric.buildActivity(OfflineFileBrowserActivity.class, pick).setup().get();
		CloudLayout cloud = (CloudLayout) screen.findViewById(R.id.sendCloundLayout);
		waitFor(() -> cloud.mAdapter.getCount() > 0);
		Button send = (Button) screen.findViewById(R.id.localefile_bottom_btn);
		assertFalse(send.isEnabled());
		cloud.mAdapter.getView(0, null, rows(cloud)).performClick();
		cloud.mAdapter.getView(1, null, rows(cloud)).performClick();
		// The button counts the chosen files. Tapping row 0 again unselects it and leaves row 1,
		// with the button still enabled.
		assertEquals("上传(2)", send.getText().toString());
		cloud.mAdapter.getView(0, null, rows(cloud)).performClick();
		assertTrue(send.isEnabled());

		send.performClick();
		assertEquals(2, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		// The chosen entry is the URL built from row 1's path.
		assertEquals(new TFile.UrlBuilder(cloud.mAdapter.getItem(1).getFilePath(), null, 0, null, null).build(), FileManager.getInstance().getChoosedFiles().get(0));
		// The chat receives the picker's result as if it had returned normally, which triggers the
		// send.
		shadowOf(chat).receiveResult(pick, shadowOf(screen).getResultCode(), null);
		SimbaChatMessage sent = sentTo(b);
		assertEquals("您发送了离线文件\"" + cloud.mAdapter.getItem(1).getFileName() + "\"", sent.mContent);
		assertEquals(4, ((ListView) chat.findViewById(R.id.header_list_view)).getCount());
		synchronized (ServerState.class) {
			// The server's last IM message is addressed to b.
			assertEquals(b.userId, ServerState.imMessages.get(ServerState.imMessages.size() - 1).toId);
		}
	}

	@Test
	public void aForwardedFileIsStoredInItsConversationAndMarkedSent() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		sendFiles(b, me, 1);
		Activity main = ImSupport.login(me);
		MineOfflineFileActivity files = Robolectric.buildActivity(MineOfflineFileActivity.class,
				MainScreenTest.menu(main, R.id.menu_offline_files, MineOfflineFileActivity.class)).setup().get();
		CloudLayout cloud = files.mAdapter.cloudLayoutView;
		waitFor(() -> cloud.mAdapter.getCount() > 0);
		cloud.mAdapter.getView(0, null, rows(cloud)).performClick();
		cloud.mTranSpondLayout.performClick();
		ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class, MainScreenTest.opened(files, ForwardActivity.class))
				.setup().get();
		// The row to tap is b's conversation's index in the dao's contact list, passed as both
		// position and id.
		int position = DaoFactory.getInstance().getChatContactDao().searchChatContact().indexOf(new ChatContactBean(b.userId, 0, 1));
		((ListView) forward.findViewById(R.id.forward_list)).performItemClick(null, position, position);

		SimbaChatMessage sent = sentTo(b);
		assertEquals("file0.txt", sent.filename);
		// The conversation at the top of the contact list points at the sent message.
		assertEquals(sent.id, ChatContactData.getInstance().getChatContacts().get(0).msgid);
	}
}
