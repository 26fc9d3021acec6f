/*
 * Carries a location message's title, address and coordinates. It is built from a map POI item and
 * passed between Android components as a Parcelable.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.util.TextUtil;

import com.amap.api.services.core.PoiItem;

public class LocationMsgBodyBean implements Parcelable{
	/** 类标识 */
	public String id;

	/** 纬度  */
	public int mLatitude;
	
	/** 经度  */
	public int mLongitude;
	
	/** 标题 */
	public String title;
	
	/** 地址 */
	public String address;

	/**
	 * The source POI is kept only in memory and is not written to the parcel, so a bean rebuilt by
	 * CREATOR has a null item.
	 */
	public PoiItem item;
	
	public LocationMsgBodyBean(){}
	public LocationMsgBodyBean(PoiItem item)
	{
		this.item = item;
		if(item!=null)
		{
			this.title = item.getTitle();
			// Joins province, city, direction and snippet with no separator, passing each through
			// TextUtil.getFliteStr first.
			this.address = TextUtil.getFliteStr(item.getProvinceName()) + TextUtil.getFliteStr(item.getCityName()) + TextUtil.getFliteStr(item.getDirection()) + TextUtil.getFliteStr(item.getSnippet());
			// Stores degrees as integer millionths, truncated toward zero: 30.5 becomes 30500000.
			this.mLatitude = (int)(item.getLatLonPoint().getLatitude() * 1E6);
			this.mLongitude = (int)(item.getLatLonPoint().getLongitude() * 1E6);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(mLatitude);
		dest.writeInt(mLongitude);
		dest.writeString(title);
		dest.writeString(address);
		

	}
	
	
	/**
	 * Must read the fields in the exact order writeToParcel writes them: id, latitude, longitude,
	 * title, address.
	 */
	protected LocationMsgBodyBean(Parcel in) {
		id  =in.readString();
		mLatitude = in.readInt();
		mLongitude  = in.readInt();
		title = in.readString();
		address = in.readString();
    }
	

	public static final Parcelable.Creator<LocationMsgBodyBean> CREATOR = new Parcelable.Creator<LocationMsgBodyBean>() 
	{
        public LocationMsgBodyBean createFromParcel(Parcel in) 
        {
            return new LocationMsgBodyBean(in);
        }
 
        public LocationMsgBodyBean[] newArray(int size) 
        {
            return new LocationMsgBodyBean[size];
        }
    };

}
