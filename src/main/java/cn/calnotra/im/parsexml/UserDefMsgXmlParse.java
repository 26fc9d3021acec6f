/*
 * Turns the XML body of user-defined IM notices about groups, discussions, friend groups and
 * friends into beans or ids. Every method takes the same path: getRecordElement from XmlParseBase
 * finds the first ud_msg element and returns its first child element. That child's attributes are
 * then read either by a bean's own init or parse method or directly here. When no such element
 * exists, the friend-group and create methods return null and the id methods return 0, while the
 * join, add-friend and move methods still return an empty new bean.
 */
package cn.calnotra.im.parsexml;

import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.util.RegexUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UserDefMsgXmlParse extends XmlParseBase
{
	/**
	 * For a non-null Element the node-type check always holds, so the null test is what decides;
	 * reading the attributes is left to GroupBean.parseCreateGroupByD2DMsg.
	 */
	public static GroupBean parseCreateGroup(String xmlStr)
	{
		GroupBean groupBean = null;
		Element element = getRecordElement(xmlStr,"ud_msg");
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE)
		{
			groupBean = new GroupBean();
			groupBean.parseCreateGroupByD2DMsg(element);
		}
		return groupBean;
	}
	
	public static GroupBean parseCreateDiscussion(String xmlStr)
	{
		GroupBean groupBean = null;
		Element element = getRecordElement(xmlStr,"ud_msg");
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE)
		{
			groupBean = new GroupBean();
			groupBean.parseDiscussionByD2DMsg(element);
		}
		return groupBean;
	}
	
	public static FriendGroupBean parseCreateFriendGroup(String xmlStr)
	{
		FriendGroupBean friendGroupBean = null;
		Element element = getRecordElement(xmlStr,"ud_msg");
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE)
		{
			friendGroupBean = new FriendGroupBean();
			friendGroupBean.initFriendGroup(element);
		}
		return friendGroupBean; 
	}
	
	public static FriendGroupBean parseModfiyFriendGroupName(String xmlStr)
	{
		FriendGroupBean friendGroupBean = null;
		Element element = getRecordElement(xmlStr,"ud_msg");
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE)
		{
			friendGroupBean = new FriendGroupBean();
			friendGroupBean.initModifyName(element);
		}
		return friendGroupBean; 
	}
	
	public static int parseDeleteGroup(String xmlStr)
	{
		int groupId = 0;
		Element element = getRecordElement(xmlStr,"ud_msg");
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE)
		{
			// An absent tribe_id gives the DOM empty string, which is passed to RegexUtils.getInt
			// unchanged.
			groupId = RegexUtils.getInt(element.getAttribute("tribe_id"));
		}
		return groupId;
	}

	public static GroupBean parseJoinGroup(String xmlStr)
	{
		Element element = getRecordElement(xmlStr,"ud_msg");
		// The bean is built before the element check, so callers get a non-null GroupBean even for
		// blank or malformed XML.
		GroupBean groupBean = new GroupBean();
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE)
		{
			groupBean.parseJoinGroup(element);
		}
		return groupBean;
	}
	
	public static FriendRelationBean parseAddFriendResult(String xmlStr){
		Element element = getRecordElement(xmlStr,"ud_msg");
		FriendRelationBean fr=new FriendRelationBean();
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE){
			fr.parseAddFriendResultXml(element);
		}
		return fr;
	}
	
	public static FriendRelationBean parseMoveFriendResult(String xmlStr){
		Element element = getRecordElement(xmlStr,"ud_msg");
		FriendRelationBean fr=new FriendRelationBean();
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE){
			// Integer.valueOf rejects an absent attribute's empty string with a
			// NumberFormatException, which is not caught here and reaches the caller.
			fr.fgid=Integer.valueOf(element.getAttribute("new_group_id"));
			int userSimbaId=Integer.valueOf(element.getAttribute("buddy_id"));
			// The message carries the buddy's simba id, and the stored user id is whatever the
			// UserCacheManager singleton maps it to.
			fr.userid=UserCacheManager.getInstance().getUserIdBySimbaId(userSimbaId);
		}
		
		return fr;
	}
	
	
	public static long parseDeleteFriendResult(String xmlStr){
		long userId=0;
		Element element = getRecordElement(xmlStr,"ud_msg");
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE){
			// This method reads buddy_user_id, where the move result reads buddy_id, and returns 0
			// when no element is found.
			int userSimbaId=Integer.valueOf(element.getAttribute("buddy_user_id"));
			userId=UserCacheManager.getInstance().getUserIdBySimbaId(userSimbaId);
		}
		return userId;
	}
	
	public static int parseQutiGroup(String xmlStr)
	{
		int groupId = 0;
		Element element = getRecordElement(xmlStr,"ud_msg");
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE)
		{
			groupId = RegexUtils.getInt(element.getAttribute("tribe_id"));
		}
		return groupId;
	}
	
	public static int parseQuitDiscussion(String xmlStr)
	{
		int groupId = 0;
		Element element = getRecordElement(xmlStr,"ud_msg");
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE)
		{
			// Discussions use temp_tribe_id where groups use tribe_id; that attribute is the only
			// difference from parseQutiGroup.
			groupId = RegexUtils.getInt(element.getAttribute("temp_tribe_id"));
		}
		return groupId;
	}
	
	public static FriendGroupBean parseDeleteFriendGroup(String xmlStr)
	{
		FriendGroupBean friendGroupBean = null;
		Element element = getRecordElement(xmlStr,"ud_msg");
		if(element!=null && element.getNodeType() == Node.ELEMENT_NODE)
		{
			friendGroupBean = new FriendGroupBean();
			// Deletion reuses initFriendGroup, the same reader that parseCreateFriendGroup uses.
			friendGroupBean.initFriendGroup(element);
		}
		return friendGroupBean;
	}
}
