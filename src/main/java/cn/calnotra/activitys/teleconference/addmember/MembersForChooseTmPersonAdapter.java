/*
 * Shows avatars for the conference members already chosen. setList swaps in the caller's list and
 * every method reads it directly, so changes made through that list show on the next redraw. Each
 * row picks its image in order: the platform avatar by userId for platform members, the phone
 * contact photo when photoId is positive, the platform avatar when the number is a cached platform
 * number, and otherwise a text drawable of the name. getView also writes resolved user ids back
 * into the beans it shows.
 */
package cn.calnotra.activitys.teleconference.addmember;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.teleconference.TmCommonCache;
import cn.calnotra.activitys.teleconference.TmMemberBean;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户选择界面 已选择人员adapter
 */
public class MembersForChooseTmPersonAdapter extends BaseAdapter {
    List<TmMemberBean> list_data = new ArrayList<TmMemberBean>();
    private LayoutInflater inflater;
    private Context ctx;

    public MembersForChooseTmPersonAdapter(Activity ctx) {
        this.ctx = ctx;
        inflater = ctx.getLayoutInflater();
    }

    /**
     * 保存已选人员
     */
    public void setList(List<TmMemberBean> list) {
        this.list_data = list;
    }

    @Override
    public int getCount() {
        return list_data.size();
    }

    @Override
    public Object getItem(int position) {
        return list_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hlistview, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.item_hlistview_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TmMemberBean bean = list_data.get(position);
        if (bean.isSimbaNumber()) {
            // A member flagged only by type 1 with userId 0 has its number read as a numeric
            // platform id and the found userId stored on the bean, so later redraws skip the
            // lookup; Integer.valueOf throws NumberFormatException if the number is not numeric.
            if (bean.getUserId() == 0) {
                // userid 为0 时根据simbaid 获取userid
                bean.setUserId(UserCacheManager.getInstance().getUserIdBySimbaId(Integer.valueOf(bean.getPhoneNum())));
            }
            SimbaImageLoader.displayUnGrayImage(holder.iv_head, bean.getUserId());
        } else {
            // A positive photoId marks a phone contact with a picture, though the photo is fetched
            // by contactId.
            if (bean.photoId > 0) {
                setPhoneContactHeadImage(bean, holder);
            } else {
                /** 是否包含在simba联系人列表中 **/
                if (TmCommonCache.isSimbaNumber(bean.getPhoneNum())) {
                    bean.setUserId(UserCacheManager.getInstance().getUserIdBySimbaId(
                            Integer.valueOf(bean.getPhoneNum())));
                    SimbaImageLoader.displayUnGrayImage(holder.iv_head, bean.getUserId());
                } else {
                    setColorHeadImage(bean, holder);
                }
            }
        }
        return convertView;
    }

    /**
     * A null bitmap or any exception falls back to the text avatar, so a recycled row never keeps
     * the image from its previous member.
     */
    private void setPhoneContactHeadImage(TmMemberBean cb, ViewHolder holder) {
        try {
            if (cb.photoId > 0) {
                Bitmap bitmap = TmCommonCache.getBitmapByPhotoId(cb.getContactId(), ctx);
                if (bitmap != null) {
                    holder.iv_head.setImageBitmap(bitmap);
                } else {
                    setColorHeadImage(cb, holder);
                }

            } else {
                setColorHeadImage(cb, holder);
            }
        } catch (Exception ex) {
            setColorHeadImage(cb, holder);
        }
    }

    private void setColorHeadImage(TmMemberBean cb, ViewHolder holder) {
        SimbaImageLoader.displayTextDrawable(holder.iv_head, cb.getName(), ImageConfig.headerOptions);
    }

    /**
     * Caches the avatar ImageView on the row so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_head;
    }
}
