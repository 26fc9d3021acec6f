/*
 * Models one notice announcement filled from server JSON, either by the JSON constructor or by
 * initParam. Both read the same keys, except that initParam skips isAttachment and passes 2 as the
 * default for isReply. Both finish by parsing the recipient string into ReceiveUser entries, which
 * getRecipient turns back into display text. Two notices are equal exactly when their noticeId
 * matches, so lists and sets deduplicate on that id alone.
 */
package cn.calnotra.bean;

import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoticeBean implements Serializable {
	public String accNbr;// 用户登陆的帐号
	public int noticeId;// 通知公告Id
	public String sendUserName;// 发送人名字
	public String title;// 通知公告标题
	public long publishTime;// 发送时间
	public int isRead;// 是否已读，0：未读，1：已读
	public int isReply;// 是否回执，0：不需要，1：已回执，2：未回执（未回执时间+回执原因）
	public String recipientStr;//接受用户字符串
	public List<ReceiveUser> mReceiveList;

	public int noticeType;// 通知类型
	public String content;// 通知内容
	public int canReply;// 是否可以回执，0：不可以，1： 可以
	public int canDelete;// 是否可以删除，0：不可以，1：可以
    public String recipient;//接受用户
	
	public long enterid;
	
	public int isAttachment = 0;// 是否有附件，0:无，1:有
	public boolean isLoad = false;

	public NoticeBean() {
		super();
	}

	/** 判断是否有附件 */
	public boolean isHasAttachment(){
		if(isAttachment == 1){
			return true;
		}
		return false;
	}

	public NoticeBean(JSONObject json) {
		this();
		if (json != null) {
			accNbr = JsonObjecthelper.getString(json, "accNbr");
			noticeId = JsonObjecthelper.getInt(json, "noticeId");
			sendUserName = JsonObjecthelper.getString(json, "userName");
			title = JsonObjecthelper.getString(json, "title");
			publishTime = JsonObjecthelper.getLong(json, "publishTime");
			isRead = JsonObjecthelper.getInt(json, "isRead");
			// isReply and canReply change only when their keys are present; otherwise they keep
			// their current values, which are 0 for a new bean.
			if (json.has("isReply")) {
				isReply = JsonObjecthelper.getInt(json, "isReply");
			}
			noticeType = JsonObjecthelper.getInt(json,"noticeType");
			// The notice body is a page address taken from the htmlUrl key, which
			// getAddTokenContent later extends.
			content = JsonObjecthelper.getString(json, "htmlUrl");
			if (json.has("canReply")) {
				canReply = JsonObjecthelper.getInt(json, "canReply");
			}
			canDelete = JsonObjecthelper.getInt(json, "canDelete");
			recipient = JsonObjecthelper.getString(json, "recipient");
			isAttachment = JsonObjecthelper.getInt(json, "isAttachment");
			analyzReceiveUser();
		}
	}

	/**
	 * 获取添加token之后的内容
	 * @return  添加token之后通告公告内容的地址
	 */
	public String getAddTokenContent() {
		// Given content C, token T and noticeId 7, this gives "C?token=T&noticeId=7&isOld=0". Null
		// or empty content comes back unchanged.
		return (content != null && !"".equals(content)) ? String.format(
				"%s?token=%s&noticeId=%s&isOld=0", content,
				AotImCom.getInstance().getToken(), noticeId) : content;
	}

	/**
	 * 是否可以回复
	 * 
	 * @return
	 */
	public boolean isCanReply() {
		return canReply != 0;
	}

	/** 判断通知公告是否已经回执 */
	public boolean isReply() {
		return isReply != 0;
	}

	/**
	 * 是否可以删除
	 * 
	 * @return
	 */
	public boolean isCanDelete() {
		return canDelete != 0;
	}

	/**
	 * 是否已读
	 * 
	 * @return
	 */
	public boolean isRead() {
		// Only a notice of type 2 with isRead 0 counts as unread; a notice of any other type
		// always reads as read.
		if (isRead != 0 || noticeType != 2) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getRecipient()
	{
		StringBuffer strBuf = new StringBuffer();
		if(mReceiveList != null && mReceiveList.size() > 0)
		{
			for (ReceiveUser receiveUser : mReceiveList) 
			{
				strBuf.append(receiveUser.name);
				// Every name is followed by a full-width space, including the last one, and an
				// empty or null list gives an empty string.
				strBuf.append("　");
			}
		}
		return strBuf.toString();
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof NoticeBean){
			NoticeBean notice = (NoticeBean) o;
			if(notice.noticeId == noticeId){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return noticeId;
	}

	/**
	 * 获取公告回执状态 已回执， 未回执
	 * 
	 * @return
	 */
	public String getReplyStatus() {
		// Only the value 1 reads as replied; 0 and 2 both give the not-replied label.
		return isReply == 1 ? "已回执" : "未回执";
	}


	/**
	 * 通知公告列表初始化数据
	 * 
	 * @param json
	 */
	public void initParam(JSONObject json) {
		if (json != null) {
			accNbr = JsonObjecthelper.getString(json, "accNbr");
			noticeId = JsonObjecthelper.getInt(json, "noticeId");
			sendUserName = JsonObjecthelper.getString(json, "userName");
			title = JsonObjecthelper.getString(json, "title");
			publishTime = JsonObjecthelper.getLong(json, "publishTime");
			isRead = JsonObjecthelper.getInt(json, "isRead");
			if (json.has("isReply")) {
				// Unlike the JSON constructor, this passes 2 to the helper as the default for
				// isReply.
				isReply = JsonObjecthelper.getInt(json, "isReply", 2);
			}
			noticeType = JsonObjecthelper.getInt(json,"noticeType");
			content = JsonObjecthelper.getString(json, "htmlUrl");
			if (json.has("canReply")) {
				canReply = JsonObjecthelper.getInt(json, "canReply");
			}
			canDelete = JsonObjecthelper.getInt(json, "canDelete");
			recipient = JsonObjecthelper.getString(json, "recipient");
			analyzReceiveUser();
		}
	}
	
	
	/**
	 * Splits recipient into entries separated by ";", each in the form "id|name|type"; for
	 * example, "5|A|1;6|B|0" yields two users with ids 5 and 6. Any entry that does not split into
	 * exactly three parts is skipped. When recipient is empty, the existing list is left as it
	 * was; otherwise the list is cleared before it is refilled.
	 */
	public void analyzReceiveUser()
	{
		if(!TextUtil.isEmpty(recipient))
		{
			String[] receiveUsers = recipient.split(";");
			if(receiveUsers != null && receiveUsers.length > 0)
			{
				int length = receiveUsers.length;
				if(mReceiveList == null)
				{
					mReceiveList = new ArrayList<ReceiveUser>();
				}
				else
				{
					mReceiveList.clear();
				}
				
				for (int i = 0; i < length; i++) 
				{
					
					if(!TextUtil.isEmpty(receiveUsers[i]))
					{
						// The bar is escaped because split takes a regular expression, in which a
						// bare "|" would match the empty string.
						String[] array = receiveUsers[i].split("\\|");
						if(array != null && array.length == 3)
						{
							ReceiveUser receiveUser = new ReceiveUser(RegexUtils.getInt(array[0]), array[1], RegexUtils.getInt(array[2]));
							mReceiveList.add(receiveUser);
						}
					}
				}
			}
		}
	}
	
	public String getContent(){
		return content;
	}
	
	/**
	 * Holds one parsed recipient; getRecipient reads only its name.
	 */
	class ReceiveUser implements Serializable
	{
		private int id;
		private String name;
		private int type;
		
		public ReceiveUser()
		{}
		
		public ReceiveUser(int id ,String name , int type)
		{
			this.init(id, name, type);
		}
		
		public void init(int id ,String name , int type)
		{
			this.id = id;
			this.name = name;
			this.type = type;
		}
	}

}
