/*
 * Handles system messages (type 3) and business push messages (type 5), and ignores other types.
 * Each handled message is stored in its DAO, added to the message queue, prompted, and shown as a
 * notification. The UI is also told through a broadcast code, 257 for system messages and 260 for
 * push messages.
 */
package cn.calnotra.im.observer.servernotifymsg;

import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.bean.ServiceNotifyMsg;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.NoticeData2;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.MsgPromptUtil;
import cn.calnotra.util.TextUtil;

import com.google.gson.Gson;

public class ServiceNotifyMsgObserver implements Observer<ServiceNotifyMsg>{

    @Override
    public void update(ServiceNotifyMsg serviceNotifyMsg) {
        if(serviceNotifyMsg == null) {
            return;
        }
        switch (serviceNotifyMsg.type){
            // The raw content is wrapped in a SysMsgBean of type 4 and inserted before it is
            // queued. Then come the broadcast, the prompt and the notification, in that order.
            case 3:// 系统消息
                SysMsgBean bean = new SysMsgBean();
                bean.msgContent = serviceNotifyMsg.content;
                bean.type = 4;
                bean.time = serviceNotifyMsg.time;
                DaoFactory.getInstance().getSysMsgDao().insert(bean);
                MsgQueue.getInstance().attach(bean);
                AotImCallReceiverHandle.sendBroadcast(257);
                MsgPromptUtil.prompt(bean);
                NotificationMsg.getInstance().notificationSysMsg(bean);
                break;
            case 5:// 业务推送消息
                Gson gson = new Gson();
                // Gson maps the content JSON onto BusiMessageBean, and the raw string is kept on
                // the bean before it is inserted.
                BusiMessageBean busiMessage = gson.fromJson(serviceNotifyMsg.content, BusiMessageBean.class);
                busiMessage.setJsonString(serviceNotifyMsg.content);
                DaoFactory.getInstance().getBusiMessageDao().insert(busiMessage);

                PushMessageBean pushMessageBean = new PushMessageBean(busiMessage);
                if(!TextUtil.isEmpty(busiMessage.getMsgType())){
                    // For this message type, the conversation of contact type 6 is removed; the
                    // bean passed to removeContact carries only that type.
                    if("通知公告".equals(busiMessage.getMsgType())){
                        //删除对应会话数据
                        ChatContactBean chatContact = new ChatContactBean();
                        chatContact.type = 6;
                        ChatContactData.getInstance().removeContact(chatContact);
                    }
                }
                MsgPromptUtil.prompt(pushMessageBean);
                MsgQueue.getInstance().attach(pushMessageBean);
                NotificationMsg.getInstance().notificationPushMsg(pushMessageBean);
                // The notice list is updated before the 260 broadcast is sent.
                NoticeData2.getInstance().addNotices(busiMessage);
                AotImCallReceiverHandle.sendBroadcast(260);
                break;
            default:
                break;
        }
        
       
    }

}
