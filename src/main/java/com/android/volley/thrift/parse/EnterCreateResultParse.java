/*
 * Turns an enterprise-creation result into a locally stored company record and reports whether
 * that happened.
 */
package com.android.volley.thrift.parse;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.service.thrift.enter.EnterCreateResult;

/**
 * 类描述：创建单位的解析
 */

public class EnterCreateResultParse {

    public static boolean parser(EnterCreateResult enterCreateResult, String orgName, String orgSimpleName, String website) {
        boolean success = false;
        // Returns false without touching the database when the result is null or its code is not
        // 200.
        if (enterCreateResult == null || enterCreateResult.getResultcode() != 200) {
            success = false;
        } else {
            long enterid = enterCreateResult.getEnterId();
            //保存到数据库中
            CompanyBean companyBean = new CompanyBean();
            // Both id and enterId take the server's enterprise id, and initPinYin runs after the
            // names are set.
            companyBean.id = enterid;
            companyBean.enterId = enterid;
            companyBean.name = orgName;
            companyBean.domain = website;
            companyBean.short_name = orgSimpleName;
            companyBean.initPinYin();
            DaoFactory.getInstance().getCompanyDao().insert(companyBean);
            success = true;
        }
        return success;
    }
}
