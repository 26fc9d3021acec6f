/*
 * Holds the shared static state for setting up a teleconference. The start list is rebuilt by
 * initContactBeansForStartTm, which also resets the created time and picks the current user's
 * attend number. initChooseTmPersonData then copies that list into a chooser list for editing, and
 * getParams turns the start list into creation parameters. Both treat index 0 as the current user,
 * so initContactBeansForStartTm must run first. A member-status list is also parked here between
 * calls.
 */
package cn.calnotra.activitys.teleconference;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberStatusInfo;
import cn.calnotra.activitys.teleconference.api.createconference.CreateConferenceParams;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.TmContactRecordBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.Contact;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TmCache
{

	/**
	 * Start list: after initContactBeansForStartTm, index 0 is the current user and later entries
	 * are invited members.
	 */
	private static List<TmMemberBean> lst_bean_forstartTm = new ArrayList<TmMemberBean>();
	/**
	 * Chooser list, edited by the remove, contain and add methods below, which match entries by
	 * phone number alone.
	 */
	private static List<TmMemberBean> lst_bean_forChooseTmPerson = new ArrayList<TmMemberBean>();

	public static Map<String, Integer> map_numberToImgRes_MemberStatusInfos = new HashMap<String, Integer>();

	private static List<TmMemberStatusInfo> temp_currentMemberStatusInfos = null;

	/**
	 * Copies the start list into the chooser list without its first entry (the current user). The
	 * start list is empty while the current user is not loaded.
	 */
	public static void initChooseTmPersonData()
	{
		lst_bean_forChooseTmPerson.clear();

		lst_bean_forChooseTmPerson.addAll(lst_bean_forstartTm);
		if (!lst_bean_forChooseTmPerson.isEmpty())
			lst_bean_forChooseTmPerson.remove(0);
	}

	public static void setTempCurrentMemberStatusInfos(List<TmMemberStatusInfo> data)
	{
		// Keeps the caller's list reference, so later changes to that list show through the
		// getter; passing null clears it.
		TmCache.temp_currentMemberStatusInfos = data;
	}

	public static List<TmMemberStatusInfo> getTemp_currentMemberStatusInfos()
	{
		return temp_currentMemberStatusInfos;
	}

	public static List<TmMemberBean> getChooseTmPersonData()
	{
		return lst_bean_forChooseTmPerson;
	}

	public static boolean removeOneFromChooseTmPersonList(TmMemberBean bean)
	{

		boolean result = false;

		for (int i = 0; i < lst_bean_forChooseTmPerson.size(); i++)
		{

			TmMemberBean TmMemberBean = lst_bean_forChooseTmPerson.get(i);

			// Linear search in which only the first entry with an equal phone number is removed;
			// equals is called on the listed entry's number, so listed numbers must be non-null.
			if (TmMemberBean.getPhoneNum().equals(bean.getPhoneNum()))
			{
				lst_bean_forChooseTmPerson.remove(i);

				result = true;
				break;
			}
		}

		return result;
	}

	public static boolean isChooseTmPersonListContain(TmMemberBean bean)
	{
		boolean isContain = false;

		for (int i = 0; i < lst_bean_forChooseTmPerson.size(); i++)
		{

			TmMemberBean TmMemberBean = lst_bean_forChooseTmPerson.get(i);

			if (TmMemberBean.getPhoneNum().equals(bean.getPhoneNum()))
			{
				isContain = true;
				break;
			}
		}

		return isContain;
	}

	/**
	 * When isHaveJudgeContain is true the caller has already checked for duplicates and no check
	 * is done here; when false a duplicate phone number returns false silently. In both branches
	 * the current user's own number is refused with a toast. For example, simba id 1001 rejects a
	 * bean whose number is "1001".
	 */
	static public boolean addOneContactBeanToChooseTmPerson(boolean isHaveJudgeContain, TmMemberBean bean)
	{
		boolean result = false;

		if (isHaveJudgeContain)
		{
			if (bean.getPhoneNum().equals(GlobalVarData.getInstance().getCurrentSimbaId() + ""))
			{
				ToastUtils.display(SimbaApplication.mContext, "不能选择自己为成员");
			}
			else
			{

				result = getChooseTmPersonData().add(bean);
			}
		}
		else
		{
			if (!isChooseTmPersonListContain(bean))
			{
				if (bean.getPhoneNum().equals(GlobalVarData.getInstance().getCurrentSimbaId() + ""))
				{
					ToastUtils.display(SimbaApplication.mContext, "不能选择自己为成员");
				}
				else
				{

					result = getChooseTmPersonData().add(bean);
				}
			}
		}

		return result;
	}

	public static void initContactBeansForStartTm()
	{
		lst_bean_forstartTm.clear();

		// Resets the conference creation time to 0 each time the start list is rebuilt; the string
		// tags the caller.
		TmCurrentState.getInstance().setCurrentTmCreatedSystime(0, "initContactBeansForStartTm");
		// 0. 获取自己的号码
		UserInfoBean userInfobean = GlobalVarData.getInstance().getCurrentUser();
		// With no current user the start list stays empty and the attend number is left unchanged.
		if (userInfobean != null)
		{
			TmMemberBean me = TmMemberBean.createBean(userInfobean);

			String configTmAttendNubmer = SharePrefs.getTmAttendNumber(GlobalVarData.getInstance().getCurrentSimbaId()
					+ "");

			// Attend number rule: with no saved number, use bindMobile; without one the number falls
			// back to the simba id. If the saved number equals bindMobile, use bindMobile. Otherwise
			// fall back to the simba id.
			if (TextUtil.isEmpty(configTmAttendNubmer))
			{
				TmCurrentState.getInstance().setCurrentTmAttendNumber(userInfobean.bindMobile);
			}
			else
			{

				if ((userInfobean.bindMobile != null) && userInfobean.bindMobile.equals(configTmAttendNubmer))
				{
					TmCurrentState.getInstance().setCurrentTmAttendNumber(userInfobean.bindMobile);
				}
				else
				{
					// Example: saved number "A" and bindMobile "B" differ, so the attend number
					// becomes the simba id as text.
					TmCurrentState.getInstance().setCurrentTmAttendNumber(userInfobean.simbaid + "");
				}
			}

			// The self entry shows the configured self tag in place of the user's own name.
			me.setName(TmConfig.getSelfDisplayTagForTmhead());

			lst_bean_forstartTm.add(me);
		}

	}

	public static boolean addOneContactBeanForStartTm(TmMemberBean bean)
	{
		boolean result = false;

		// Null is refused; duplicates are detected with List.contains, which compares with
		// TmMemberBean.equals.
		if ((bean != null) && (!lst_bean_forstartTm.contains(bean)))
		{

			lst_bean_forstartTm.add(bean);

			result = true;
		}

		return result;
	}

	public static void removeOneContactBeanForStartTm(TmMemberBean bean)
	{
		// Removes the first equal entry and does nothing if none matches; the self entry at index
		// 0 can also be removed this way.
		lst_bean_forstartTm.remove(bean);
	}

	public static List<TmMemberBean> getLst_beanForStartTm()
	{
		return lst_bean_forstartTm;
	}

	public static CreateConferenceParams getParams(String conferenceType, String hostNum, String theme, String date,
			String time)
	{
		CreateConferenceParams params = new CreateConferenceParams(conferenceType, hostNum);
		params.setSubject(theme);
		params.setStartDate(date);
		params.setStartTime(time);
		params.setToken(TmConfig.getToken());

		List<String> genelPhones = new ArrayList<String>();

		List<TmMemberBean> lst = lst_bean_forstartTm;

		for (int i = 0; i < lst.size(); i++)
		{
			TmMemberBean bean = lst.get(i);

			// Skips index 0 (self), entries with an empty number, and the attend number. Example:
			// [me, A "123", B "", C equal to the attend number] yields only A's entry, formatted
			// as name(phone).
			if (i != 0 && !TextUtil.isEmpty(bean.getPhoneNum()))
			{
				if (!bean.getPhoneNum().equals(TmCurrentState.getInstance().getCurrentTmAttendNumber()))
				{

					String phoneText = TmDataTool.formatNameForStartConference(bean.getName()) + "("
							+ TmDataTool.formatPhoneNumForStartConference(bean.getPhoneNum()) + ")";

					genelPhones.add(phoneText);
				}
			}

		}

		params.setGenelPhones_AZ(genelPhones);

		return params;
	}

	public static List<Contact> initRecentContacts()
	{
		List<TmContactRecordBean> list_chats = DaoFactory.getInstance().getmTmContactRecordDao().searchAll();

		List<Contact> mRecentList = new ArrayList<Contact>();

		// A null result from the DAO gives an empty list; otherwise records keep the DAO's order.
		if (list_chats == null)
		{
			mRecentList = new ArrayList<Contact>();
		}
		else
		{

			for (TmContactRecordBean contact : list_chats)
			{
				Contact cbean = new Contact();
				cbean.setPhoneNum(contact.phoneNumber);
				cbean.setName(contact.name);
				mRecentList.add(cbean);
			}

		}

		return mRecentList;

	}
}
