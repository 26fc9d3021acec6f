/*
 * Handles the result of a message recall request. A cancelable progress dialog is built when the
 * subscription starts and is dismissed on completion, error or result. On a result with code 200,
 * the stored message is reloaded by id, rewritten as a recall notice, passed to
 * RecallMessageManager.stopRecallMessage and saved back, and the chat contact list is refreshed. A
 * RecallMessageEvent is then posted with status 1, or with -1 when the result is null or has
 * another code.
 */
package pro.simba.domain.interactor.im.subscriber;

import android.content.Context;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.event.RecallMessageEvent;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.manager.message.RecallMessageManager;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.types.SessionType;

public class RecallMsgSubscriber extends DefaultSubscriber<BaseResult> {

    /**
     * Set in onStart and nulled by onDismissDialog, so it is null outside an active request.
     */
    ProgressDialogBuilder pDialog;

    String msgid;
    int sessionid;
    SessionType sessionType;
    Context context;

    /**
     * The id, session id and session type go unchanged into every posted RecallMessageEvent, so
     * listeners can match it even when no stored message is found.
     */
    public RecallMsgSubscriber(String msgid, int sessionid, SessionType type, Context context){
        super();
        this.msgid = msgid;
        this.sessionid = sessionid;
        this.sessionType = type;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        pDialog = new ProgressDialogBuilder(context,R.color.status_bar_gray);
        pDialog.isCancelable(true).isCancelableOnTouchOutside(true);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        onDismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        onDismissDialog();
    }

    @Override
    public void onNext(BaseResult result) {
        super.onNext(result);
        onDismissDialog();

        // Loaded before the result is checked so the failure event also carries the stored
        // message, which is null if no row has this id.
        SimbaChatMessage msg = MessageItemMapper.transformMessageItem(DaoFactory.getInstance().getMessageItemDao().search(msgid));

        // Only code 200 counts as success; a null result falls through to the failure event.
        if(result != null && result.getResultCode() == 200){
            if(msg != null) {
                // The message is kept but becomes type 8 with fixed notice text, rather than being
                // deleted.
                msg.mMsgType = 8;
                msg.mContent = "你撤回了一条消息";
            }

            RecallMessageManager.stopRecallMessage(msg);

            DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
            if (msg != null) {
                ChatContactData.getInstance().replaceContact(msg.getContact());
            }
            ChatContactData.getInstance().initChatContacts();

            // Status 1 marks a successful recall and -1 a failed one.
            EventBus.getDefault().post(new RecallMessageEvent(msg, 1, msgid, sessionid, sessionType));
        }else{

            EventBus.getDefault().post(new RecallMessageEvent(msg, -1, msgid, sessionid, sessionType));
        }

        onDismissDialog();
    }

    /**
     * The null check and reset make repeated calls harmless, as onNext calls this twice and
     * onCompleted may call it again.
     */
    private void onDismissDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
