/*
 * Shared store of business messages with two uses: getNotices returns the stored list after
 * collapsing entries with the same busId, and searchBusi reloads messages and type-5 chat contacts
 * from the database, keeps one per msgType, then filters by publish flag and keyword. Both merge
 * helpers edit the list they are given in place, so the stored notices list itself shrinks when
 * getNotices runs.
 */
package cn.calnotra.data;

import android.text.TextUtils;

import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeData2
{
    private static NoticeData2 instance = null;
    
    private List<BusiMessageBean> notices;
    
    private List<BusiMessageBean> searchBusiList;
    
    private NoticeData2()
    {
        
    }
    
    public static NoticeData2 getInstance()
    {
        if(instance == null)
        {
            instance = new NoticeData2();
        }
        return instance;
    }
    
    public void setNotices(List<BusiMessageBean> notices)
    {
        this.notices = notices;
    }
    
    /**
     * Creates the list on first add so messages can arrive before any setNotices.
     */
    public void addNotices(BusiMessageBean busiBean)
    {
    	if(notices == null)
    	{
    		notices=new ArrayList<>();
    	}
        notices.add(busiBean);
    }
    
    public List<BusiMessageBean> getNotices()
    {
        return mergeMsgByBusid(notices);
    }
    
    public void remove(BusiMessageBean n)
    {
        if(notices != null)
        {
            if(notices.contains(n))
            {
                notices.remove(n);
            }
        }
    }
    
    /**
     * 根据busId将数据合并, 相同busId只保留靠后的一条
     */
    private List<BusiMessageBean> mergeMsgByBusid(List<BusiMessageBean> list)
    {
    	// Walks i from the end and removes each earlier j with the same non-empty busId; i is
    	// decremented because removing an index below i shifts element i down by one. Example:
    	// [A:b1, B:b2, C:b1] gives [B, C]. An exception stops the walk and returns the list as
    	// merged so far.
    	if(list != null && list.size() > 0)
		{
			int compare = list.size();
			int position = compare;
			for (int i = position - 1; i > 0; i--)
			{
				for (int j = i - 1; j >= 0; j--)
				{
					try
					{
						String sourceBusId = list.get(i).getBusId();
						if(!TextUtils.isEmpty(sourceBusId) && sourceBusId.equals(list.get(j).getBusId()))
						{
							list.remove(j);
							i--;
							position--;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						return list;
					}
				}
			}
		}
    	return list;
    }
    
    /**
	 * 根据msgType过滤数据, 过滤掉msgType一样的数据, 仅保留靠后的一条
	 */
	public List<BusiMessageBean> filterMsgByMsgType(List<BusiMessageBean> list)
	{
		// Same in-place scheme as mergeMsgByBusid but keyed on msgType; lists of zero or one
		// element come back unchanged.
		if(list != null && list.size() > 1)
		{
			int compare = list.size();
			int position = compare;
			for (int i = position - 1; i > 0; i--)
			{
				for (int j = i - 1; j >= 0; j--)
				{
					try
					{
						String sourceBusId = list.get(i).getMsgType();
						if(!TextUtils.isEmpty(sourceBusId) && sourceBusId.equals(list.get(j).getMsgType()))
						{
							list.remove(j);
							i--;
							position--;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						return list;
					}
				}
			}
		}
		return list;
	}
    
    private void initBusiList()
    {
    	searchBusiList = DaoFactory.getInstance().getBusiMessageDao().searchAll();
    	// Contacts of contact type 5 are converted and appended after the stored messages, so when
    	// a msgType repeats, the later contact entry is the one kept.
    	List<ChatContactBean> allProductContactList=DaoFactory.getInstance().getChatContactDao().searchContactByContactType(5);
    	if(allProductContactList!=null&&allProductContactList.size()>0)
    	{
    		if(searchBusiList==null)
    		{
    			searchBusiList=new ArrayList<>();
    		}
    		searchBusiList.addAll(BusiMessageBean.tranformBusiMessageBean(allProductContactList));
    	}
        searchBusiList=filterMsgByMsgType(searchBusiList);
    }
    
    public List<BusiMessageBean> searchBusi(String key, int pubFlg)
    {
        // Reloads from the database on every search, so results follow the current tables.
        initBusiList();
        List<BusiMessageBean> list = new ArrayList<BusiMessageBean>();
        if(this.searchBusiList != null)
        {
            for(BusiMessageBean bean : searchBusiList)
            {
                boolean pubFlag = false;
                // A pubFlg of 1 selects beans whose flag is 1; any other value selects beans whose
                // flag is not 1.
                if(pubFlg==1)
                {
                	if(bean.getPubFlg()==1)
                	{
                		pubFlag=true;
                	}
                }
                else
                {
                	if(bean.getPubFlg()!=1)
                	{
                		pubFlag=true;
                	}
                }
                if(TextUtil.isEmpty(bean.getPinyin()) || TextUtil.isEmpty(bean.getPinyin2()))
                {
                    bean.initPinYin();
                }
                // Case-insensitive substring match on msgType and both pinyin forms; an empty key
                // matches every bean that passed the flag test, and a null key throws.
                if(pubFlag&& (bean.getMsgType().toLowerCase().contains(key.toLowerCase()) || bean.getPinyin().toLowerCase().contains(key.toLowerCase()) ||
                        bean.getPinyin2().toLowerCase().contains(key.toLowerCase())))
                {
                    list.add(bean);
                }
            }
        }
        return list;
    }
    

}
