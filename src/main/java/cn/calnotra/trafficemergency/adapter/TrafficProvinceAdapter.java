/*
 * Backs a list widget of provinces, keeping a placeholder entry with id -1 at the front and
 * highlighting the entry whose id matches the selected province id. setList keeps the caller's
 * list itself and inserts the placeholder into it unless the first element already has id -1, so
 * calling it again with the same list never adds a second placeholder. getView reuses rows through
 * a tag-held ViewHolder and restyles every row on each bind.
 */
package cn.calnotra.trafficemergency.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.trafficemergency.service.model.ProvinceInfo;

import java.util.List;

public class TrafficProvinceAdapter extends BaseAdapter {

    private List<ProvinceInfo> mList;
    private Context mContext;
    /**
     * Holds a province id, not a list position; starting at -1 means the placeholder entry is
     * highlighted until another id is set.
     */
    private int seletedProvince = -1;

    public TrafficProvinceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setSeletedProvince(int seletedProvince) {
        this.seletedProvince = seletedProvince;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the previous list stays. Example: [A(3), B(7)] becomes
     * [placeholder(-1), A, B]. No redraw is requested here, unlike setSeletedProvince.
     */
    public void setList(List<ProvinceInfo> list) {
        if (list != null) {
            this.mList = list;
            ProvinceInfo provinceInfo = mList.isEmpty() ? null : mList.get(0);
            if (provinceInfo == null || provinceInfo.getProvinceId() != -1) {
                provinceInfo = new ProvinceInfo();
                provinceInfo.setProvinceId(-1);
                provinceInfo.setProvinceName("全国");
                mList.add(0, provinceInfo);
            }
        }
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList != null ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.traffic_province_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.traffic_province_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ProvinceInfo info = mList.get(i);
        if (info != null) {
            viewHolder.title.setText(info.getProvinceName());
            // Both branches set background and text color because a recycled row may still carry
            // the other style.
            if (info.getProvinceId() == seletedProvince) {
                viewHolder.title.setBackgroundResource(R.drawable.traffic_province_shape);
                viewHolder.title.setTextColor(Color.rgb(0, 147, 255));
            } else {
                viewHolder.title.setBackgroundResource(R.color.trans);
                viewHolder.title.setTextColor(Color.rgb(255, 255, 255));
            }
        }
        return view;
    }

    class ViewHolder {
        TextView title;
    }
}
