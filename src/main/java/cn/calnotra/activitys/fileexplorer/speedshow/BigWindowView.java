/*
 * Builds the large floating window that lists uploading files, each row with a name, type icon or
 * thumbnail, progress bar and cancel button. The constructor inflates the layout, attaches an
 * UpdateAdapter and records the root layout's declared size in viewWidth and viewHeight. The
 * adapter takes its rows from the FileManager singleton's updating list and fetches that list
 * again on every notifyDataSetChanged. Callers must call that method to show new or finished
 * uploads. A cancel click is sent to the FileUpload singleton with the file's clan id, folder id
 * and path.
 */
package cn.calnotra.activitys.fileexplorer.speedshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.fileexplorer.FileManager;
import cn.calnotra.activitys.fileexplorer.TFile;
import cn.calnotra.file.upload.FileUpload;
import cn.calnotra.util.ViewHolder;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BigWindowView extends RelativeLayout {

	/** 大悬浮窗的宽度 */
	public int viewWidth;
	/** 大悬浮窗的高度 */
	public int viewHeight;

	/** 上传列表的适配器 */
	public UpdateAdapter adapter;

	public BigWindowView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
		View view = findViewById(R.id.rlLayoutBig);
		// 上传列表的listview
		ListView lvUpdate = (ListView) findViewById(R.id.lv_update);
		adapter = new UpdateAdapter(context);
		lvUpdate.setAdapter(adapter);
		// These are the layout values declared in XML, not measured sizes. A match_parent or
		// wrap_content declaration would give a negative constant instead of pixels.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
	}

	class UpdateAdapter extends BaseAdapter {

		private Context context;
		// 正在更新列表的数据
		private List<TFile> updatingFiles;
		// 文件管理器
		private FileManager tFm;
		
		private DisplayImageOptions options; // 缩略图设置项

		public UpdateAdapter(Context context) {
			super();
			this.context = context;
			tFm = FileManager.getInstance();
			updatingFiles = tFm.getUpdatingFiles();
			options = new DisplayImageOptions.Builder()//
					.showImageOnLoading(R.drawable.bxfile_file_default_pic)//
					.cacheInMemory(true)//
					.bitmapConfig(Bitmap.Config.RGB_565)//
					.build();
		}

		@Override
		public void notifyDataSetChanged() {
			// The list is fetched again before super runs, so that getCount and getView see the
			// current list when the ListView redraws.
			updatingFiles = tFm.getUpdatingFiles();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return updatingFiles.size();
		}

		@Override
		public TFile getItem(int position) {
			return updatingFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every child below is reset on each call, including the click
			// listener; otherwise a reused row would keep the previous file's progress, image or
			// cancel target.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.update_item, null);
			}
			final TFile bxFile = getItem(position);

			Button btn_cancel = ViewHolder.get(convertView, R.id.btn_cancel);
			ImageView fileType = ViewHolder.get(convertView, R.id.fileType);// 文件类型图标
			TextView fileName = ViewHolder.get(convertView, R.id.fileName);// 文件名称
			NumberProgressBar num_loading = ViewHolder.get(convertView, R.id.num_loading);// 文件进度加载
			num_loading.setProgress(bxFile.percent);
			fileName.setText(bxFile.getFileName());
			/* 加载文件类型，如果是图片，则需要加载缩略图 */
			if (bxFile.getMimeType().equals(TFile.MimeType.IMAGE)) {
				fileType.setImageResource(R.drawable.bxfile_file_default_pic);
				ImageLoader.getInstance().displayImage(bxFile.getThumbnailUri(), fileType, options);
			} else {
				ImageLoader.getInstance().displayImage("drawable://" + tFm.getMimeDrawable(bxFile.getMimeType()), fileType, options);
			}
			// 取消按钮点击监听
			btn_cancel.setOnClickListener(new OnClickListener() {

				// The listener captures the bxFile of this position, so the cancel request targets
				// the file the row shows now.
				@Override
				public void onClick(View v) {
					// 取消上传
					FileUpload.getInstance().cancelUploadShareFileTask(bxFile.getClan_id(), bxFile.getFold_id(), bxFile.getFilePath());
				}
			});
			return convertView;
		}

	}
}
