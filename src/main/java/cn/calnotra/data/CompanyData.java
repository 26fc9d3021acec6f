/*
 * Process-wide holder for the default and current CompanyBean, created lazily with double-checked
 * locking; each getter returns whatever was last set, or null before any set.
 */
package cn.calnotra.data;

import cn.calnotra.bean.CompanyBean;

import java.util.List;

public class CompanyData
{
    private List<CompanyBean> companyBeanList;

    private CompanyBean defaultCompany;

    private CompanyBean currentCompany;

    /**
     * Volatile so a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile CompanyData instance;

    private CompanyData()
    {
    }

    public static CompanyData getInstance()
    {
        if (instance == null)
        {
            synchronized (CompanyData.class)
            {
                // The second check inside the lock stops two threads that both saw null from each
                // building one.
                if (instance == null)
                {
                    instance = new CompanyData();
                }
            }
        }
        return instance;
    }

    public CompanyBean getDefaultCompany()
    {
        return defaultCompany;
    }

    public void setDefaultCompany(CompanyBean defaultCompany)
    {
        this.defaultCompany = defaultCompany;
    }

    public CompanyBean getCurrentCompany()
    {
        return currentCompany;
    }

    public void setCurrentCompany(CompanyBean currentCompany)
    {
        this.currentCompany = currentCompany;
    }
}
