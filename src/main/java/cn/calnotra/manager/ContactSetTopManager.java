/*
 * Pins and unpins chat contacts by writing a time into setTop, with at most MAX_COUNT pinned at
 * once. Both methods save the contact through the chat contact DAO. The second method also calls
 * initChatContacts and sends broadcast 256.
 */
package cn.calnotra.manager;

import android.content.Context;

import cn.fxtone.activity.R;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.ToastUtils;

public class ContactSetTopManager {

	/**
	 * Pinning is refused once the DAO's pinned count reaches this value; the same number is also
	 * put into the toast text.
	 */
	static final int MAX_COUNT = 5; 
	
	public static boolean toggleSetTopStatus(Context context,ChatContactBean contact)
	{
		boolean result = false;
		if(contact != null)
		{
			// 0 means the contact is not pinned; any other value is the time it was pinned. With
			// four contacts pinned, a fifth pin works; a sixth shows the toast and returns false.
			// Unpinning never checks the limit.
			if(contact.setTop == 0L)
			{
				if(DaoFactory.getInstance().getChatContactDao().getSetTopCount()>=MAX_COUNT)
				{
					String desc = context.getString(R.string.settop_no_more_than);
					ToastUtils.display(context, String.format(desc, MAX_COUNT));
					return result;	
				}
				contact.setTop = System.currentTimeMillis();
			}else{
				contact.setTop = 0L;
			}
			
			DaoFactory.getInstance().getChatContactDao().insert(contact);
			result = true;
		}
		return result;
	}
	
	public static boolean toggleSetTopStatusBy(Context context,ChatContactBean contact,boolean setTop)
	{
		boolean result = false;
		if(contact != null)
		{
			// Here the caller picks the result, so passing true for a contact that is already
			// pinned checks the limit again and sets a new time.
			if(setTop)
			{
				if(DaoFactory.getInstance().getChatContactDao().getSetTopCount()>=MAX_COUNT)
				{
					String desc = context.getString(R.string.settop_no_more_than);
					ToastUtils.display(context, String.format(desc, MAX_COUNT));
					return result;	
				}
				contact.setTop = System.currentTimeMillis();
			}else{
				contact.setTop = 0L;
			}
			
			DaoFactory.getInstance().getChatContactDao().insert(contact);
			// The main list is ordered again at once.
			ChatContactData.getInstance().initChatContacts();
			AotImCallReceiverHandle.sendBroadcast(256);
			result = true;
		}
		return result;
	}	
}
