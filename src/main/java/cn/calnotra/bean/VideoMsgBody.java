/*
 * Carries the fields of a video message and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @说明 视频消息体
 * 
 */
public class VideoMsgBody implements Parcelable {
	/** 	视频url */
	public String videoUrl;
	/** 视频缩略图url */
	public String imageUrl;
	/** 视频时长 */
	public long duration;
	/** 视频大小 */
	public long fileSize;
	/** video name */
	public String fileName;

	/** video id */
	public String id;
	/** download file url */
	public String downfileUrl;

	public VideoMsgBody() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor field for field, because
		// changing one side alone shifts every later value.
		dest.writeString(this.id);
		dest.writeString(this.videoUrl);
		dest.writeString(this.imageUrl);
		dest.writeLong(this.duration);
		dest.writeLong(this.fileSize);
		dest.writeString(this.fileName);
		dest.writeString(this.downfileUrl);
	}

	protected VideoMsgBody(Parcel in) {
		this.id = in.readString();
		this.videoUrl = in.readString();
		this.imageUrl = in.readString();
		this.duration = in.readLong();
		this.fileSize = in.readLong();
		this.fileName = in.readString();
		this.downfileUrl = in.readString();
	}

	public static final Parcelable.Creator<VideoMsgBody> CREATOR = new Parcelable.Creator<VideoMsgBody>() {
		@Override
		public VideoMsgBody createFromParcel(Parcel source) {
			return new VideoMsgBody(source);
		}

		@Override
		public VideoMsgBody[] newArray(int size) {
			return new VideoMsgBody[size];
		}
	};
	
	
}
