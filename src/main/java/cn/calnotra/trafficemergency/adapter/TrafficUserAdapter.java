/*
 * Binds each TrafficUserBean to a user row: the name, an operation icon driven by getUserOpera, a
 * status badge driven by getUserStatus, and an avatar. Clicking the operation icon posts a
 * TrafficUserEvent.RefreshUserEvent on the default EventBus, so subscribers there react; the
 * adapter changes no data itself.
 */
package cn.calnotra.trafficemergency.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.trafficemergency.bean.TrafficUserBean;
import cn.calnotra.trafficemergency.support.TrafficUserEvent;
import cn.calnotra.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrafficUserAdapter extends BaseQuickAdapter<TrafficUserBean> {

    public TrafficUserAdapter(List<TrafficUserBean> data) {
        super(R.layout.traffic_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TrafficUserBean trafficUserBean) {
        baseViewHolder.setText(R.id.traffic_user_name_tv, trafficUserBean.getUserName());
        ImageView userOperaIv = baseViewHolder.getView(R.id.traffic_user_opera_iv);
        ImageView userSpeakingIv = baseViewHolder.getView(R.id.traffic_user_speaking_iv);
        ImageView userStatusIv = baseViewHolder.getView(R.id.traffic_user_status_iv);
        ImageView userAvatarIv = baseViewHolder.getView(R.id.traffic_user_header_iv);
        // Opera 1 shows the looping speaking animation, 2 shows the clickable operation icon, and
        // any other value hides both; every branch sets both visibilities because rows are
        // recycled.
        if (trafficUserBean.getUserOpera() == 1) {
            userSpeakingIv.setVisibility(View.VISIBLE);
            // The cast assumes the layout gives this ImageView an AnimationDrawable; any other
            // drawable throws ClassCastException here.
            AnimationDrawable ad = (AnimationDrawable) userSpeakingIv.getDrawable();
            ad.setOneShot(false);
            ad.start();
            userOperaIv.setVisibility(View.GONE);
        } else if (trafficUserBean.getUserOpera() == 2) {
            userOperaIv.setVisibility(View.VISIBLE);
            userSpeakingIv.setVisibility(View.GONE);
        } else {
            userOperaIv.setVisibility(View.GONE);
            userSpeakingIv.setVisibility(View.GONE);
        }


        // Statuses 4, 5, 6 and 7 each pick their own badge drawable; any other value hides the
        // badge so a recycled row loses its old one.
        if (trafficUserBean.getUserStatus() == 6) {
            userStatusIv.setImageResource(R.drawable.traffic_refuse);
            userStatusIv.setVisibility(View.VISIBLE);
        } else if (trafficUserBean.getUserStatus() == 5) {
            userStatusIv.setImageResource(R.drawable.traffic_waiting);
            userStatusIv.setVisibility(View.VISIBLE);
        } else if (trafficUserBean.getUserStatus() == 4) {
            userStatusIv.setImageResource(R.drawable.traffic_leave);
            userStatusIv.setVisibility(View.VISIBLE);
        } else if (trafficUserBean.getUserStatus() == 7) {
            userStatusIv.setImageResource(R.drawable.traffic_status_recall);
            userStatusIv.setVisibility(View.VISIBLE);
        } else {
            userStatusIv.setVisibility(View.GONE);
        }

        // With no avatar URL, the image is loaded by user id instead of by URL.
        if (TextUtil.isEmpty(trafficUserBean.getAvatarUrl())) {
            SimbaImageLoader.displayBigUnGrayImage(userAvatarIv, trafficUserBean.getUserId());
        } else {
            SimbaImageLoader.displayImage(userAvatarIv, trafficUserBean.getAvatarUrl(), ImageConfig.headerOptions);
        }

        // The listener is replaced on every bind, so a recycled row never fires for its previous
        // user; the opera value is checked again at click time and the event is posted only if it
        // is still 2.
        userOperaIv.setOnClickListener(view -> {
            if (trafficUserBean.getUserOpera() == 2) {
                TrafficUserEvent.RefreshUserEvent event = new TrafficUserEvent.RefreshUserEvent(trafficUserBean.getUserId(), 5, 0);
                EventBus.getDefault().post(event);
            }
        });
    }
}
