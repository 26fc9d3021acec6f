/*
 * Turns a chat message's "content" JSON array into one or more messages, splitting at each image:
 * text, emoji markers and mentions pile up in one pending message, while each image becomes a
 * message of its own. doParse builds live SimbaChatMessage objects from the inherited event and
 * json state, and records mentions aimed at the current user in ATCacheManager. parseMessage does
 * the same split into RoamingMessageBean objects for a history page. The markers written here
 * ("&<img>id<img>&", " @id ", " @全体成员 ") are the forms that ContentMsgPackageHelper later matches
 * when it splits the text for display.
 */
package cn.calnotra.im.parser.im;

import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.ATCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentMessageParse extends AbstractImMessageParser
{
	private static final String TAG = ContentMessageParse.class.getName();
	
	@Override
	protected void doParse(List<SimbaChatMessage> lst)
	{
		// A null message means nothing is added to lst at all.
		SimbaChatMessage chatMsg = obtainMessage(event);
		if (chatMsg == null)
		{
			return;
		}
		// Each element is either a nested array whose first entry is the type or the text, or a
		// plain string; a missing or empty array yields no message.
		JSONArray contentArray = json.optJSONArray("content");

		if (contentArray != null && contentArray.length() > 0)
		{
			int length = contentArray.length();

			try
			{

				for (int i = 0; i < length; i++)
				{
					try
					{
						// A plain string element makes getJSONArray throw JSONException, which the
						// inner catch turns into text.
						JSONArray item = contentArray.getJSONArray(i);
						if (item != null && item.length() > 0)
						{
							String type = item.optString(0);
							if (TextUtil.isEmpty(type)) 
								continue;

							// Items of any other length take the text branch below, which appends
							// only their first entry.
							if (item.length() == 2) // img,face,at
							{
								String content = item.optString(1);
								if (TextUtil.isEmpty(content)) 
									continue;

								if ("img".equals(type)) // 图片消息
								{
									// 保存之前的文字消息
									if (!TextUtil.isEmpty(chatMsg.mContent))
									{
										// Text gathered so far is sent out as its own message
										// before the image, so the order is kept;
										// [["hi"],["img","u"]] gives a text message with hi, then
										// an image message with u.
										chatMsg.mContent = chatMsg.mContent.trim();
										lst.add(chatMsg);

										chatMsg = obtainMessage(event);
									}

									chatMsg.mMsgType = 2;
									chatMsg.mContent = content;

									lst.add(chatMsg);
									// A fresh message is started so later items never append to
									// the image message.
									chatMsg = obtainMessage(event);
								} 
								else if ("face".equals(type)) // 表情消息
								{
									chatMsg.mMsgType = 1;
									// The emoji id stays inline, wrapped so the helper's EMOJI
									// pattern can find it; face 12 appends &<img>12<img>&.
									chatMsg.mContent += "&<img>"+content+"<img>&";
								} 
								else if ("at".equals(type)) // AT
								{
									chatMsg.mMsgType = 1;
									if ("-1".equals(content)) // @所有人的时候 content为-1
									{
										chatMsg.mContent += " @全体成员 ";
										// A prompt is cached only for a non-sync message from
										// another user in a contact type accepted by isPromptAT;
										// the all-members text is appended either way.
										if (!chatMsg.isSyncMsg() && chatMsg.mFromId != GlobalVarData.getInstance().getCurrentUserId() && isPromptAT(chatMsg))
										{// AT所有人，不是自己发出的，插入一条提示记录，用来提示有人@我
											ATCacheManager.getInstance().put(chatMsg.getContact(),chatMsg);
										
										}
									} else // AT其他人
									{
										// For a named mention the prompt also needs the trimmed
										// mentioned id to equal the current user's simba id
										// written in decimal.
										if (!chatMsg.isSyncMsg() && chatMsg.mFromId != GlobalVarData.getInstance().getCurrentUserId() && isPromptAT(chatMsg)
												&& ("" + GlobalVarData.getInstance().getCurrentSimbaId()).equals(content.trim()))
										{
											ATCacheManager.getInstance().put(chatMsg.getContact(),chatMsg);
										}
										// The trailing space ends the mention for the helper's AT
										// pattern when more text follows; the trim drops it at the end.
										chatMsg.mContent += " @" + content + " ";
									}
								}
							} 
							else
							// 文字
							{
								// This branch leaves mMsgType unchanged, unlike the face, at and
								// plain-string cases, which set it to 1.
								chatMsg.mContent += type;
							}
						}
					}
					catch (JSONException je)
					{
						// If this read throws as well, the outer catch ends the loop early; the
						// finally block still flushes what was gathered.
						String content = contentArray.getString(i);
						chatMsg.mContent += content;
						if (!TextUtil.isEmpty(chatMsg.mContent))
							chatMsg.mMsgType = 1;

						continue;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// However the loop ends, the last pending message is trimmed and added when it is
				// not empty, so text after the last image is kept.
				if (!TextUtil.isEmpty(chatMsg.mContent))
				{
					chatMsg.mContent = chatMsg.mContent.trim();
					lst.add(chatMsg);
				}
			}
		}

	}
	public static boolean isPromptAT(SimbaChatMessage msg)
	{	//这几种类型才提示@哦
		// Only contact types 2, 3 and 4 give a mention prompt; any other type returns false.
		return msg.mContactType == 4 || msg.mContactType == 2 || msg.mContactType == 3;
	}

	/**
	 * Splits the content the same way for roaming history, but an image gets msgType IMAGE_TYPE and text
	 * gets TEXT_TYPE. @ items show a cached nickname, and no prompt is recorded.
	 */
	@Override
	public List<RoamingMessageBean> parseMessage(
			OfflineMessageInfo offlineMessageInfo, JSONObject messageJSON,int page)
	{
		JSONArray contentArray = messageJSON.optJSONArray("content");
		List<RoamingMessageBean> lst = new ArrayList<RoamingMessageBean>();
		// Every piece split out here is built from the same offline record and page.
		RoamingMessageBean roamingMessageInfo = new RoamingMessageBean(offlineMessageInfo,page);
		if (contentArray != null && contentArray.length() > 0)
		{
			int length = contentArray.length();
			try
			{
				for (int i = 0; i < length; i++)
				{
					try
					{
						JSONArray item = contentArray.getJSONArray(i);
						if (item != null && item.length() > 0)
						{
							String type = item.optString(0);
							if (TextUtil.isEmpty(type)) 
								continue;
							if (item.length() == 2) // img,face,at
							{
								String content = item.optString(1);
								if (TextUtil.isEmpty(content)) 
									continue;
								if ("img".equals(type)) // 图片消息
								{
									// 保存之前的文字消息
									if (!TextUtil.isEmpty(roamingMessageInfo.mContent))
									{
										roamingMessageInfo.mContent= roamingMessageInfo.mContent.trim();
										lst.add(roamingMessageInfo);
										roamingMessageInfo = new RoamingMessageBean(offlineMessageInfo,page);
									}

									roamingMessageInfo.msgType = RoamingMessageBean.IMAGE_TYPE;
									roamingMessageInfo.mContent = content;

									lst.add(roamingMessageInfo);
									roamingMessageInfo = new RoamingMessageBean(offlineMessageInfo,page);
								} 
								else if ("face".equals(type)) // 表情消息
								{
									roamingMessageInfo.mContent += "&<img>"+content+"<img>&";
									roamingMessageInfo.msgType = RoamingMessageBean.TEXT_TYPE;
								}
								else if ("at".equals(type)) // AT
								{
									roamingMessageInfo.msgType = RoamingMessageBean.TEXT_TYPE;
									if ("-1".equals(content)) // @所有人的时候 content为-1
									{
										roamingMessageInfo.mContent += " @全体成员 ";
									}
									else
									{
										// The mention is read as a number and looked up in the
										// user cache; a hit appends " @ " and the nickname with no
										// trailing space, while a miss keeps the " @id " form that
										// doParse writes.
										long at_simbaid=RegexUtils.getLong(content);
										UserInfoBean userInfoBean=UserCacheManager.getInstance().getUserInfoBySimbaid(at_simbaid);
										if(userInfoBean!=null)
										{
											roamingMessageInfo.mContent+=" @ "+ userInfoBean.nickname;
										}
										else
										{
											roamingMessageInfo.mContent+=" @"+content+" ";
										}
                                    }
								}
							}
							else
							// 文字
							{
								roamingMessageInfo.mContent += type;
								roamingMessageInfo.msgType = RoamingMessageBean.TEXT_TYPE;
							}
						}
					}
					catch (JSONException je)
					{
						// A plain string element is appended as text, as in doParse.
						String content = contentArray.getString(i);
						roamingMessageInfo.mContent += content;
						roamingMessageInfo.msgType = RoamingMessageBean.TEXT_TYPE;
						continue;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (!TextUtil.isEmpty(roamingMessageInfo.mContent))
				{
					roamingMessageInfo.mContent = roamingMessageInfo.mContent.trim();
					lst.add(roamingMessageInfo);
				}
			}
		}
		// The list is never null; it is empty when the content array is missing or yields no text.
		return lst;
	}

}
