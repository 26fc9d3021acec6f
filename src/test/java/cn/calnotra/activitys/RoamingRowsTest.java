/*
 * Drives the roaming-history screen's message rows through their tap and long-press actions, one
 * row per kind of message. The test fills the conversation between two users with
 * `RoamingHistoryTest.sendOneOfEachKind` and opens the screen through `RoamingHistoryTest`'s
 * helpers. It then builds each row with the adapter and acts on the row's views. `choose` and
 * `find` work the popup menu a long-press shows. `started` takes the next launched screen and
 * checks its class. Later steps read shared `ServerState` and caches filled by earlier ones, so
 * their order matters.
 */
package cn.calnotra.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.activitys.video.VideoPreviewActivity;
import cn.calnotra.adapter.NewRoamingMessageAdapter;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.cache.disk.DiskCacheFactory;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;
import cn.calnotra.util.AudioPlayer;
import cn.calnotra.util.FileHelper;
import cn.fxtone.activity.R;
import standin.ServerState;

import java.io.File;
import java.util.ArrayList;

import static cn.calnotra.activitys.RoamingHistoryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoamingRowsTest {

	/** The shown menu's item of the text, tapped. */
	private static void choose(String item) {
		// Takes the most recent dialog, so it must come right after the long-press that opened the
		// menu; the assert fails if that menu has already closed.
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		// If no view carries the text, `find` returns null and the click throws a
		// NullPointerException.
		find(menu.getWindow().getDecorView(), item).performClick();
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first `TextView`
	 * whose text equals the given string, or null when none does.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// Putting the `instanceof` check in the loop condition makes a plain view skip the loop
		// and fall through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Intent started(Activity screen, Class<?> type) {
		// `getNextStartedActivity` removes the intent it returns, so each call checks a different
		// launch, in the order they happened.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// With no pending launch the intent is null and this line throws, instead of failing the
		// assert.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void rowsCopyForwardOrSaveOnALongPressAndOpenWhatTheyShowOnATap() throws Exception {
		// Marks external storage as mounted for the save step further down, which writes into the
		// user's image folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ImSupport.Other other = new ImSupport.Other(b, 2), mine = new ImSupport.Other(me, 1);
		// Row positions follow the messages sent here: 0 image, 1 location, 2 voice, 3 video, 4
		// file, 5 the row with a link, 6 the text reply.
		RoamingHistoryTest.sendOneOfEachKind(other.svc, b, mine.svc, me);
		Activity main = ImSupport.login(me);
		NewRoamingMsgActivity.toUserRoamingMessageActivity(main, b.simbaId, b.userId);
		NewRoamingMsgActivity screen = RoamingHistoryTest.open(main, shadowOf(main).getNextStartedActivity());
		NewRoamingMessageAdapter rows = RoamingHistoryTest.adapter(screen);
		ListView list = RoamingHistoryTest.list(screen, R.id.roamingmessage_list);

		// Passing a null convertView makes the adapter inflate a fresh row, so the second
		// long-press below works on a new view.
		rows.getView(6, null, list).findViewById(R.id.chatmessage_text_toContenttext).performLongClick();
		choose("复制");
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("收到", clipboard.getText().toString());
		rows.getView(6, null, list).findViewById(R.id.chatmessage_text_toContenttext).performLongClick();
		choose("转发");
		Intent forward = started(screen, ForwardActivity.class);
		assertEquals("text", forward.getType());
		ForwardActivity forwarding = Robolectric.buildActivity(ForwardActivity.class, forward).setup().get();
		ListView conversations = (ListView) forwarding.findViewById(R.id.forward_list);
		int count;
		// Reads the message count under the class lock that guards `ServerState`, so the forwarded
		// message is the one stored at index `count`.
		synchronized (ServerState.class) {
			count = ServerState.imMessages.size();
		}
		// Takes the row index of the chat with `b` from the contact DAO's list, on the basis that
		// the forward list shows its rows in that same order.
		int position = DaoFactory.getInstance().getChatContactDao().searchChatContact().indexOf(new ChatContactBean(b.userId, 0, 1));
		conversations.performItemClick(null, position, position);
		waitFor(() -> ServerState.imMessages.size() > count);
		ServerState.ImMessage sent = ServerState.imMessages.get(count);
		assertEquals(b.userId, sent.toId);
		assertTrue(sent.body.contains("收到"));

		View image = rows.getView(0, null, list).findViewById(R.id.chatmessage_img_hesendimage);
		image.performClick();
		assertEquals(rows.getItem(0).mContent, started(screen, ImageActivity.class).getStringExtra("imgUrl"));
		String url = rows.getItem(0).mContent;
		// Waits until the image is in the loader's disk cache before the long-press, so the
		// forward and save steps that follow find the downloaded image.
		waitFor(() -> ImageLoader.getInstance().getDiskCache().get(url) != null && ImageLoader.getInstance().getDiskCache().get(url).exists());
		image.performLongClick();
		choose("转发");
		assertEquals("image", started(screen, ForwardActivity.class).getType());
		image.performLongClick();
		choose("保存");
		// Keeps the leading slash from the URL's last segment; `File` resolves it as a child, so
		// for example ".../a/p.jpg" gives "/p.jpg" and the check looks for `<image folder>/p.jpg`.
		assertTrue(new File(FileHelper.getCurrentUserFilePath("image"), url.substring(url.lastIndexOf("/"))).exists());

		rows.getView(1, null, list).findViewById(R.id.chatmessage_layout_form_local).performClick();
		// Returns 0 if the extra is missing, which is far outside the 0.001 tolerance around 39.9.
		assertEquals(39.9, started(screen, LocationOverlayActivity.class).getDoubleExtra(LocationOverlayActivity.LATITUDE, 0), 0.001);

		String voice = rows.getItem(2).mContent;
		// Registers the clip with a 3000 ms length and no prepare delay, so the shadow player can
		// start at once when the row is tapped.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
		rows.getView(2, null, list).findViewById(R.id.chatmessage_layout_fromtalk).performClick();
		assertTrue(AudioPlayer.getInstance().isPlaying(voice));
		// Stops playback so the player is not left running.
		AudioPlayer.getInstance().stopPlay();

		View video = rows.getView(3, null, list).findViewById(R.id.chatting_item_video_play);
		video.performClick();
		// The first tap only starts the download, so no screen may be launched;
		// `peekNextStartedActivity` checks this without taking the intent.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() == null && cached(rows.getItem(3).fileDownUrl));
		// After the file is in the video cache, the same tap opens the preview with a local path.
		video.performClick();
		assertNotNull(started(screen, VideoPreviewActivity.class).getStringExtra(VideoPreviewActivity.PATH));

		View file = rows.getView(4, null, list).findViewById(R.id.chatmessage_layout_form_file);
		file.performClick();
		assertEquals("plan.doc", started(screen, DownLoadFileActivity.class).getStringExtra(DownLoadFileActivity.NAME));
		file.performLongClick();
		choose("转发");
		@SuppressWarnings("unchecked")
		ArrayList<UploadFileInfo> files = (ArrayList<UploadFileInfo>) started(screen, ForwardActivity.class).getSerializableExtra(ForwardActivity.FILES);
		// The forwarded file list carries the row's download URL as its first entry's URL.
		assertEquals(rows.getItem(4).fileDownUrl, files.get(0).fileUrl);

		rows.getView(5, null, list).findViewById(R.id.chatmessage_layout_he).performClick();
		assertEquals("http://127.0.0.1/news", started(screen, WebViewActivity.class).getStringExtra(WebViewActivity.URL));

		rows.getView(5, null, list).findViewById(R.id.chatmessage_image_face_he).performClick();
		started(screen, UserInfoActivity.class);
	}

	/**
	 * Returns false when the video cache has no entry for the URL or the entry's file is gone.
	 */
	private static boolean cached(String url) {
		File file = DiskCacheFactory.getVideoDiskCache().get(url);
		return file != null && file.exists();
	}
}
