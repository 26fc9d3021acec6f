/*
 * Static helpers that open teleconference screens. The history screen is opened after resetting
 * TmCache's start-of-conference data. The member picker is opened for a result in one of two
 * modes: inviting new members into the current conference, or editing the member list before a
 * conference starts. The context must be an Activity, because it is cast to one before
 * startActivity is called.
 */
package cn.calnotra.activitys.teleconference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.teleconference.api.beans.TmMemberStatusInfo;
import cn.calnotra.activitys.teleconference.history.HistoryActivity;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.selectmember.adapter.SelectTmMemberActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
*多人会议的工具类
*/

public class TmActivityUtil {

    /**
     * 跳转到历史记录
     * @param context
     */
    public static void toTmHistoryActivity(Context context) {
        if (context != null) {
            // Both TmCache lists are re-initialised before navigating, so the history screen
            // starts without leftover picks.
            TmCache.initContactBeansForStartTm();
            TmCache.initChooseTmPersonData();

            Intent it = new Intent(context, HistoryActivity.class);
            ((Activity) context).startActivity(it);
        }
    }

    /***
     * 跳转到选择前参会人员页面
     *
     * @param isForInviteNew 是否是邀请参会人员
     */
    public static void toSelectTmMemberActivityForResult(Activity context,
                                                         boolean isForInviteNew) {
        if (context != null) {

            List<TmMemberBean> list_selected = null;
            if (isForInviteNew) {
                // The current member list is snapshotted while holding TmCurrentState's lock, so
                // the copy is not taken in the middle of an update. The chosen-person list is then
                // cleared, so invite mode starts with nothing preselected.
                synchronized (TmCurrentState.getInstance().lock) {
                    TmCache.setTempCurrentMemberStatusInfos(TmCurrentState.getInstance().getCurrentMemberStatusInfos());
                }
                TmCache.getChooseTmPersonData().clear();
            } else
                list_selected = TmCache.getChooseTmPersonData();


            Intent intent = new Intent();
            intent.setClass(context, SelectTmMemberActivity.class);

            ArrayList<SelectMemberItem> list_item = new ArrayList<SelectMemberItem>();
            ArrayList<SelectMemberItem> disableListUser = new ArrayList<SelectMemberItem>();

            // Invite mode sends the snapshot of current members under enable_select_items, with
            // requestCode extra 1.
            if (isForInviteNew) {
                List<TmMemberStatusInfo> list_in = TmCache.getTemp_currentMemberStatusInfos();
                if (list_in != null)
                    for (TmMemberStatusInfo info : list_in)
                        disableListUser.add(SelectMemberItem.createByTmMemberStatusInfo(info));

                intent.putExtra("requestCode", 1);
                intent.putParcelableArrayListExtra("enable_select_items", disableListUser);
            } else {
                if (list_selected != null)
                    for (TmMemberBean person : list_selected)
                        list_item.add(SelectMemberItem.createByTmMemberBean(person));

                // Edit mode preselects the previously chosen people under select_items. It also
                // sends the current user and an item carrying the current attend number under
                // enable_select_items, with requestCode extra 2.
                disableListUser.add(SelectMemberItem.createUserMember(GlobalVarData.getInstance().getUserid()));
                SelectMemberItem bean = SelectMemberItem.createEmptyItem_CUSTOM_TYPE();
                bean.number = TmCurrentState.getInstance().getCurrentTmAttendNumber();
                disableListUser.add(bean);
                intent.putParcelableArrayListExtra("enable_select_items", disableListUser);
                intent.putParcelableArrayListExtra("select_items", list_item);
                intent.putExtra("requestCode", 2);
            }

            intent.putExtra("contact_type", 3);
            intent.putExtra("isforresult", isForInviteNew);

            // The actual request code is always 0. The picker's mode is carried only by the
            // requestCode and isforresult extras.
            context.startActivityForResult(intent, 0);

        }
    }


    private static List<WeakReference<Activity>> stack = new ArrayList<WeakReference<Activity>>();
}
