/*
 * Lets the user type a reply to the notice whose id comes in the "noticeid" extra and submit it
 * with the header's right button. ReplyTask sends the text in the background. On code 200 it marks
 * the cached notice as replied, stores it and caches it again, and the listener toasts success and
 * goes back. Otherwise the listener toasts the server's describe message, or a generic failure
 * text when there is none.
 */
package cn.calnotra.activitys.notice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.bean.NoticeBean;
import cn.calnotra.cache.NoticeCacheManager;
import cn.calnotra.com.NoticeCom;
import cn.calnotra.com.http.HttpException;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.cn.task.GenericTask;
import com.cn.task.TaskAdapter;
import com.cn.task.TaskListener;
import com.cn.task.TaskParams;
import com.cn.task.TaskResult;

import org.json.JSONObject;

public class NoticeReplyActivity extends SimbaHeaderActivity {
	
	/**
	 * Intent extra key for the notice id; the id defaults to 0 when the extra is absent.
	 */
	public static final String NOTICEID = "noticeid";
	private EditText contentEdit;
	private int noticeId;
	private GenericTask replyTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticereply);
		this.initComponent();
		this.initEvent();
		this.initData();
	}

	protected void initData() {
		noticeId = getIntent().getIntExtra(NOTICEID, 0);
	}
	
	protected void initComponent() {
		super.initComponent();
		
		contentEdit = (EditText)findViewById(R.id.noticereply_edit_content);
		
		mTitleText.setText(R.string.reply);
		
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText(R.string.submit);
	}
	
	protected void initEvent() {
		super.initEvent();
	}

	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();
		String content = contentEdit.getText().toString();
		// Empty input is ignored without feedback.
		if(!TextUtil.isEmpty(content)) {
			replyNotice();
		}
	}
	
    private void replyNotice(){
		// Only one submission runs at a time; taps during a running task are dropped.
		if(replyTask == null || replyTask.getStatus() != AsyncTask.Status.RUNNING){
			replyTask = new ReplyTask();
			replyTask.setListener(mReplyTaskListener);
			TaskParams params = new TaskParams();
			replyTask.execute(params);
		}
	}
    
	public class ReplyTask extends GenericTask {

		@Override
		public TaskResult _doInBackground(TaskParams... params) {
			try {
				// The text is read again here on the background thread rather than passed in
				// through params.
				String replyContent = contentEdit.getText().toString();
				JSONObject json = NoticeCom.replyNotice(noticeId, replyContent);
				if(json != null) {
					int code = JsonObjecthelper.getInt(json, "code");
					if(code == 200) {
						
						NoticeBean notice = NoticeCacheManager.getInstance().getNoticeById(noticeId);
						if(notice != null) {
							// Marking isReply lets screens that reread the cache, such as the
							// detail screen in its onStart, see the notice as replied.
							notice.isReply = 1;
							DaoFactory.getInstance().getNoticeDao().insert(notice);
							NoticeCacheManager.getInstance().put(notice);
						}
						return TaskResult.OK;
					} else {
						// The describe text is stored on replyTask, the running task, for the
						// listener to read.
						if(replyTask != null) {
							replyTask.message = JsonObjecthelper.getString(json, "describe");
						}
					}
				}
				
			} catch(HttpException e) {
			}
			return TaskResult.FAILED;
		}

		
	}
	public TaskListener mReplyTaskListener = new TaskAdapter() {
		public void onPostExecute(GenericTask task, TaskResult result) {			
			if (TaskResult.OK == result) {
				ToastUtils.display(NoticeReplyActivity.this, R.string.reply_success); 
				onBackPressed();
			} else if(replyTask != null && !TextUtil.isEmpty(replyTask.message)){
				ToastUtils.display(NoticeReplyActivity.this, replyTask.message); 
			}else {
				ToastUtils.display(NoticeReplyActivity.this, R.string.reply_fail); 
			}
		}
	};
}
