/*
 * Renders one row of a roaming chat-message list and supplies the long-press menu shared by every
 * row type. getView inflates a layout through the subclass when no recycled view is passed. It
 * then looks up the time views, attaches listeners through initEvent, and binds the message with
 * initComponentValue, which stores it in msg and shows its send time. The long-press listener
 * builds a dialog whose items depend on msgType. The dialog and its items read msg only when they
 * run, so they act on the message bound most recently.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.ForwardActivity;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.dialog.custom.StringArrayDailogBuilder;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.FileMd5Digest;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;
import cn.calnotra.view.widget.emojitextview.Smileyhelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

public abstract class RoamingMsgBaseView {
	protected static final String TAG = RoamingMsgBaseView.class.getName();
	protected RelativeLayout mTimeLayout;
	protected TextView mTimeText;
	protected LayoutInflater mInflater;
	protected Context mContext;
	/**
	 * One listener instance is shared by every long-pressable view a subclass registers. It holds
	 * no message of its own and uses msg at press time.
	 */
	protected MyOnLongClickListener mLongClickListener;
	/**
	 * Stays null until the first bind with a non-null message. While it is null, displayFunDialog
	 * returns without showing anything.
	 */
	protected RoamingMessageBean msg;
	final long TIME = 3 * 60 * 1000;

	public RoamingMsgBaseView(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLongClickListener = new MyOnLongClickListener();
	}

	/**
	 * Only the time views are looked up here. If the layout lacks them, both fields end up null
	 * and displayMsgTime returns early.
	 */
	protected void initView(View convertView) {
		if (convertView != null) {
			mTimeText = (TextView) convertView
					.findViewById(R.id.chatmessage_text_time);
			mTimeLayout = (RelativeLayout) convertView
					.findViewById(R.id.chatmessage_layout_time);
		}
	}

	/**
	 * The order matters: initView must come first, because subclasses attach listeners in
	 * initEvent to views found there. Binding comes last. With a null msg the view is returned
	 * without any lookup or binding.
	 */
	public View getView(int position, View convertView, ViewGroup parent,
			RoamingMessageBean msg) {
		if (convertView == null) {
			convertView = inflateView();
		}

		if (msg != null) {
			this.initView(convertView);
			initEvent();
			initComponentValue(position, msg);
		}
		return convertView;
	}

	/**
	 * Subclasses override this and call super first, so msg is set before their own display code
	 * or listeners use it.
	 */
	public void initComponentValue(int position, RoamingMessageBean msg) {
		this.msg = msg;
		displayMsgTime(position, msg);
	}

	/**
	 * 显示时间
	 ****************************** 
	 * @param position
	 * @param rm
	 ******************************
	 */
	protected void displayMsgTime(int position, RoamingMessageBean rm) {
		// Layouts without time views skip time display entirely.
		if (mTimeLayout == null || mTimeText == null) {
			return;
		}

		// Both branches make the time row visible and show mSendTime. Position 0 differs only in
		// the order of the calls.
		if (position == 0) {// 第一条在布局中默认显示（宽度调整）
			mTimeText.setVisibility(View.VISIBLE);
			mTimeLayout.setVisibility(View.VISIBLE);
			mTimeText.setText(rm.mSendTime);
		} else {
			mTimeText.setText(rm.mSendTime);
			mTimeText.setVisibility(View.VISIBLE);
			mTimeLayout.setVisibility(View.VISIBLE);
		}
	}

	protected abstract View inflateView();

	/**
	 * 初始化事件
	 */
	protected abstract void initEvent();

	class MyOnLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View view) {
			displayFunDialog();
			// Returning true consumes the long press, so no click is delivered afterwards.
			return true;
		}
	}

	public void displayFunDialog() {
		if (msg == null) {
			return;
		}
		// Items are added per message type. The dialog is shown at the end only if at least one
		// item was added.
		StringArrayDailogBuilder mDialog = new StringArrayDailogBuilder(mContext);
		mDialog.withTitle(msg.mSendName);
		mDialog.isCancelable(true);
		mDialog.isCancelableOnTouchOutside(true);
		// Only types 0, 1 and 5 add items. Any other type adds none, so no dialog appears.
		switch (msg.msgType) {
		case 0:
			mDialog.withItems(new StringArrayDailogBuilder.StringItem("复制", new StringArrayDailogBuilder.ItemListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick() {
					ClipboardManager cmb = (ClipboardManager) mContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// At tags are converted first, then smiley markup is filtered. The clipboard
					// gets plain text.
					String content = Smileyhelper.getInstance().filterSmileyText(
							ChatContentTextUtil.convertAtTag(msg.mContent));
					cmb.setText(content);
					ToastUtils.display(mContext, "复制成功");
				}
			}));
			// Copy is always offered for type 0. Forward is added only while the IM connection
			// reports online.
			if (AotImCom.getInstance().isOnLine()) {
				mDialog.withItems(new StringArrayDailogBuilder.StringItem("转发", new StringArrayDailogBuilder.ItemListener() {

					@Override
					public void onClick() {
						Intent intent = new Intent();
						intent.setClass(mContext, ForwardActivity.class);
						intent.setType("text");
						// The forward screen gets the intent type plus the raw message content
						// under the extra "msg".
						intent.putExtra("msg", msg.mContent);
						mContext.startActivity(intent);
					}
				}));
			}
			break;
		case 1:
			if (AotImCom.getInstance().isOnLine()) {
				mDialog.withItems(new StringArrayDailogBuilder.StringItem("转发", new StringArrayDailogBuilder.ItemListener() {

					@Override
					public void onClick() {
						Intent intent = new Intent();
						intent.setClass(mContext, ForwardActivity.class);
						intent.setType("image");
						intent.putExtra("msg", msg.mContent);
						mContext.startActivity(intent);
					}
				}));
			}
			// Save is offered only if the image URL is already in ImageLoader's disk cache when
			// the dialog opens. The click handler checks the cache again before copying.
			File file = ImageLoader.getInstance().getDiskCache().get(msg.mContent);
			if (file != null && file.exists()) {
				mDialog.withItems(new StringArrayDailogBuilder.StringItem("保存", new StringArrayDailogBuilder.ItemListener() {

					@Override
					public void onClick() {
						if (msg.mContent != null) {
							File file = ImageLoader.getInstance().getDiskCache()
									.get(msg.mContent);
							if (file != null && file.exists()) {
								try {
									int index = msg.mContent.lastIndexOf("/");
									String name = System.currentTimeMillis() + ".png";
									if (index != -1) {
										name = msg.mContent.substring(index);
									}
									File nomediaFile = new File(FileHelper
											.getCurrentUserFilePath("image"),
											".nomedia");
									// Any .nomedia marker in the user image directory is removed,
									// so the media scan after copying can index the saved picture.
									if (nomediaFile != null && nomediaFile.exists()) {
										nomediaFile.delete();
									}
									File newFile = new File(FileHelper
											.getCurrentUserFilePath("image"), name);
									FileUtils.copyFile(file, newFile);
									ToastUtils.display(mContext, "图片保存成功:"
											+ newFile.getPath());
									FileUtils.scanMediaFile(newFile);
								} catch (IOException e) {
									e.printStackTrace();
									ToastUtils.display(mContext, "图片保存失败");
								}
							}
						}
					}
				}));
			}
			break;
		case 5:
			mDialog.withItems(new StringArrayDailogBuilder.StringItem("转发", new StringArrayDailogBuilder.ItemListener() {

				@Override
				public void onClick() {
					String serviceMd5 = null;
					String localMd5 = null;
					File mFile = null;
					try {
						// The server-side hash is the last URL segment up to its first dot. For
						// example, ".../abc123.zip" gives "abc123".
						String[] strings = msg.fileDownUrl.split("/");
						serviceMd5 = strings[strings.length - 1].split("\\.")[0];

						mFile = DiscUtil.getDiscFile("offline file",
								msg.fileDownUrl, msg.filename);
						localMd5 = FileMd5Digest.getFileMD5(mFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
					UploadFileInfo uploadFileInfo = new UploadFileInfo();
					// The server URL and the message's size are forwarded when the local file or
					// either hash is missing, or when the hashes match. Only when both hashes
					// exist and differ is the local path and its length forwarded.
					if (mFile == null || localMd5 == null || serviceMd5 == null
							|| localMd5.equals(serviceMd5)) {
						uploadFileInfo.fileUrl = msg.fileDownUrl;
						uploadFileInfo.fileSize = msg.filesize;
					} else {
						uploadFileInfo.filePath = mFile.getPath();
						uploadFileInfo.fileSize = mFile.length();
					}
					uploadFileInfo.fileName = msg.filename;
					ActivityUtil.toForwardFileActivity(mContext, uploadFileInfo);
				}
			}));
			break;
		default:
			break;
		}

		// No dialog appears when no item applies. One example is an image message while offline
		// with no cached file.
		if (mDialog.getItemSize() > 0) {
			mDialog.show();
		}
	}
}
