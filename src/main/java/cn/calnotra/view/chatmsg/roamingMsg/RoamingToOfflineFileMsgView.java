/*
 * Shows a sent offline-file message with file name, size, a type icon or local thumbnail, a status
 * line and a numeric progress bar. Binding fills these from the message and asks FileLoader for
 * the file's current state, while setFileDownLoadListener starts a download whose callbacks update
 * the same views. The progress bar is tagged with the download URL and registered in
 * ProgressBarCache under it. Every callback acts only while the tag still equals the URI it
 * reports, because a recycled row may by then show another message. The message's loadFail flag
 * carries a failed download into later binds.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.file.loader.listener.SimpleFileLoadStatusListener;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

public class RoamingToOfflineFileMsgView extends RoamingToMsgBaseView
{
	/**
	 * These look up the same ids as the base class's send-failure icon and send progress bar, so
	 * both sets of fields point to the same views.
	 */
	protected ImageView sendFailImg;
	protected ProgressBar sendProgressbar;
	protected ViewGroup contentLayout;
	protected ImageView fileIconImg;
	protected TextView filenameText;
	protected TextView fileStatusText;
	protected TextView fileSizeText;
	protected NumberProgressBar progressBar;
	private ImageView chatmessageImageFaceMe;

	public RoamingToOfflineFileMsgView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView(View rootView)
	{
		super.initView(rootView);

		sendFailImg = (ImageView) rootView
				.findViewById(R.id.chatmessage_img_sendstate_failed);
		sendProgressbar = (ProgressBar) rootView
				.findViewById(R.id.chatmessage_progressbar_sendstatus);
		contentLayout = (ViewGroup) rootView
				.findViewById(R.id.chatmessage_layout_to_offlinefile);
		fileIconImg = (ImageView) rootView
				.findViewById(R.id.chatmessage_img_to_fileicon);
		filenameText = (TextView) rootView
				.findViewById(R.id.chatmessage_text_to_filename);
		fileStatusText = (TextView) rootView
				.findViewById(R.id.chatmessage_text_to_filestatus);
		progressBar = (NumberProgressBar) rootView
				.findViewById(R.id.chatmessage_to_offlinefileprogressbar);
		fileSizeText = (TextView) rootView
				.findViewById(R.id.chatmessage_text_to_filesize);
		
		chatmessageImageFaceMe = (ImageView) rootView.findViewById(R.id.chatmessage_image_face_me); 

		rootView.setTag(R.id.to_msg_offlinefile, this);
	}

	@Override
	public void initComponentValue(int position, RoamingMessageBean msg)
	{
		super.initComponentValue(position, msg);

		// Provisional name from the message content; displaySendOfflineFile then replaces it with
		// the filtered filename.
		TextUtil.setFileName(filenameText, msg.mContent);
		progressBar.setVisibility(View.GONE);
		sendFailImg.setVisibility(View.GONE);
		displaySendOfflineFile(msg, contentLayout, fileIconImg, progressBar,
				filenameText, fileStatusText, fileSizeText);
	}

	@Override
	protected View inflateView()
	{
		return mInflater.inflate(R.layout.list_say_item_to_offlinefile, null);
	}

	@Override
	protected void initEvent()
	{
		super.initEvent();

	}

	private void displaySendOfflineFile(final RoamingMessageBean msg,
			ViewGroup contentLayout, final ImageView fileIconImg,
			NumberProgressBar progressBar, TextView filenameText,
			final TextView fileStatusText, final TextView fileSizeText)
	{
		TextUtil.setFileName(filenameText, TextUtil.getFliteStr(msg.filename));

		// A zero size triggers a lookup by URL and name. The result is written back into the
		// message, so when it is found, later binds of the same message skip the lookup.
		if (msg.filesize == 0)
		{
			msg.filesize = DiscUtil.getFileLength("offline file", msg.fileDownUrl,
					msg.filename);
		}
		// Still zero means the size is unknown, so the label is hidden rather than showing 0.
		if (msg.filesize == 0)
		{
			fileSizeText.setVisibility(View.GONE);
		} else
		{
			fileSizeText.setVisibility(View.VISIBLE);
			fileSizeText.setText(FileUtils.getFileSize(msg.filesize));
		}
		
		SimbaImageLoader.displayFileTypeIcon(fileIconImg, msg.filename);
		progressBar.setVisibility(View.INVISIBLE);
		fileStatusText.setEnabled(true);
		fileStatusText.setText("");
		fileStatusText.setVisibility(View.VISIBLE);
		// Starts the bar from the value ProgressBarCache.getPerencet returns for this URL, so a
		// row rebound during a download resumes from the cached progress.
		progressBar.setProgress(ProgressBarCache.getInstance().getPerencet(
				msg.fileDownUrl));
		// Download callbacks compare against this URL tag to tell whether the bar still belongs to
		// their download.
		progressBar.setTag(msg.fileDownUrl);
		// 下载状态回调
		FileLoader.getInstance().fileLoadStatusCallBack(
				FileLoaderConfig.offlineOptions, msg.fileDownUrl, msg.filename,
				new SimpleFileLoadStatusListener()
				{
					@Override
					public void onAlreadyExists(String filepath)
					{
						// For a file already on disk, the status reads open but stays invisible,
						// and the icon switches to a thumbnail of the local file.
						fileStatusText.setText(R.string.open);
						fileStatusText.setVisibility(View.INVISIBLE);
						SimbaImageLoader.displaySDFileRoundImage(fileIconImg,
								filepath, msg.filename);
					}

					@Override
					public void onUnStart()
					{
						// loadFail is set by a failed download in setFileDownLoadListener, so an
						// unstarted file shows the failure text instead of the not-started text.
						if (!msg.loadFail)
						{
							fileStatusText.setText(R.string.unstart_download);
						} else
						{
							fileStatusText.setText(R.string.file_download_fail);
						}
					}

				});

		contentLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reads msg at click time and hands the URL, name and known size to the download
				// screen.
				ActivityUtil
						.toDownLoadFileActivity(mContext, msg.fileDownUrl,
								msg.filename, msg.filesize, 1);
			}
		});
		contentLayout.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				displayFunDialog();
				// Returning true consumes the long press, so Android does not also run the
				// click listener when the finger lifts.
				return true;
			}
		});

	}

	/**
	 * 下载文件，并更新进度、状态和文件大小
	 */
	public void setFileDownLoadListener(final TextView statusText,
			final TextView fileSizeText, final NumberProgressBar progressbar)
	{
		// Captured from the inherited msg field at call time, so rebinding the row later does not
		// change which file this download fetches.
		final String url = msg.fileDownUrl;
		final String fileName = msg.filename;
		ProgressBarCache.getInstance().put(progressbar, url);
		FileLoader
				.getInstance()
				.loadFile(
						progressbar,
						url,
						fileName,
						-1,
						new FileLoadingListener()
						{
							@Override
							public void onLoadingStarted(String imageUri)
							{
								Object obj = progressbar.getTag();
								// Callbacks may arrive after the row was recycled; the tag check
								// makes them ignore events for a URL the bar no longer shows.
								if (obj != null)
								{
									String imageTag = (String) obj;
									if (imageTag != null
											&& imageTag.equals(imageUri))
									{
										progressbar.setProgress(0);
										progressbar
												.setVisibility(View.INVISIBLE);
										statusText
												.setText(R.string.cancel_download);
									}
								}

							}

							@Override
							public void onLoadingFailed(String imageUri,
									String reason)
							{
								Object obj = progressbar.getTag();
								if (obj != null)
								{
									String imageTag = (String) obj;
									if (imageTag != null
											&& imageTag.equals(imageUri))
									{
										progressbar.setProgress(0);
										progressbar
												.setVisibility(View.INVISIBLE);

										// Marks the message so that onUnStart on its next bind
										// shows the failure text.
										msg.loadFail = true;
										statusText
												.setText(R.string.file_download_fail);
										ToastUtils
												.display(mContext,
														R.string.file_download_fail);
									}
								}

							}

							@Override
							public void onLoadingComplete(String imageUri,
									String filePath)
							{
								Object obj = progressbar.getTag();
								if (obj != null)
								{
									String imageTag = (String) obj;
									if (imageTag != null
											&& imageTag.equals(imageUri))
									{
										progressbar.setProgress(0);
										progressbar
												.setVisibility(View.INVISIBLE);
										statusText.setText(R.string.open);

										// The size shown here comes from the downloaded file
										// itself, not from msg.filesize.
										displayFileSizeText(fileSizeText,
												filePath);
										SimbaImageLoader
												.displaySDFileRoundImage(
														fileIconImg, filePath,
														msg.filename);
									}
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri)
							{
								Object obj = progressbar.getTag();
								if (obj != null)
								{
									String imageTag = (String) obj;
									if (imageTag != null
											&& imageTag.equals(imageUri))
									{
										progressbar.setProgress(0);
										progressbar
												.setVisibility(View.INVISIBLE);
										// A cancelled download returns the status to not-started.
										statusText
												.setText(R.string.unstart_download);
									}
								}

							}
						}, new FileLoadingProgressListener()
						{
							@Override
							public void onProgressUpdate(String imageUri,
									View view, long current, long total)
							{
								Object obj = progressbar.getTag();
								if (obj != null)
								{
									String imageTag = (String) obj;
									if (imageTag != null
											&& imageTag.equals(imageUri))
									{
										if (imageUri != null
												&& imageUri.equals(url))
										{
											// Guards the division, leaving the bar unchanged when
											// the total is 0. Example: 512 of 2048 bytes gives 100
											// * 512 / 2048 = 25.
											if (total != 0)
											{
												progressbar
														.setProgress((int) (100 * current / total));
											}
										}
										progressbar.setVisibility(View.INVISIBLE);
									}
								}

							}
						}, FileLoaderConfig.offlineOptions);
	}

	private void displayFileSizeText(TextView sizeTxt, String filePath)
	{
		// A null path or a file missing on disk hides the label; otherwise the label shows the
		// file's actual length formatted by FileUtils.getFileSize.
		if (filePath == null)
		{
			sizeTxt.setVisibility(View.GONE);
			return;
		}
		File file = new File(filePath);
		if (file == null || (!file.exists()))
		{
			sizeTxt.setVisibility(View.GONE);
		} else
		{
			sizeTxt.setVisibility(View.VISIBLE);
			sizeTxt.setText(FileUtils.getFileSize(file.length()));
		}
	}
}
