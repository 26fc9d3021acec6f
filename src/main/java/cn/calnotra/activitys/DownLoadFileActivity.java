package cn.calnotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.file.loader.listener.SimpleFileLoadStatusListener;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.ToastUtils;

import com.daimajia.numberprogressbar.NumberProgressBar;

/**
 * A file sent in a message: its name and size; the button downloads it into the user's offline
 * file folder, with its progress.
 */
public class DownLoadFileActivity extends SimbaHeaderActivity {

	public static final String URL = "url";
	public static final String NAME = "name";
	public static final String SIZE = "size";
	public static final String TYPE = "type";

	private String mUrl;
	private String mName;
	private TextView mStatusText;
	private NumberProgressBar mProgressBar;
	private Button mDownloadBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_file);
		initComponent();
		initEvent();
		mUrl = getIntent().getStringExtra(URL);
		mName = getIntent().getStringExtra(NAME);
		setTitle(mName);
		((TextView) findViewById(R.id.downloadfile_text_name)).setText(mName);
		((TextView) findViewById(R.id.downloadfile_text_size)).setText(FileUtils.getFileSize(getIntent().getLongExtra(SIZE, 0)));
		mStatusText = (TextView) findViewById(R.id.downloadfile_text_status);
		mProgressBar = (NumberProgressBar) findViewById(R.id.downloadfile_progress);
		mDownloadBtn = (Button) findViewById(R.id.downloadfile_btn_download);
		mDownloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				download();
			}
		});
		FileLoader.getInstance().fileLoadStatusCallBack(FileLoaderConfig.offlineOptions, mUrl, mName, new SimpleFileLoadStatusListener() {
			@Override
			public void onUnStart() {
				mStatusText.setText(R.string.unstart_download);
			}

			@Override
			public void onAlreadyExists(String filePath) {
				showDone(filePath);
			}
		});
	}

	private void showDone(String filePath) {
		mStatusText.setText(filePath);
		mProgressBar.setProgress(100);
		mDownloadBtn.setEnabled(false);
	}

	private void download() {
		mDownloadBtn.setEnabled(false);
		FileLoader.getInstance().loadFile(mProgressBar, mUrl, mName, getIntent().getLongExtra(SIZE, 0), new FileLoadingListener() {
			@Override
			public void onLoadingStarted(String fileUrl) {
				mStatusText.setText(R.string.cancel_download);
			}

			@Override
			public void onLoadingFailed(String fileUrl, String info) {
				mStatusText.setText(R.string.file_download_fail);
				mDownloadBtn.setEnabled(true);
				ToastUtils.display(DownLoadFileActivity.this, R.string.file_download_fail);
			}

			@Override
			public void onLoadingComplete(String fileUrl, String filePath) {
				showDone(filePath);
			}

			@Override
			public void onLoadingCancelled(String fileUrl) {
				mDownloadBtn.setEnabled(true);
			}
		}, new FileLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String fileUrl, View view, long current, long total) {
				if (total > 0) {
					mProgressBar.setProgress((int) (current * 100 / total));
				}
			}
		}, FileLoaderConfig.offlineOptions);
	}
}
