/*
 * Seeds the local business-message store with built-in helper entries the first time it runs for
 * the current account. initSimbaTeam defers the work into an RxJava Observable subscribed on the
 * computation scheduler, so the caller returns at once and the preference and database work runs
 * off the calling thread. A per-account first-run flag gates everything. Boolean resources decide
 * whether the user-guide and common-problem entries are created, and a file-assistant entry is
 * then recreated if its own flag is set or none exists.
 */
package cn.calnotra.util;

import cn.fxtone.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.im.msg.MsgQueue;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class SimbaTeamUtil {

    public static void initSimbaTeam(){
        Observable.defer(new Func0<Observable<Void>>() {

            @Override
            public Observable<Void> call() {
                // Both preference keys end with the current account id, so each account has its
                // own flags; the default true makes an unset key count as a first run.
                boolean isFirst = SharePrefs.get(SimbaApplication.mContext, "isFirstSimbaTeam" + GlobalVarData.getInstance().getCurrentSimbaId(), true);
                if(!isFirst){
                    // Returns before any other step, including the file-assistant check, so that
                    // check runs only on a first run.
                    return Observable.just(null);
                }
                // The flag is cleared before the inserts, so if a later step throws, these entries
                // are not retried on the next call.
                SharePrefs.set(SimbaApplication.mContext, "isFirstSimbaTeam" + GlobalVarData.getInstance().getCurrentSimbaId(), false);
                if (SimbaApplication.mContext.getResources().getBoolean(R.bool.is_show_user_help)) {
                    BusiMessageBean guideBean = new BusiMessageBean();
                    guideBean.setSendTime(System.currentTimeMillis());
                    guideBean.setMsgType(SimbaApplication.mContext.getString(R.string.simba_secretary));
                    guideBean.setMsgTypeImgUrl("simba_help_iv");
                    guideBean.setUiType(1);
                    guideBean.setIsShow(1);
                    guideBean.setTitle(SimbaApplication.mContext.getString(R.string.simba_user_guide));
                    guideBean.setImageUrl("userguide_banner1");
                    guideBean.setContext(SimbaApplication.mContext.getString(R.string.simba_user_guide_content));
                    // Detail link is the server-configured guide URL followed by "?date=" and the
                    // send time formatted as yyyy-MM-dd.
                    guideBean.setDetailUrl(AotImCom.getInstance().IMDReadServerConfigString(AotImUrlConstant.MB_USER_GUIDE_URL, "") + "?date=" + new SimpleDateFormat("yyyy-MM-dd").format(guideBean.getSendTime()));
                    // Stored first, then attached to MsgQueue as a PushMessageBean wrapping the
                    // same bean.
                    DaoFactory.getInstance().getBusiMessageDao().insert(guideBean);
                    PushMessageBean guideMessageBean = new PushMessageBean(guideBean);
                    MsgQueue.getInstance().attach(guideMessageBean);
                }
                // Same shape as the guide entry; only the resource flag, title, banner, content
                // text and config key differ.
                if (SimbaApplication.mContext.getResources().getBoolean(R.bool.is_show_normal_problem)) {
                    BusiMessageBean problemBean = new BusiMessageBean();
                    problemBean.setSendTime(System.currentTimeMillis());
                    problemBean.setMsgType(SimbaApplication.mContext.getString(R.string.simba_secretary));
                    problemBean.setMsgTypeImgUrl("simba_help_iv");
                    problemBean.setUiType(1);
                    problemBean.setIsShow(1);
                    problemBean.setTitle(SimbaApplication.mContext.getString(R.string.simba_common_problem));
                    problemBean.setImageUrl("userguide_banner2");
                    problemBean.setContext(SimbaApplication.mContext.getString(R.string.simba_common_problem_content));
                    problemBean.setDetailUrl(AotImCom.getInstance().IMDReadServerConfigString(AotImUrlConstant.MB_PUSHMSG_GUIDE_URL, "") + "?date=" + new SimpleDateFormat("yyyy-MM-dd").format(problemBean.getSendTime()));
                    DaoFactory.getInstance().getBusiMessageDao().insert(problemBean);
                    PushMessageBean problemMessageBean = new PushMessageBean(problemBean);
                    MsgQueue.getInstance().attach(problemMessageBean);
                }
                List<BusiMessageBean> busiMessageBeen = DaoFactory.getInstance().getBusiMessageDao().search(SimbaApplication.mContext.getString(R.string.file_assistant));
                boolean isFirstFile = SharePrefs.get(SimbaApplication.mContext, "isFirstFileAssistant" + GlobalVarData.getInstance().getCurrentSimbaId(), true);
                // Either a still-set flag or no stored entry of this type triggers recreation.
                if(isFirstFile || busiMessageBeen == null || busiMessageBeen.size() == 0) {
                    SharePrefs.set(SimbaApplication.mContext, "isFirstFileAssistant" + GlobalVarData.getInstance().getCurrentSimbaId(), false);
                    BusiMessageBean bean = new BusiMessageBean();
                    bean.setSendTime(System.currentTimeMillis());
                    bean.setMsgType(SimbaApplication.mContext.getString(R.string.file_assistant));
                    bean.setMsgTypeImgUrl("default_file_transfer");
                    bean.setUiType(1);
                    bean.setIsShow(1);
                    // Existing entries of this type are deleted before one new entry is inserted;
                    // unlike the two entries above, this one is not attached to MsgQueue.
                    DaoFactory.getInstance().getBusiMessageDao().deleteByType(SimbaApplication.mContext.getString(R.string.file_assistant));
                    DaoFactory.getInstance().getBusiMessageDao().insert(bean);
                }

                // Emits a single null item so the subscriber's onNext runs once.
                return Observable.just(null);
            }
        }).subscribeOn(Schedulers.computation())
           .subscribe(new Action1<Void>() {
               @Override
               public void call(Void v) {
               }
           }, new Action1<Throwable>() {
               // Passing an error action, even an empty one, keeps RxJava 1 from raising
               // OnErrorNotImplementedException when the deferred work throws; the throwable is
               // dropped.
               @Override
               public void call(Throwable throwable) {
               }
           });
    }

}
