/*
 * Binds DeviceInfo rows with a name and a badge showing whether the device's serial matches the
 * sharing serial or the previewing serial. Each setter stores its serial and rebinds all rows.
 * When the context is a TrafficEmergencyActivity, binding a matching row also writes that device
 * into the activity's shareDevice or previewDevice field.
 */
package cn.calnotra.trafficemergency.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.fxtone.activity.R;
import cn.calnotra.trafficemergency.TrafficEmergencyActivity;
import cn.calnotra.trafficemergency.service.model.DeviceInfo;
import cn.calnotra.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrafficVideoAdapter extends BaseQuickAdapter<DeviceInfo> {

    private Context mContext;
    private String previewSerial;
    private String shareSerial;

    public TrafficVideoAdapter(Context context, List<DeviceInfo> data) {
        super(R.layout.traffic_video_item, data);
        this.mContext = context;
    }

    public void setPreviewSerial(String previewSerial) {
        this.previewSerial = previewSerial;
        notifyDataSetChanged();
    }

    public void setShareSerial(String shareSerial) {
        this.shareSerial = shareSerial;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeviceInfo deviceInfo) {
        ImageView videoStatusIv = baseViewHolder.getView(R.id.traffic_video_item_status);
        String videoSerial = deviceInfo.getSerial();
        // Sharing is checked first, so a device whose serial equals both serials shows only the
        // sharing badge; an empty or null serial on either side never matches.
        if (!TextUtil.isEmpty(shareSerial) && !TextUtil.isEmpty(videoSerial) && videoSerial.equals(shareSerial)) {
            videoStatusIv.setImageResource(R.drawable.traffic_sharing);
            videoStatusIv.setVisibility(View.VISIBLE);
            // The activity field is written only while a matching row is being bound, not when the
            // serial is set.
            if (mContext instanceof TrafficEmergencyActivity) {
                ((TrafficEmergencyActivity) mContext).shareDevice = deviceInfo;
            }
        } else if (!TextUtil.isEmpty(previewSerial) && !TextUtil.isEmpty(videoSerial) && videoSerial.equals(previewSerial)) {
            videoStatusIv.setImageResource(R.drawable.traffic_perviewing);
            videoStatusIv.setVisibility(View.VISIBLE);
            if (mContext instanceof TrafficEmergencyActivity) {
                ((TrafficEmergencyActivity) mContext).previewDevice = deviceInfo;
            }
        } else {
            videoStatusIv.setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.traffic_video_item_name, deviceInfo.getName());
    }
}
