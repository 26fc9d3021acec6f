/*
 * Wraps a notice as a chat-list message, built either from an old-style NoticeBean or from a
 * BusiMessageBean, and shows it to the chat list through a cached ChatContactBean. The
 * isOldVersion flag decides identity: old notices match by noticeId and new ones by id.
 */
package cn.calnotra.bean;

import cn.calnotra.im.util.GeneratorMsgIdUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 通知公告消息实体类
 */
public class NoticeMsgBean extends MessageBean implements Serializable{

	public String id;

	public String title;//标题

	public String content;//通知公告内容
	
	public long publishTime;//发送时间

	public int noticeId;//通知公告noticeId
	
	private Date time;
	
	private ChatContactBean contact = null;
	
	public int noticeMsgType;//聊天界面使用type
	
	public String sendType;//标示是普通通知还是系统通知
	
	public String msgTypeUrl;
	
	public NoticeMsgBean() {
		// This is the only constructor that assigns a generated id; the NoticeBean constructor
		// leaves id null.
		id = GeneratorMsgIdUtil.generator();
	}
	
	public NoticeMsgBean(NoticeBean notice) {
		if(notice != null) {
			title = notice.title;
			content = notice.content;
			publishTime = notice.publishTime;
			noticeId = notice.noticeId;
			noticeMsgType = 6;
			sendType = "通知公告";
		}
	}

	public NoticeMsgBean(BusiMessageBean noticeBean)
	{
		id = noticeBean.getBusId();
		title = noticeBean.getTitle();
		content = noticeBean.getContext();
		publishTime = noticeBean.getSendTime();
		// Field initializers run before constructor bodies, so isOldVersion starts as true and
		// this assignment turns the bean into a new-style one.
		isOldVersion = false;
		noticeMsgType = 9;
		sendType = noticeBean.getMsgType();
		msgTypeUrl = noticeBean.getMsgTypeImgUrl();
	}
	
	/**
	 * 是否是旧版通知公告
	 */
	public boolean isOldVersion = true;
	
	@Override
	public boolean equals(Object o) {
		// Old-version beans compare by noticeId; beans built from a BusiMessageBean compare by id.
		if(o instanceof NoticeMsgBean){
			NoticeMsgBean noticeMsg = (NoticeMsgBean) o;
			if(!this.isOldVersion || !noticeMsg.isOldVersion){
				return noticeMsg.isOldVersion == this.isOldVersion
						&& (id == null ? noticeMsg.id == null : id.equals(noticeMsg.id));
			}
			if(noticeMsg.noticeId == this.noticeId){
				return true;
			}
		}
		return false;
	}
	
	
	@Override
	public int hashCode() {
		// Uses noticeId for old beans and for any bean whose id is null; otherwise it uses the
		// id's hash.
		return (isOldVersion || id == null) ? noticeId : id.hashCode();
	}
	
	

	public ChatContactBean getContact() {
		return getContact(false);
	}

	@Override
	public ChatContactBean getContact(boolean isNew) {
		// The contact is built once and cached; pass true to rebuild it after fields change.
		if(contact == null || isNew){
			contact = new ChatContactBean();
			contact.time = publishTime;
			contact.content = title;
			contact.type = noticeMsgType;
			contact.contactName = sendType;
			contact.msgTypeUrl = msgTypeUrl;
            if (sendType!=null && !sendType.equals("")) {
            	// Every notice with the same sendType gets the same session id.
            	contact.sessionId = sendType.hashCode() ;
            }
	
		}
		return contact;
	}
	
	

	@Override
	public String getContent() {
		return title;
	}

	@Override
	public long getSenderTime() {
		return publishTime;
	}
	
	public Date getTime() {
		// The Date is cached on the first call, so a later change to publishTime is not reflected.
		if (time == null) {
			time = new Date(publishTime);
		}
		return time;
	}

}
