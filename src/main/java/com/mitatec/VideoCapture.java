/*
 * Opens an Android camera and turns its preview frames into outgoing video for SIPhone. The front
 * camera is the default; the back camera is used when asked for, or when there is no front camera.
 * `open` registers this object as the preview surface's callback, and `run` starts the preview
 * only when both the device and the surface are ready, so `open`, `surfaceCreated` or
 * `surfaceChanged` may each be the one to start it. `run` picks the size, format and fps, calls
 * `onCameraFormat`, queues two callback buffers and sets orientation last. Each frame then flows
 * through `onPreviewFrame` into `onCameraOutput`, and its buffer is handed back to the camera.
 */
package com.mitatec;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.fxtone.activity.R;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.SystemSetSharePrefs;

import java.util.List;

/**
 * 摄像机相关处理代码， 调用 Android 代码从摄像机采集视频。
 * */
public class VideoCapture implements Camera.PreviewCallback, SurfaceHolder.Callback{

	static final String TAG = "videocapture";

	/**
	 * m_frame_len is the byte size of one preview frame as computed in run; onPreviewFrame
	 * forwards only frames of exactly this length.
	 */
	int m_index = -1, m_format = ImageFormat.NV21, m_frame_len = 0;
	Camera.Size m_resolution;
	boolean m_running = false, m_surface_ok = false;

	Camera m_device = null;
	SurfaceView m_preview = null;
	
	/**
	 * Camera ids filled once by the static block through device_check; -1 means no camera with
	 * that facing was found.
	 */
	static int index_of_front = -1, index_of_back = -1;
	
	boolean isAllScreen = true;
	Activity activity = null;
	int screenWidth = 0;
	int screenHeight = 0;
	
	
	/**
	 * 保存分辨率的变量
	 */
	int mResolution = 0;
	int mFormat = -1;
	int m_width,m_height;

	public VideoCapture(SurfaceView preview, Activity activity, int screenWidth, int screenHeight) {
		m_preview = preview;
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}
	H264Encoder mEncoder;

	/**
	 * 从摄像机获取数据要发送给程序，第一次回调调用_f，以后每一帧都调用_o
	 */
	public void onCameraFormat(int w, int h, int f) {
		// The packed resolution and format are cached here so every later onCameraOutput call can
		// pass them along.
		mResolution = SIPhone.make_resolution(w, h);
		mFormat = f;
		boolean hencode=SystemSetSharePrefs.isHencode(SIPhone.getInstanceOpt().user);
		// Hardware encoding is tried only for NV21 frames; if the new encoder is not running,
		// control falls through and the encoder is released, so frames are sent raw instead.
		if(hencode&&f==ImageFormat.NV21){
			if(mEncoder != null)
				mEncoder.release();
			mEncoder = new H264Encoder(w, h);
			if(mEncoder.isRunning())
				return;
		}
		if(mEncoder != null){
			mEncoder.release();
			mEncoder = null;
		}
	}
	public void onCameraOutput(byte[] data) {
		//如果当前不能发送视频，就直接返回。
		if(!SIPhone.try_send_video())
			return;
		if(mEncoder == null){
			SIPhone.send_video(data, mResolution, mFormat);
		}
		else{
			// The conversion call receives the frame first, and the same array is then offered to
			// the encoder.
			SIPhone.nv21_to_yuv420(data, mResolution);
			mEncoder.offer(data);
		}
	}
	public void onCameraRotate(int rotation) {
		SIPhone.set_camera_rotation(rotation);
	}

	private void resetPreviewSize(int previewWidth, int previewHeight){
		if(m_preview != null){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_preview.getLayoutParams();
			// A width of 0 means fill the whole screen with zero margins; otherwise VideoUtil
			// scales the camera size to fit the screen.
			if(previewWidth == 0){
				lp.width = screenWidth;
				lp.height = screenHeight;
				lp.bottomMargin = 0;
				lp.leftMargin = 0;
			}
			else{
				VideoParamBean vpb = VideoUtil.calculatePreviewHW(screenWidth , screenHeight , previewWidth, previewHeight);
				lp.width = vpb.getWidth_previewSize();
				lp.height = vpb.getHeight_previewSize();
			}
			m_preview.setLayoutParams(lp);
		}
	}

	public void setIsAllScreen(boolean isAllScreen){
		this.isAllScreen = isAllScreen;
	}


