/*
 * Forces the app back to a logged-out state after a kick-out. kitout sets the isKitout flag, turns
 * off auto-login, blanks the stored account's password, token and private key and saves it. It
 * then clears offline-message status, VoIP login, the float view, notifications and in-memory
 * data, and posts AppBackRunningNotifiEvent(false). In a finally block, unless isFromLoginActivity
 * is set, it clears the activity stack and opens LoginActivity with the reason, unless the login
 * screen is already on top. One eagerly created instance is shared.
 */
package pro.simba.domain.manager.login;

import android.content.Intent;

import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.OfflineMsgGetStatusCache;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.StackManager;
import cn.calnotra.view.MyFloatView;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.common.bean.AccountTable;

public class KitoutManager {

    private static final KitoutManager ourInstance = new KitoutManager();

    public static KitoutManager getInstance() {
        return ourInstance;
    }

    /**
     * Set to true by kitout; nothing here resets it.
     */
    public boolean isKitout = false;

    private KitoutManager() {
    }

    /**
     * @param remark 踢出原因
     */
    public void kitout(String remark) {
        // Uses the path that clears the activity stack and opens the login screen.
        kitout(remark, false);
    }

    public void kitout(String remark, boolean isFromLoginActivity) {
        isKitout = true;

        SharePrefs.setAutoLogin(SimbaApplication.mContext, false);

        AccountTable ac = GlobalVarData.getInstance().getAccount();

        // Only an account with a nonzero user id is rewritten, so its credentials are cleared in
        // the database as well as in memory.
        if (ac != null && ac.getUserId() != 0) {
            ac.setPassword("");
            ac.setAutoLogin(0);
            ac.setToken("");
            ac.setPrivateKey("");
            DaoFactory.getInstance().getAccountDao().insert(ac);
        }

        // Because of try/finally, the navigation below still runs if a teardown step throws.
        try {
            OfflineMsgGetStatusCache.clear();//清除缓存

            //注销电话
            OptToMainServiceTool.voipLogout();

            //悬浮窗
            MyFloatView.destroyView();

            //清理通知
            NotificationMsg.getInstance().cancelNotifyAll();

            //数据清理
            GlobalVarData.getInstance().clearMemory();

            SharePrefs.setAutoLogin(SimbaApplication.mContext, false);

            EventBus.getDefault().post(new AppBackRunningNotifiEvent(false));

            GlobalVarData.getInstance().setEmptyAccount();
        } finally {
            // With isFromLoginActivity true, the stack is left alone and no screen is opened.
            if (!isFromLoginActivity) {
                StackManager.clear();
                String className = PackUtils.getTopActivity(SimbaApplication.mContext);
                // The stack is cleared before this check. Returning from inside finally also
                // discards any exception thrown in the try block.
                if (className != null && className.contains("LoginActivity")) {//如果再登录界面就不跳转
                    return;
                }
                Intent intent = new Intent(SimbaApplication.mContext, LoginActivity.class);
                // NEW_TASK is required because the application context, not an activity, starts
                // the screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("param", 1);
                // remark carries the kick-out reason to the login screen.
                intent.putExtra("remark", remark);
                SimbaApplication.mContext.startActivity(intent);
            }
        }
    }


}
