/*
 * Shows a pull-to-refresh list of offline files fetched page by page from a Thrift service through
 * Volley, and lets the user select files to download, forward or send back to the host Activity.
 * The constructors bind the views and adapter, then post a 1 ms delayed message whose handler
 * creates the loading dialog and calls refreshData. refreshData and the pull-up handler choose a
 * query builder by mFileType; each builder fills an OfflineSearchCond and passes it to
 * requestOfflineFiles. That method cancels any pending request, and its callbacks append results,
 * update paging and swap between the list and the empty view. Selection changes run through
 * setBtnStatus, which refreshes the action buttons and the selected-count text, then calls
 * FileOperationListener.fileSelect.
 */
package cn.calnotra.activitys.offlinefile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.PullRefreshTimeCache;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.SimpleFileLoadStatusListener;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.httpinterface.offlinefile.ImOfflineFilesBean;
import cn.calnotra.service.thrift.offline.OfflineFilesResult;
import cn.calnotra.service.thrift.vo.OfflineSearchCond;
import cn.calnotra.service.thrift.vo.ReceiveType;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.parse.OfflineFilesParse;
import com.android.volley.thrift.request.offlineInfo.SearchOfflineFilesRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudLayout extends FrameLayout implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener
{

	protected Context mContext;

	protected OfflineFileAdapter mAdapter = null;
	/** 显示已选择文件数量 */
	protected TextView mSelectedNumText;
	/** PlView */
	protected PullToRefreshListView mOfflinefilesPlv;
	/** 文件下载 */
	protected View mDownLoadLayout;
	/** 文件转发 */
	protected View mTranSpondLayout;
	/** 文件发送 */
	protected TextView mSendFilesBtn;
	/** 文件下载 */
	protected TextView mDownLoadText;
	/** 文件转发 */
	protected TextView mTranSpondText;

	protected View lineView;
	protected LinearLayout mOperatorLayout;

	protected ViewGroup mSendFileLayout;

	protected LinearLayout mNodataLayout;
	/** 存放所有文件 */
	protected List<ImOfflineFilesBean> mlist_offlineFiles = new ArrayList<ImOfflineFilesBean>();

	/**
	 * Zero-based local page; every builder sends page + 1, so the first request asks the server
	 * for page 1.
	 */
	private final int FIRST_PAGE = 0;
	/**
	 * Rows requested per page, and the divisor used to turn the server's total count into a page
	 * count.
	 */
	private final int ONEPAGE_SIZES = 20;

	FileOperationListener fileOperationListener;

	/**
	 * After a successful response this holds the page number the server reports. A pull-up passes
	 * it back and the builder adds 1, so page 1 leads to a request for page 2. -1 marks a failed
	 * first page, so that onError shows the failure screen.
	 */
	int mCurrentPage = FIRST_PAGE;
	int totalPage = 0;

	/**
	 * Value 2 cancels the pending request in setEditModle; value 3 makes showPanel keep the list
	 * visible without checking whether it is empty.
	 */
	protected int mCurrentMode = 2;

	// / 默认文件显示类型-网络私聊文件
	int mFileType = 3;
	String simba = "";
	long mGroupid = 0; // 动态群组ID

	protected Dialog pDialog = null;

	/**
	 * The single in-flight request; requestOfflineFiles cancels it before issuing a new one, and
	 * cancelRequest clears it.
	 */
	SearchOfflineFilesRequest requestPage = null;

	/**
	 * Forwarding or sending more than this many selected files is refused with a toast, and
	 * nothing is sent.
	 */
	private static final int MAXCOUNT = 5;

	/**
	 * Views must be bound before initData and initEvent, because both use mAdapter and the bottom
	 * bars that initComponetView looks up.
	 */
	public CloudLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.layout_cloud, this);

		initComponetView();
		initData();
		initEvent();
	}

	public CloudLayout(Context context, ActivityProxy activityProxy,
			int modevalue)
	{
		super(context);
		mContext = context;
		// The mode is stored before initialisation so that initData already sees it when it
		// decides which bottom bars to hide.
		mCurrentMode = modevalue;
		LayoutInflater.from(mContext).inflate(R.layout.layout_cloud, this, true);

		initComponetView();
		initData();
		initEvent();

	}

	/**
	 * Returns 0 for an empty list, 1 when every row is selected, and 2 otherwise. For example, 3
	 * rows with 0 selected also give 2.
	 */
	public int getSelectStatus()
	{
		int selectStatus = mAdapter.getCount() == 0 ? 0
				: mAdapter.getCount() == mAdapter.getSelectedSize() ? 0x00000001
						: 0x00000002;

		return selectStatus;
	}

	public void setFileOperationListener(
			FileOperationListener fileOperationListener)
	{
		this.fileOperationListener = fileOperationListener;
	}

	public void setActivityProxy()
	{
	}

	/** 初始化查看那个 消息类型 */
	public void initDataAndEvent(int type, String simba, long groupid)
	{
		mFileType = type;
		this.simba = simba;
		mGroupid = groupid;
	}

	public void setEditModle(int modevalue)
	{
		// Mode 2 cancels the pending request, and this method is also called at the end of every
		// successful response with the current mode.
		if (modevalue == 2)
		{
			cancelRequest();
		}
		mAdapter.currentMode = modevalue;
		// Resets the counter to the bare prefix; setSendFileText adds the count again once
		// setBtnStatus runs.
		mSelectedNumText.setText("已选:");
		mAdapter.notifyDataSetChanged();
		mCurrentMode = modevalue;
	}

	public void cancelRequest()
	{
		if (requestPage != null)
		{
			requestPage.cancel();
			requestPage = null;
		}
	}

	/**
	 * Outside mode 3, an empty adapter switches to the no-data view. Otherwise the operator bar is
	 * shown and the send-file bar is hidden.
	 */
	public void showPanel()
	{
		if (mCurrentMode == 3)
		{
			showDataUI();
		} else
		{
			if (mAdapter.getCount() < 1)
			{
				mOfflinefilesPlv.setVisibility(View.GONE);
				mOperatorLayout.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				mNodataLayout.setVisibility(View.VISIBLE);
				showNoDataUI(true, "");
			} else
			{
				showDataUI();
				lineView.setVisibility(View.VISIBLE);
				mOperatorLayout.setVisibility(View.VISIBLE);
				mSendFileLayout.setVisibility(View.GONE);
			}
		}
	}

	public PullToRefreshListView getPlv()
	{
		return mOfflinefilesPlv;
	}

	public void onRefresh()
	{
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	protected void initEvent()
	{
		// 下拉、上拉刷新接口
		mOfflinefilesPlv.setOnRefreshListener(this);
		mDownLoadLayout.setOnClickListener(this);
		mTranSpondLayout.setOnClickListener(this);
		mSendFilesBtn.setOnClickListener(this);

		// Each checkbox tap only recomputes button state; the adapter keeps the selection itself.
		mAdapter.setListener(new OfflineFileAdapter.OnCheckClickListener1()
		{

			@Override
			public void onCheckClick(ImOfflineFilesBean bean)
			{
				toggleFileSelectStatus(bean);
			}
		});
	}

	/**
	 * The list is cleared and the page reset before the adapter is notified, so stale rows
	 * disappear before the new first page arrives.
	 */
	public void refreshData()
	{
		mlist_offlineFiles.clear();
		mCurrentPage = FIRST_PAGE;
		mAdapter.notifyDataSetChanged();
		switch (mFileType)
		{
			case 4:
				getSendOffLineFileData(mCurrentPage);
				break;
			case 5:
				getRecOffLineFileData(mCurrentPage);
				break;
			case 3:
				getNetCompanyOffLineFileData(mCurrentPage);
				break;
			case 1:
				getNetFriendOffLineFilePageData(simba, mCurrentPage);
				break;
			case 2:
				getGroupOffLineFileData(mCurrentPage);
				break;
			case 6:
				getDepGroupOffLineFileData(mCurrentPage);
				break;
			default:
				break;
		}
	}

	// 所传文件
	private void getSendOffLineFileData(int page)
	{
		OfflineSearchCond offlineClond = new OfflineSearchCond();
		offlineClond.setReceiveType(ReceiveType.ALL_SEND_THRIFT);
		// Receive id 0 is sent for the all-sent, all-received and department queries, which carry
		// no specific target.
		offlineClond.setReceiveId(0);
		offlineClond.setCurrentPage(page + 1);
		offlineClond.setPageSize(ONEPAGE_SIZES);

		requestOfflineFiles(offlineClond);
	}

	// 所收文件
	private void getRecOffLineFileData(int page)
	{
		OfflineSearchCond offlineClond = new OfflineSearchCond();
		offlineClond.setReceiveType(ReceiveType.ALL_RECEIVED_THRIFT);
		offlineClond.setReceiveId(0);
		offlineClond.setCurrentPage(page + 1);
		offlineClond.setPageSize(ONEPAGE_SIZES);

		requestOfflineFiles(offlineClond);
	}

	// 部门群组
	private void getDepGroupOffLineFileData(int page)
	{
		OfflineSearchCond offlineClond = new OfflineSearchCond();
		offlineClond.setReceiveType(ReceiveType.ALL_CLAN_THRIFT);
		offlineClond.setReceiveId(0);
		offlineClond.setCurrentPage(page + 1);
		offlineClond.setPageSize(ONEPAGE_SIZES);

		requestOfflineFiles(offlineClond);
	}

	protected void initComponetView()
	{
		mSelectedNumText = (TextView) findViewById(R.id.layoutCloud_tv_selectSize);
		mOfflinefilesPlv = (PullToRefreshListView) findViewById(R.id.layoutCloud_plv);
		mNodataLayout = (LinearLayout) findViewById(R.id.layoutCloud_psv);

		mAdapter = new OfflineFileAdapter(mContext, mlist_offlineFiles);
		mOfflinefilesPlv.setAdapter(mAdapter);

		// Starts with pull-down only; requestOfflineFiles enables pull-up once the server reports
		// pages beyond the current one.
		mOfflinefilesPlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mOfflinefilesPlv.getRefreshableView().setCacheColorHint(0);

		mOperatorLayout = (LinearLayout) findViewById(R.id.files_layoutoperator);
		mSendFileLayout = (ViewGroup) findViewById(R.id.layoutCloud_bottom_ForSendFile);
		mDownLoadLayout = findViewById(R.id.layoutCloud_layout_download);
		mTranSpondLayout = findViewById(R.id.layoutCloud_layout_transpond);
		mDownLoadText = (TextView) findViewById(R.id.layoutCloud_text_download);
		mTranSpondText = (TextView) findViewById(R.id.layoutCloud_text_transpond);
		mSendFilesBtn = (TextView) findViewById(R.id.layoutCloud_tv_sendFiles);
		lineView = findViewById(R.id.line);
		lineView.setVisibility(View.GONE);
		mOperatorLayout.setVisibility(View.GONE);
		mSendFileLayout.setVisibility(View.GONE);

		setBtnStatus();

	}

	protected void initData()
	{
		showDataUI();
		if (mCurrentMode != 3)
		{
			mSendFileLayout.setVisibility(View.GONE);
			mOperatorLayout.setVisibility(View.GONE);
		}
		mNodataLayout.setVisibility(View.GONE);
		// The first load is posted instead of run here, so a caller can call initDataAndEvent
		// after construction before the query is built.
		handler.sendEmptyMessageDelayed(0, FIRST_DELAY);
		setBtnStatus();
	}

	public void onRefreshCompleteAndUpdateTime()
	{
		mOfflinefilesPlv.onRefreshComplete();
	}

	protected void dismissDialog()
	{
		if (pDialog != null)
		{
			pDialog.dismiss();
		}
	}

	/****************************************** Button Event ****************************************/
	/** 全选或未全选 */
	public void onSelectAllFile()
	{
		mAdapter.onSelectAll();
		setBtnStatus();
	}

	/** 设置按钮状态 */
	public void setBtnStatus()
	{
		// All five controls follow one rule: enabled only while at least one file is selected.
		if (mAdapter.getSelectedSize() > 0)
		{
			mDownLoadLayout.setEnabled(true);
			mTranSpondLayout.setEnabled(true);
			mSendFilesBtn.setEnabled(true);
			mDownLoadText.setEnabled(true);
			mTranSpondText.setEnabled(true);

		} else
		{
			mDownLoadLayout.setEnabled(false);
			mTranSpondLayout.setEnabled(false);
			mSendFilesBtn.setEnabled(false);
			mDownLoadText.setEnabled(false);
			mTranSpondText.setEnabled(false);
		}

		setSendFileText();

		// The listener is told after every selection change so the host can refresh its own
		// select-all state.
		if (fileOperationListener != null)
		{
			fileOperationListener.fileSelect();
		}
	}

	public void toggleFileSelectStatus(ImOfflineFilesBean bean)
	{
		setBtnStatus();
	}

	public void setSendFileText()
	{
		StringBuilder text = new StringBuilder("已选:");
		if (mAdapter.getSelectedSize() > 0)
		{
			text.append(mAdapter.getSelectedSize() + "个");
		}
		mSelectedNumText.setText(text.toString());
	}

	public void clearAllSelectFile()
	{
		mAdapter.clearSelected();
		setBtnStatus();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.layoutCloud_layout_download:
			{
				// Download: each selected file is checked by FileLoader, and loading starts only
				// in the onUnStart callback, so files already loading or loaded are not restarted.
				if (mAdapter.getSelectedSize() >= 1)
				{
					int index = 0;
					ImOfflineFilesBean[] array = mAdapter.getSelectList();
					for (final ImOfflineFilesBean offlineFile : array)
					{
						FileLoader.getInstance().fileLoadStatusCallBack(
								FileLoaderConfig.offlineOptions,
								offlineFile.getFilePath(),
								offlineFile.getFileName(),
								new SimpleFileLoadStatusListener()
								{
									@Override
									public void onUnStart()
									{
										FileLoader.getInstance().loadFile(
												offlineFile.getId(),
												offlineFile.getFilePath(),
												offlineFile.getFileName(),
												offlineFile.getFileSize(),
												FileLoaderConfig.offlineOptions);
									}
								});
						index++;
						// Caps a batch at 20 files. With 25 selected, the toast appears after the
						// 20th and the loop stops. With exactly 20, index reaches 20 but is not
						// below the length, so there is no toast.
						if (index >= 20 && index < array.length)
						{
							ToastUtils.display(mContext, "限制一次最多只能下载20个文件！");
							break;
						}
					}
					// The selection is cleared even when the cap cut the batch short, so the
					// remaining files have to be selected again.
					mAdapter.clearSelected();
					mAdapter.notifyDataSetChanged();
					if (fileOperationListener != null)
					{
						fileOperationListener.fileDownLoad();
					}
				}

				break;
			}
			case R.id.layoutCloud_layout_transpond:// 转发
			{
				ImOfflineFilesBean[] array = mAdapter.getSelectList();
				if (array != null && array.length >= 1)
				{
					array = mAdapter.getSelectList();
					ArrayList<UploadFileInfo> list = new ArrayList<UploadFileInfo>();
					Set<String> sets = new HashSet<String>();
					// More than MAXCOUNT selected leaves the switch with only a toast; nothing is
					// forwarded.
					if (array.length > MAXCOUNT)
					{
						ToastUtils.display(mContext, "一次最多只能发送5个文件!");
						break;
					}
					for (ImOfflineFilesBean offlineFile : array)
					{
						// 相同路径的文件只转发一次
						if (!sets.contains(offlineFile.getFilePath()))
						{
							sets.add(offlineFile.getFilePath());
							UploadFileInfo uploadFileInfo = new UploadFileInfo();
							uploadFileInfo.fileName = offlineFile.getFileName();
							uploadFileInfo.fileUrl = offlineFile.getFilePath();
							uploadFileInfo.requestid = offlineFile.getId() + "";
							uploadFileInfo.fileid = offlineFile.getId();
							uploadFileInfo.fileSize = offlineFile.fileSize;
							list.add(uploadFileInfo);
						}
					}
					ActivityUtil.toForwardFileActivity(mContext, list);
				}

				break;
			}
			case R.id.layoutCloud_tv_sendFiles:
			{
				ImOfflineFilesBean[] array = mAdapter.getSelectList();
				if (array != null && array.length >= 1)
				{

					array = mAdapter.getSelectList();

					// Same limit as forwarding, so both branches below run with at most MAXCOUNT
					// files and size is simply the array length.
					if (array.length > MAXCOUNT)
					{
						ToastUtils.display(mContext, "一次最多只能发送5个文件!");
						break;
					}

					int size = 0;
					if (array.length > MAXCOUNT)
					{
						size = array.length;
					}
					else
					{
						size = array.length;
					}

					String[] fileurls = new String[size];
					String[] filenames = new String[size];
					int index = 0;
					for (ImOfflineFilesBean offlineFile : array)
					{
						fileurls[index] = offlineFile.getFilePath();
						filenames[index] = offlineFile.getFileName();
						index++;
					}
					// Returns parallel path and name arrays to the hosting Activity; the view's
					// context must be an Activity for this cast.
					ActivityUtil.fileCatalogActivitySetResult(
							(Activity) getContext(), fileurls, filenames);
				}
				break;
			}
			default:
				break;
		}
	}

	public void onError()
	{
		onRefreshCompleteAndUpdateTime();
		// The failure screen is shown only when the first page failed (see onErrorResponse); a
		// failed later page just ends the refresh animation.
		if (mCurrentPage == -1)
		{
			if (NetWorkUtils.isAvailable(mContext))
			{
				showNoDataUI(false, "获取失败");
			} else
			{
				showNoDataUI(false, mContext.getString(R.string.network_disconnect));
			}
		}
		dismissDialog();
	}

	// -----------------------下拉刷新事件处理--------------------------------
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// When PullRefreshTimeCache forbids a refresh, message 1 ends the pull animation after 400
		// ms without loading anything.
		if (!PullRefreshTimeCache.getInstance().isCanRefresh())
		{
			handler.sendEmptyMessageDelayed(1, 400L);
		} else
		{
			refreshData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{

		// Passes the server's last reported page, which the builder turns into the next page
		// number.
		switch (mFileType)
		{
			case 4:
				getSendOffLineFileData(mCurrentPage);
				break;
			case 5:
				getRecOffLineFileData(mCurrentPage);
				break;
			case 3:
				getNetCompanyOffLineFileData(mCurrentPage);
				break;
			case 1:
				getNetFriendOffLineFilePageData(simba, mCurrentPage);
				break;
			case 2:
				getGroupOffLineFileData(mCurrentPage);
				break;
			case 6:
				getDepGroupOffLineFileData(mCurrentPage);
				break;
			default:
				break;
		}
	}

	/****************************************** Main ****************************************/

	private static final int FIRST_DELAY = 1;
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message mes)
		{
			switch (mes.what)
			{
				case 0:
				{
					// Message 0 is the first load posted by initData; it creates pDialog so the
					// response callbacks have a dialog to dismiss.
					pDialog = new LoadingProgressDialogBuilder(mContext);
					refreshData();
					break;
				}
				case 1:
				{
					mOfflinefilesPlv.onRefreshComplete();
					break;
				}
				default:
					break;
			}
		}
	};

	private void showNoDataUI(boolean isNullData, String des)
	{
		mOfflinefilesPlv.setVisibility(View.GONE);
		mOperatorLayout.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);
		mSendFileLayout.setVisibility(View.GONE);
		mNodataLayout.setVisibility(View.VISIBLE);
		ImageView nodataImg = (ImageView) findViewById(R.id.layoutCloud_iv_nodata);
		TextView tv_small = (TextView) findViewById(R.id.layoutCloud_tv_noteSmall);

		// With no network, the network message replaces both the default empty text and the
		// caller's text.
		if (!NetWorkUtils.isAvailable(mContext))
		{
			nodataImg.setImageResource(R.drawable.tm_i_icon_error);
			tv_small.setText("暂无网络连接");
		} else
		{

			nodataImg.setImageResource(R.drawable.icon_empty_file);

			if (isNullData)
			{
				tv_small.setText(getResources().getString(
						R.string.note_for_fileNoData_small));
			} else
			{
				tv_small.setText(des);
			}
		}
	}

	private void showDataUI()
	{
		mOfflinefilesPlv.setVisibility(View.VISIBLE);
		mNodataLayout.setVisibility(View.GONE);
	}

	private void getNetCompanyOffLineFileData(int page)
	{
		// 单聊文件 网络接口
		OfflineSearchCond offlineClond = new OfflineSearchCond();
		offlineClond.setReceiveType(ReceiveType.BUDDY_THRIFT);
		offlineClond.setPageSize(ONEPAGE_SIZES);
		offlineClond.setCurrentPage(page + 1);

		requestOfflineFiles(offlineClond);
	}

	private void getGroupOffLineFileData(int page)
	{
		OfflineSearchCond offlineClond = new OfflineSearchCond();
		offlineClond.setReceiveType(ReceiveType.CLAN_THRIFT);
		offlineClond.setPageSize(ONEPAGE_SIZES);
		offlineClond.setCurrentPage(page + 1);
		offlineClond.setReceiveId(mGroupid);
		requestOfflineFiles(offlineClond);

	}

	private void getNetFriendOffLineFilePageData(String simba, int page)
	{
		// 单聊文件 网络接口
		OfflineSearchCond offlineClond = new OfflineSearchCond();
		// The simba string is parsed to a long to look up the cached user, whose userid becomes
		// the receive id; the user must already be in UserCacheManager.
		UserInfoBean bean = UserCacheManager.getInstance().getUserInfoBySimbaid(
				RegexUtils.getLong(simba));

		offlineClond.setReceiveType(ReceiveType.BUDDY_THRIFT);
		offlineClond.setReceiveId(bean.userid);
		offlineClond.setCurrentPage(page + 1);
		offlineClond.setPageSize(ONEPAGE_SIZES);
		requestOfflineFiles(offlineClond);

	}

	private void requestOfflineFiles(OfflineSearchCond offlineClond)
	{
		// Only one query is in flight at a time, so a late page from an earlier type or refresh
		// cannot be appended after a newer query.
		cancelRequest();

		Response.Listener<OfflineFilesResult> listener = new Response.Listener<OfflineFilesResult>()
		{

			@Override
			public void onResponse(OfflineFilesResult response)
			{
				onRefreshCompleteAndUpdateTime();
				if (response != null && response.getResultcode() == 200)
				{
					mCurrentPage = response.getCurrentPage();
					// Ceiling division: a total of 45 gives 45 / 20 = 2 with remainder 5, so 3
					// pages; a total of 40 gives exactly 2.
					totalPage = (response.getTotalCount() % ONEPAGE_SIZES == 0) ? response.getTotalCount() / ONEPAGE_SIZES
							: response.getTotalCount() / ONEPAGE_SIZES + 1;

					List<ImOfflineFilesBean> list = OfflineFilesParse.parseOfflineMessageResult(response);

					// New rows are appended, so page 2 follows page 1; refreshData is what clears
					// the list for a reload.
					mlist_offlineFiles.addAll(list);

					// Pull-up loading stays enabled only while pages are left after the reported
					// one. Otherwise only pull-down refresh remains.
					if (totalPage <= mCurrentPage)
					{
						mOfflinefilesPlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else
					{
						mOfflinefilesPlv.setMode(PullToRefreshBase.Mode.BOTH);
					}

					// A total of zero means the server has no files, so the empty view is shown
					// instead of the list.
					if (totalPage > 0)
					{
						showDataUI();
					} else
					{
						showNoDataUI(true, "");
					}

					mAdapter.resetData(mlist_offlineFiles);
					mAdapter.notifyDataSetChanged();
					setEditModle(mCurrentMode);
					showPanel();
				} else
				{
					// A non-200 or null result is shown on screen only when nothing has been
					// loaded yet; otherwise the rows already loaded stay.
					if (mCurrentPage <= 0)
					{
						if (response != null)
						{
							showNoDataUI(false, response.getResultmsg());
						} else
						{
							showNoDataUI(false, "");
						}
					}
				}
				dismissDialog();

				if (fileOperationListener != null)
				{
					fileOperationListener.fileSelect();
				}
			}
		};

		Response.ErrorListener errorlisteren = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Page 0 here means no page has loaded since the last refreshData, so the failure
				// is marked for onError's full-screen message.
				if (mCurrentPage == 0)
				{
					mCurrentPage = -1;
				}
				onError();
			}
		};

		// The request carries the current user's simba id as a string, together with the built
		// search conditions.
		requestPage = new SearchOfflineFilesRequest(""
				+ GlobalVarData.getInstance().getCurrentSimbaId(), offlineClond,
				listener, errorlisteren);
		ThriftClient.getInstance().addRequest(requestPage);
	}

	public void notifyDataSetChanged()
	{
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

}