	@TargetApi(9)
	static void device_check () {
		// Before API 9 there is no per-camera info, so only camera 0 is recorded, as the back
		// camera.
		if (Build.VERSION.SDK_INT < 9) {
			index_of_back = 0;
		}
		else {//SDK 大于 9 的设备，通过 Camera.getCameraInfo 返回前后置摄像头类型
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo (i, info);
				switch (info.facing) {
				case Camera.CameraInfo.CAMERA_FACING_FRONT:
					// Only the first camera of each facing is kept; later cameras with the same
					// facing are ignored.
					if(index_of_front == -1)
						index_of_front = i;
					break;
				case Camera.CameraInfo.CAMERA_FACING_BACK:
					if(index_of_back == -1)
						index_of_back = i;
					break;
				}
			}
		}
	}

	static {
		device_check();
	}

	@TargetApi(9)
	public boolean open (String dir) {
		boolean isOK = false;
		// Front is the default; "back" or a missing front camera selects the back index, and if
		// that is also -1, open returns false. For example, with front=1 and back=0, "front" gives
		// 1 and "back" gives 0.
		int new_index = index_of_front == -1 ? -1 : index_of_front;
		if(new_index == -1 || dir.equalsIgnoreCase("back"))
			new_index = index_of_back;
		//如果找不到对应摄像头，返回
		if(new_index == -1)
			return isOK;
		if (m_device != null) {
			//如果要打开的摄像头已经打开，就直接返回。
			if(new_index == m_index)
				return true;
			// The old device must be released before Camera.open on another id, since the camera
			// is held exclusively.
			closeNoSetBlack();//关闭摄像头，以让给新打开的摄像机使用。
		}
		m_index = new_index;
		try {
			if (Build.VERSION.SDK_INT < 9)
				m_device = Camera.open ();
			else
				m_device = Camera.open (new_index);
		}
		catch (Exception ex) {
			m_device = null;
			/**
			 * 6.0 sdk 以上的版本，且缺少摄像头权限
			 */
			if(activity != null){
				// Any exception from Camera.open ends with a null device and the camera-permission
				// dialog.
				PermissionUtil.showDialog_cameraFalse(activity);
			}
		}
		if (m_device != null && m_preview != null) {
			m_preview.getHolder().addCallback(this);
			m_preview.setVisibility(View.VISIBLE);
			// If the surface is already usable, preview starts now; otherwise a later surface
			// callback starts it.
			if (m_surface_ok) run();
			isOK = true;
		}
		return isOK;
	}
	
	public void autoFocus(){
		if(m_running){
			m_device.autoFocus(null);
		}
	}

	public void closeNoSetBlack() {
		m_running = false;
		if (m_device != null) {
			m_device.stopPreview ();
			m_device.setPreviewCallback (null);
			m_device.release ();
			m_device = null;
		}
	}
	
	public void close() {
		closeNoSetBlack();
		//预览背景设为黑色
		if(m_preview != null)
			m_preview.setBackgroundResource(R.color.black);
	}

	public boolean isFront() {
		return m_index == index_of_front;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		//有时 data.length 和 m_frame_len 会不一致吗，如不一致，扔弃掉。
		if (data.length == m_frame_len) {
			onCameraOutput(data);
			if(data != null)
				m_device.addCallbackBuffer (data);
		}
	}

	boolean setFormat (Camera.Parameters p, int w, int h, int fmt) {
		boolean success = false;
		try {
			p.setPreviewSize (w, h);
			p.setPreviewFormat (fmt);
			m_device.setParameters (p);
			success = true;
		}
		catch (Exception ex) {}
		return success;
	}

	boolean setFormat (int w, int h) {
		boolean success = false;
		try {
			Camera.Parameters p = m_device.getParameters ();
			p.setPreviewSize (w, h);
			m_device.setParameters (p);
			success = true;
		}
		catch (Exception ex) {}
		return success;
	}

	public void restart () {
		if(m_device == null){
			// With no open device, restart falls back to opening the front camera instead of
			// restarting the preview.
			open("front");
			return;
		}
		m_running = false;
		m_device.stopPreview ();
		m_device.setPreviewCallback (null);
		run ();
	}

	boolean set_format (int w, int h, int[]fmt) {
		// The request is capped at 1920x1080, and the supported size with the largest area that
		// fits within both bounds is chosen. For a 1280x720 request with 1920x1080, 1280x720 and
		// 640x480 supported, the result is 1280x720. If nothing fits, the size stays 0x0.
		if (w > 1920) w = 1920;
		if (h > 1080) h = 1080;
		Camera.Parameters p = m_device.getParameters ();
		List<Camera.Size> list = p.getSupportedPreviewSizes();
		int best_w = 0, best_h = 0;
		for (Camera.Size s : list) {
			if (s.width <= w && s.height <= h) {
				if (s.width * s.height > best_w * best_h) {
					best_w = s.width;
					best_h = s.height;
				}
			}
		}
		// Formats are tried in the given order; the final call with -1 sets only the size and
		// keeps the camera's current format.
		for (int i = 0; i < fmt.length; i++) {
			if (setFormat (best_w, best_h, fmt[i]))
				return true;
		}
		return setFormat (best_w, best_h, -1);
	}

	boolean setFormat (int w, int h, int fmt) {
		boolean success = false;
		try {
			Camera.Parameters p = m_device.getParameters ();
			p.setPreviewSize (w, h);
			if (fmt != -1)
				p.setPreviewFormat (fmt);
			m_device.setParameters (p);
			success = true;
		}
		catch (Exception ex) {}
		return success;
	}

	private synchronized boolean run () {
		boolean succ = false;
		if (m_device != null && !m_running) {
			int resolu = SIPhone.getInstanceOpt().getCurrentLineState().get_camera_best_resolu();
			if(resolu <= 0)
				resolu = 640 << 16 | 480;
			if (set_format (resolu >> 16, resolu & 0xFFFF, new int[] {ImageFormat.NV21, ImageFormat.YV12, ImageFormat.NV16})) {
				m_resolution = m_device.getParameters().getPreviewSize ();
				//再取出设定的分辨率，设为界面预览分辨率
				if(isAllScreen)
					resetPreviewSize(0, 0);
				else
					resetPreviewSize(m_resolution.width, m_resolution.height);
				setMaxFps ();
				try {
					m_device.setPreviewDisplay (m_preview.getHolder ());
					m_format = m_device.getParameters ().getPreviewFormat ();
					//设置回调
					onCameraFormat(m_resolution.width, m_resolution.height, m_format);
					// For example, 640x480 NV21 at 12 bits per pixel gives 640*480*12/8 = 460800
					// bytes.
					m_frame_len = m_resolution.width * m_resolution.height * ImageFormat.getBitsPerPixel (m_format) / 8;
					byte[] buf = new byte[m_frame_len];
					// Two buffers let the camera fill one while the other is being processed in
					// onPreviewFrame.
					m_device.addCallbackBuffer (buf);
					buf = new byte[m_frame_len];
					m_device.addCallbackBuffer (buf);
					m_device.setPreviewCallbackWithBuffer (this);
					m_device.startPreview ();
					m_running = true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				
				// Orientation is applied after startPreview, and only when everything before it
				// succeeded.
				setDisplayOrientation();
				succ = true;
			}
		}
		return succ;
	}

	void setMaxFps () {
		Camera.Parameters p = m_device.getParameters ();
		List<int []> list = p.getSupportedPreviewFpsRange();
		int[] max_fps = null;
		for (int[] range : list) {
			// Picks the range with the highest minimum. The values are fps times 1000, so the cap
			// of 30000 is 30 fps, and a fixed fps equal to that range's maximum is requested.
			if (max_fps == null || max_fps[0] < range[0])
				max_fps = range;
		}
		try {
			int fps = max_fps[1];
			if(fps>30000)
				fps= 30000;
			p.setPreviewFpsRange (fps, fps);
			m_device.setParameters (p);
			Log.v(TAG, "fps: "+fps);
		}
		catch (RuntimeException e) {
			try {
				// If the fixed rate is rejected, the whole chosen range is set instead, and a
				// second failure is ignored.
				p.setPreviewFpsRange (max_fps[0], max_fps[1]);
				m_device.setParameters (p);
			}
			catch (RuntimeException ex) {}
		}
	}
	
	void check_resolution(){
		// Uses the same packed default as run, but stores the width and height that VideoUtil
		// derives for this device in m_width and m_height.
		int resolu = SIPhone.getInstanceOpt().getCurrentLineState().get_camera_best_resolu();
		if(resolu <= 0)
			resolu = 640 << 16 | 480;
		VideoParamBean vpb = VideoUtil.calculateCameraHW(resolu,m_device);
		m_width = vpb.getWidth_camera();
		m_height = vpb.getHeight_camera();
		Log.v(TAG, "Camera resolution:" + "resolu=" + resolu +"m_width="+m_width + " m_height= "+m_height);
	}

	@Override
	public void surfaceChanged (SurfaceHolder holder, int format, int width, int height) {
		// Either surface callback marks the surface as usable and starts the preview if a device
		// is open but not yet running.
		m_surface_ok = true;
		if (m_device != null && !m_running)
			run ();
	}

	@Override
	public void surfaceCreated (SurfaceHolder holder) {
		m_surface_ok = true;
		if (m_device != null && !m_running)
			run ();
	}
	
	@Override
	public void surfaceDestroyed (SurfaceHolder holder) {
		m_surface_ok = false;
		// The preview stops but the device stays open, so a later surfaceCreated can run it again.
		if (m_device != null && m_running) {
			m_running = false;
			m_device.stopPreview ();
			m_device.setPreviewCallback (null);
		}
	}

	public void changeCamera () {
		// Switching needs cameras of both facings; it toggles relative to the current index and
		// lets open release the old device.
		if (index_of_front == -1 || index_of_back == -1)
			return;
		String dir = m_index == index_of_front ? "back" : "front";
		open (dir);
	}
	
	@TargetApi(9)
	boolean setDisplayOrientation () {
		if (activity == null)
			return false;
		Camera.CameraInfo info = new Camera.CameraInfo ();
		Camera.getCameraInfo (m_index, info);
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}
		int result = 0;
		int reverse = 0;
		// Front camera example: orientation 270 at ROTATION_0 gives 270, mirrored to (360-270)%360
		// = 90, so reverse is -90. Back camera: orientation 90 at ROTATION_0 gives 90, so reverse
		// is 90. In all other cases reverse stays 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;  // compensate the mirror
			if (result == 90)
				reverse = -90;
		}
		else {
			result = (info.orientation - degrees + 360) % 360;
			if (result == 90)
				reverse = 90;
		}
		
		
		// The rotation reported to SIPhone is reverse, not the display angle result.
		SIPhone.set_camera_rotation(reverse);
		m_device.setDisplayOrientation (result);
		onCameraRotate(reverse);
		
		//设置视讯摄像头角度
		return true;
	}
}
