/*
 * Decodes H.264 frames pulled from SIPhone.receive_video onto this view's own surface, using
 * MediaCodec on a background thread. `surfaceCreated` starts the thread, and `surfaceDestroyed`
 * calls `Quit`, which clears `mRunning` and joins the thread. Each loop pass renders one decoded
 * output buffer if one is ready, fetches the next frame, and recreates the codec whenever the
 * packed resolution changes. A new codec is created only on a frame that starts with an SPS unit,
 * and frames are queued with synthetic timestamps.
 */
package com.mitatec;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoSurface extends SurfaceView implements SurfaceHolder.Callback {
	
	final String TAG = "debug";
	
	/**
	 * volatile so the decoder loop sees the false written by Quit on another thread.
	 */
	volatile boolean mRunning = false;
	
	Thread mThread = newDecoderThread();

	private Thread newDecoderThread() {
		return new Thread(){
		@Override
		public void run () {
			super.run();
			decoder_run();
			Log.v(TAG, "VideoSurface.thread exit.");
		}
		};
	}

	public VideoSurface(Context context) {
		super(context);
		getHolder().addCallback(this);
	}
	
	public VideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public VideoSurface(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		getHolder().addCallback(this);
	}
	
	public void Quit() {
		if(mRunning) {
			mRunning = false;
			try {
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the low 5 bits of the byte after a 4-byte or 3-byte start code, or 0 when there is
	 * no start code. It reads up to 5 bytes, which the caller guarantees by skipping frames with
	 * len <= 5.
	 */
	private static int get_nal_type(byte[] data) {
		if(data[0]==0 && data[1]==0) {
			if(data[2]==0 && data[3]==1)
				return data[4]&0x1f;
			if(data[2]==1)
				return data[3]&0x1f;
		}
		return 0;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private MediaCodec create_codec(int w, int h) {
		MediaCodec codec = null;
		try {
			codec =  MediaCodec.createDecoderByType("video/avc");
		} catch (IOException e) {
			return null;
		}
		MediaFormat fmt = MediaFormat.createVideoFormat("video/avc", w, h);
		codec.configure(fmt, getHolder().getSurface(), null, 0);
		codec.start();

		return codec;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	void decoder_run() {
		long ts = 0;
		MediaCodec mediacodec = null;
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		int[] fms_info = new int[] { 0, 0 };
		int resolution = 0;
		int MAX_FRAME_SIZE = 1024 * 100;
		byte[] data = new byte[MAX_FRAME_SIZE];
		while(mRunning) {
			if(mediacodec != null) {
				// Waits up to 1.5 ms for decoded output; releasing with true renders that frame to
				// the surface.
				int index = mediacodec.dequeueOutputBuffer(info, 1500);
				if (index >= 0)
					mediacodec.releaseOutputBuffer(index, true);
			}
			int len = SIPhone.receive_video(null, data, data.length, fms_info);
			// A length of 5 or less counts as no frame. The 25 ms sleep happens only before a
			// codec exists, because afterwards the output wait paces the loop.
			if (len <= 5) {
				if (mediacodec == null)
					try {
						Thread.sleep(25);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				continue;
			}
			if(len>data.length) {
				// 缓冲区不够时按帧长扩大，并按 1024 对齐
				MAX_FRAME_SIZE = (len+MAX_FRAME_SIZE)&0xfffffc00;
				data = new byte[MAX_FRAME_SIZE];
				len = SIPhone.receive_video(null, data, data.length, fms_info);
			}
			// The timestamp advances 33333 microseconds per frame, which is about 30 fps.
			ts += 33333;
			int r = fms_info[0];
			
			if(r != resolution){
				if(mediacodec != null){
					mediacodec.release();
					mediacodec = null;
				}
			}
			// At start or after a resolution change, frames are skipped until one begins with an
			// SPS unit (type 7); the packed value gives the width in its high 16 bits and the
			// height in its low 16.
			if(mediacodec == null) {
				int type = get_nal_type(data);
				if(type != 7)
					continue;
				mediacodec = create_codec(r >> 16, r & 0xffff);
				if(mediacodec == null)
					continue;
				resolution = r;
				ResolutionControl.onRenderResolution(resolution);
				
			}
			int index = 0;//给index赋一个初值....
			// Waits up to 255 ms for an input buffer; if none is free, the frame is dropped and
			// logged.
			index = mediacodec.dequeueInputBuffer(255000);
			if (index >= 0) {
				ByteBuffer buffer = mediacodec.getInputBuffers()[index];
				buffer.clear();
				buffer.put(data, 0, len);
				mediacodec.queueInputBuffer(index, 0, len, ts, 0);
			}
			else{
				Log.v("debug", "dequeueInputBuffer() index="+index);
			}
		}
		// The codec is stopped and released only after the loop exits.
		if(mediacodec != null) {
			mediacodec.stop();
			mediacodec.release();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		if(!mRunning) {
			mRunning = true;
			// A Thread can be started only once, so a fresh one is created when the surface comes
			// back.
			if(mThread.getState() != Thread.State.NEW)
				mThread = newDecoderThread();
			mThread.start();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Quit();
	}
}
