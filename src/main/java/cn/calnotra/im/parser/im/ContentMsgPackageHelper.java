/*
 * Splits a stored message text back into typed MsgItem pieces for display: plain text becomes type
 * 1, an emoji marker "&<img>id<img>&" becomes type 14 holding the id, and a mention becomes type
 * 15 holding an eight-digit id or "-1" for all members. packageMessage picks the scan from the
 * contact type. Both scans walk the regex matches left to right, sending out the text before each
 * token as its own item, and any text after the last token as a final item.
 */
package cn.calnotra.im.parser.im;

import cn.calnotra.bean.SimbaChatMessage.MsgItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentMsgPackageHelper
{
	/**
	 * One to nine digits between the markers; longer ids stay as plain text.
	 */
	private static final String EMOJI = "&<img>[0-9]{1,9}<img>&";

	/**
	 * Matches exactly eight digits, then whitespace or the end of the text. The whitespace is
	 * part of the match, so it is dropped from the text.
	 */
	private static final String AT = "@[0-9]{8}(?:\\s|$)";

	/**
	 * Like AT, the all-members mention swallows one following whitespace character.
	 */
	private static final String ATALL = "@全体成员(?:\\s|$)";

	/**
	 * Group 1 is a mention, group 2 an emoji and group 3 all members; each match fills exactly one
	 * group.
	 */
	private static final String SIMPLE_ALL = "(" + AT + ")|(" + EMOJI + ")|(" + ATALL + ")";

	/**
	 * Only emoji are split out, so mention text stays inside text items; "hi&<img>5<img>&yo" gives
	 * ("hi",1), ("5",14), ("yo",1), and an empty string gives an empty list.
	 */
	private static List<MsgItem> packageEmojiMessage(String contentText)
	{
		List<MsgItem> resultItems = new ArrayList<>();

		Pattern pattern = Pattern.compile(EMOJI);

		Matcher matcher = pattern.matcher(contentText);

		StringBuffer stringBuild = new StringBuffer();

		int start = 0;

		int end = 0;

		int preEnd = 0;

		try
		{
			while (matcher.find())
			{
				String emoji = matcher.group();

				if (emoji != null)
				{
					start = matcher.start();

					end = matcher.end();

					if (start != preEnd)
					{
						String common = contentText.substring(preEnd, start);
						stringBuild.append(common);
					}

					if (stringBuild.length() > 0)
					{
						MsgItem mItemsData = new MsgItem(stringBuild.toString(), 1);
						resultItems.add(mItemsData);
						stringBuild.delete(0, stringBuild.length());
					}

					// Cuts the six-character marker off each side, leaving only the digits.
					String emoji_id = emoji.substring("&<img>".length(), emoji.length() - "<img>&".length());
					MsgItem mItemsData = new MsgItem(emoji_id, 14);
					resultItems.add(mItemsData);
					preEnd = end;
				}
			}
			// Text after the last match, or the whole string when nothing matched, becomes the
			// final text item.
			if (preEnd != contentText.length())
			{
				String common = contentText.substring(preEnd);
				stringBuild.append(common);
				MsgItem mItemsData = new MsgItem(stringBuild.toString(), 1);
				resultItems.add(mItemsData);
				stringBuild.delete(0, stringBuild.length());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return resultItems;
	}

	public static List<MsgItem> packageMessage(String contentText, int contactType)
	{
		List<MsgItem> resultItems = null;

		// Contact types 1 and 7 get emoji splitting only, so their mentions stay plain text; every
		// other type also splits out mentions.
		if (1 == contactType || contactType == 7)
		{
			resultItems = packageEmojiMessage(contentText);
		} else
		{
			resultItems = packageAllMessage(contentText);

		}
		return resultItems;

	}

	/**
	 * 包装一条消息
	 * 
	 * @param contentText
	 *            消息本体
	 */
	public static List<MsgItem> packageAllMessage(String contentText)
	{

		List<MsgItem> resultItems = new ArrayList<>();

		Pattern pattern = Pattern.compile(SIMPLE_ALL);

		Matcher matcher = pattern.matcher(contentText);

		StringBuffer stringBuild = new StringBuffer();

		int start = 0;

		int end = 0;

		int preEnd = 0;

		try
		{
			while (matcher.find())
			{
				String at = matcher.group(1);

				String emoji = matcher.group(2);

				String atAll = matcher.group(3);

				if (at != null)
				{
					start = matcher.start(1);

					end = matcher.end(1);

					if (start != preEnd)
					{
						String common = contentText.substring(preEnd, start);
						stringBuild.append(common);
					}

					if (stringBuild.length() > 0)
					{
						MsgItem mItemsData = new MsgItem(stringBuild.toString(), 1);
						resultItems.add(mItemsData);
						stringBuild.delete(0, stringBuild.length());
					}

					// Characters 1 to 8 are the digits after @, so the matched trailing space is
					// dropped; "@12345678 hi" gives ("12345678",15), then ("hi",1).
					String simba_id = at.substring(1, 9);
					MsgItem mItemsData = new MsgItem(simba_id, 15);
					resultItems.add(mItemsData);
					preEnd = end;
				} else if (atAll != null)
				{
					start = matcher.start(3);

					end = matcher.end(3);

					if (start != preEnd)
					{
						String common = contentText.substring(preEnd, start);
						stringBuild.append(common);
					}

					if (stringBuild.length() > 0)
					{
						MsgItem mItemsData = new MsgItem(stringBuild.toString(), 1);
						resultItems.add(mItemsData);
						stringBuild.delete(0, stringBuild.length());
					}

					// All-members mentions carry -1, the value the content parser receives for
					// them.
					String simba_id = "-1";
					MsgItem mItemsData = new MsgItem(simba_id, 15);
					resultItems.add(mItemsData);
					preEnd = end;
				} else if (emoji != null)
				{
					start = matcher.start(2);

					end = matcher.end(2);

					if (start != preEnd)
					{
						String common = contentText.substring(preEnd, start);
						stringBuild.append(common);
					}

					if (stringBuild.length() > 0)
					{
						MsgItem mItemsData = new MsgItem(stringBuild.toString(), 1);
						resultItems.add(mItemsData);
						stringBuild.delete(0, stringBuild.length());
					}

					String emoji_id = emoji.substring("&<img>".length(), emoji.length() - "<img>&".length());
					MsgItem mItemsData = new MsgItem(emoji_id, 14);
					resultItems.add(mItemsData);
					preEnd = end;
				}
			}
			if (preEnd != contentText.length())
			{
				String common = contentText.substring(preEnd);
				stringBuild.append(common);
				MsgItem mItemsData = new MsgItem(stringBuild.toString(), 1);
				resultItems.add(mItemsData);
				stringBuild.delete(0, stringBuild.length());
			}
		}
		catch (Exception e)
		{
			// On an exception, the items built so far are returned.
			e.printStackTrace();
		}
		return resultItems;
	}
}
