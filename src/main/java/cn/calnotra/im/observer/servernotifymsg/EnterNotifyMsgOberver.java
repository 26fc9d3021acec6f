/*
 * Handles server notifications of type 2 and ignores every other type. It reads the JSON data from
 * the message content and switches on the content code. A version change queues an organization
 * download. Company, department and user updates refresh the caches or the database. A manager
 * change updates global state and the unit-user table. A permission change may trigger an
 * organization reload. It runs for every notification the subject fans out, after the
 * service-message observer.
 */
package cn.calnotra.im.observer.servernotifymsg;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.NotifyMsgContentBean;
import cn.calnotra.bean.OrgVersionBean;
import cn.calnotra.bean.ServiceNotifyMsg;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.rximpl.RxUtils;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.manager.OrganizationEditManager;
import cn.calnotra.manager.OrganizationLoadManager;
import cn.calnotra.util.EventBusUtil;
import cn.calnotra.util.SimbaLog;

import com.android.volley.thrift.ThriftManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnterNotifyMsgOberver implements Observer<ServiceNotifyMsg>{


    /**
     * Permission code that triggers an organization reload when it appears as the first entry of
     * purvList in a code-5 notification.
     */
    private static final String UACEVIEWDEPARTMENT = "UaceViewDepartment";

    private static final String TAG = EnterNotifyMsgOberver.class.getName();

    @Override
    public void update(ServiceNotifyMsg serviceNotifyMsg) {
        // 只处理企业相关的推送
        if(serviceNotifyMsg.type != 2)
            return;
        NotifyMsgContentBean notifyMsgContentBean = serviceNotifyMsg.contentBean;
        JSONObject mo = null;
        if(notifyMsgContentBean != null)
            mo = notifyMsgContentBean.getData();

        // Every case reads its fields from the data object, so the method returns when the content
        // or its data is missing.
        if(notifyMsgContentBean == null || mo == null)
            return;
        SimbaLog.i(TAG,"data===" + mo.toString() + "   code: " + notifyMsgContentBean.getCode());

        switch (notifyMsgContentBean.getCode()) {
            case 0: {// 企业组织架构版本更新
                // optLong and optInt return 0 for missing keys, so an absent enterId or ver
                // produces a bean with entid 0 or version 0.
                long enterId = mo.optLong("enterId");
                int ver = mo.optInt("ver");
                OrgVersionBean orgVersionBean = new OrgVersionBean();
                orgVersionBean.entid = enterId;
                orgVersionBean.version = ver;
                // Posts the integer event 19 on the default bus before queuing the download; case
                // 5 follows the same order.
                EventBus.getDefault().post(19);
                OrganizationLoadManager.getInstance().putOrgVersionBeanForDownLoad(orgVersionBean);
                EventBusUtil.post(orgVersionBean);
                break;
            }
            case 1: {// 企业信息
                long corpId = mo.optLong("enterId");
                // The payload carries only the company id, so the cached company bean is passed on
                // unchanged.
                CompanyBean bean = CompanyCacheManager.getInstance().getCompany(corpId);
                OrganizationEditManager.updateOneCompanyInfo(bean);

                break;
            }
            case 2: {// 部门简介
                long corpId = mo.optLong("enterId");
                long unitId = mo.optLong("clanId");
                String synopsis = mo.optString("synopsis");

                // Only departments already in the cache are updated; a missing synopsis key gives
                // optString's default empty string, which then overwrites the stored text.
                DepartBean departBean = DepartCacheManager.getInstance().getDepart(unitId);
                if(departBean!=null){
                    departBean.synopsis = synopsis;
                    DaoFactory.getInstance().getDepartDao().update(departBean);
                }
                break;
            }
            case 3: {// 用户资料
                // Text fields default to null and numbers to -1, so each field counts as absent
                // unless present; only present values overwrite the stored user. For example,
                // {"accNbr":"123","sex":1} changes only sex, and a sex of -1 is never applied.
                String simbaId = mo.optString("accNbr", null);
                String nickName = mo.optString("nickName",null);
                String picUrl = mo.optString("picUrl",null);
                String faceCustom = mo.optString("faceCustom",null);
                String personLabel = mo.optString("personLabel",null);
                int sex1 = mo.optInt("sex", -1);
                int selfInfoVer = mo.optInt("selfInfoVer",-1);

                UserInfoBean userInfoBean = DaoFactory.getInstance().getUserInfoDao().searchBySimbaNum(Long.valueOf(simbaId));
                if(userInfoBean!=null){
                    if(nickName!=null){
                        userInfoBean.setNickName(nickName);
                    }
                    if(picUrl!=null){
                        userInfoBean.faceUrl = picUrl;
                    }
                    if(faceCustom!=null){
                        userInfoBean.face = faceCustom;
                    }
                    if(personLabel!=null){
                        userInfoBean.sign = personLabel;
                    }
                    if(sex1>=0){
                        userInfoBean.sex = sex1;
                    }
                    if(selfInfoVer>=0){
                        userInfoBean.selfInfoVer = selfInfoVer;
                    }
                    // The merged bean goes to the user cache first and then to the database; users
                    // not found locally are skipped.
                    UserCacheManager.getInstance().put(userInfoBean);
                    DaoFactory.getInstance().getUserInfoDao().insert(userInfoBean);
                }
                break;
            }
            case 4:{// 企业管理员变更
                long eId = mo.optLong("enterId");
                String simbaId = mo.optString("accNbr");
                int manager = mo.optInt("manager");
                // The global manager record is edited for the enterprise even when no unit-user
                // row is found below.
                GlobalVarData.getInstance().editOneManager(eId,manager);

                UserInfoBean userInfo = DaoFactory.getInstance().getUnitUserInfoDao().searchByUserSimbaidAndEnterid(Long.parseLong(simbaId),eId);
                if(userInfo!=null){
                    userInfo.manager = manager;
                    List<UserInfoBean> listUnitUserInfos = new ArrayList<UserInfoBean>();
                    listUnitUserInfos.add(userInfo);
                    // insertOrReplaceUser takes a list, so the single changed row is wrapped in
                    // one; the write runs through RxUtils.syncExec.
                    RxUtils.syncExec(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            DaoFactory.getInstance().getUnitUserInfoDao().insertOrReplaceUser(listUnitUserInfos);
                            return null;
                        }
                    });
                }
                break;
            }
            case 5:{// 用户权限变更

                // A permission refresh is requested before the payload is inspected, whatever it
                // contains.
                ThriftManager.getPurview();

                int enterid = mo.optInt("enterId");

                JSONArray purvListArray = mo.optJSONArray("purvList");
                // Only the first purvList entry is checked.
                JSONObject object = purvListArray.optJSONObject(0);

                String purvCode = object.optString("purvCode");

                if(purvCode.equals(UACEVIEWDEPARTMENT)){
                    EventBus.getDefault().post(19);
                    // Unlike case 0, this passes the enterprise id directly instead of a version
                    // bean.
                    OrganizationLoadManager.getInstance().putOrgVersionBeanForDownLoad(enterid);
                }
                break;
            }
            default:
                break;
        }
    }

}
