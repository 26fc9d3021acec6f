/*
 * Holds one shared list of NoticeBean set by a caller; getNotices returns that same list object,
 * and remove deletes one element from it.
 */
package cn.calnotra.data;

import cn.calnotra.bean.NoticeBean;

import java.util.List;

public class NoticeData
{
    private static NoticeData instance = null;
    
    private List<NoticeBean> notices;
    
    private NoticeData()
    {
        
    }
    
    public static NoticeData getInstance()
    {
        if(instance == null)
        {
            instance = new NoticeData();
        }
        return instance;
    }
    
    public void setNotices(List<NoticeBean> notices)
    {
        this.notices = notices;
    }
    
    public List<NoticeBean> getNotices()
    {
        return this.notices;
    }
    
    public void remove(NoticeBean n)
    {
        // A null list or an absent element makes remove a no-op; matching uses the bean's equals.
        if(notices != null)
        {
            if(notices.contains(n))
            {
                notices.remove(n);
            }
        }
    }

}
