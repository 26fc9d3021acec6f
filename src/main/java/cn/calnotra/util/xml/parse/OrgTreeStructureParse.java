/*
 * Turns one company tree received as EnterTreeInfo into flat lists of departments, users,
 * department–member relations and a company record, then writes them to the database through
 * OrganizationDbManager. parseOneEnterTree is the entry point: it builds the company bean and
 * deletes the company's old relation rows. It then parses the root members and recurses through
 * the child departments with parseEnterTreeInfoOthers, which calls parserTreeMembers for each
 * department's members. Member counts build up from the leaves: each department's count includes
 * its sub-departments, and the company total adds up root members and top-level departments.
 * Whenever the user list reaches the limit, a batch is saved early; operateOneCompanyDB saves the
 * rest and frees memory. The cancel flag is checked between steps so parsing and saving can stop
 * early.
 */
package cn.calnotra.util.xml.parse;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.OrgVersionBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.dao.rximpl.RxUtils;
import cn.calnotra.manager.OrganizationDbManager;
import cn.calnotra.pool.DepartRelationBeanPool;
import cn.calnotra.pool.UserInfoBeanPool;
import cn.calnotra.service.thrift.vo.EnterInfo;
import cn.calnotra.service.thrift.vo.EnterTreeInfo;
import cn.calnotra.service.thrift.vo.TreeMember;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.RegexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 树型xml解析
 */
public class OrgTreeStructureParse {


    private static final String TAG = "OrgTreeStructureParse";
    //公司结构的临时数据 开始
    //部门数据
    private List<DepartBean> mDepartList = new ArrayList<>();
    //人员数据
    private List<UserInfoBean> mUserInfoList = new ArrayList<>();
    //部门与他的成员关系临时数据
    private List<DepartRelationBean> mDepartRelationList = new ArrayList<>();
    //公司的临时数据
    private List<CompanyBean> mCompanyList = new ArrayList<>();
    //当前正在解析的公司
    private CompanyBean mCurrentCompany = new CompanyBean();
    //公司结构的临时数据 结束

    UserInfoBeanPool userInfoBeanPool = new UserInfoBeanPool();
    /**
     * The two pools supply the user and relation beans filled for each member; they are reset
     * together with the lists after each batch save and cleared once the whole company has been
     * saved.
     */
    DepartRelationBeanPool departRelationBeanPool = new DepartRelationBeanPool();

    /**
     * When mUserInfoList reaches exactly this size, the users and relations gathered so far are
     * saved before parsing goes on, and the lists and pools are reset. For example, adding the 5000th
     * member triggers a save of those 5000 users and their relations; later members go into the
     * emptied lists.
     */
    private int limit = 5000;//一次性插入List的数据量 避免OOM 数据量比较大时应该分批存入

    /**
     * Set from outside through setCanceled and polled between parse steps and database writes; a
     * cancelled parse makes parseOneEnterTree return null.
     */
    private boolean isCancel = false;//开启线程解析的时候是否被取消了

    public boolean isCanceled() {
        return isCancel;
    }

    public void setCanceled(boolean isCancel) {
        this.isCancel = isCancel;
    }

    /**
     * The lists are null only after clearMemory has run at the end of an earlier company, so they
     * are rebuilt here as CopyOnWriteArrayList; on the first run the ArrayList instances from the
     * field initializers are kept.
     */
    public void initData() {
        if (mDepartList == null)
            mDepartList = new CopyOnWriteArrayList<>();
        if (mUserInfoList == null)
            mUserInfoList = new CopyOnWriteArrayList<>();
        if (mDepartRelationList == null)
            mDepartRelationList = new CopyOnWriteArrayList<>();
        if (mCompanyList == null)
            mCompanyList = new CopyOnWriteArrayList<>();
    }


    /**
     * 解析第一个公司节点的数据
     *
     * @param enterTreeInfo 公司树节点
     * @return 公司信息
     */
    private CompanyBean parseEnterTreeInfoFirst(EnterTreeInfo enterTreeInfo) {
        EnterInfo enterInfo = enterTreeInfo.getEnterInfo();
        // The company id comes from the tree node's clan id, while enterId and the contact fields
        // come from the nested EnterInfo.
        CompanyBean companyBean = new CompanyBean();
        companyBean.setName(enterInfo.getName());
        companyBean.setId(enterTreeInfo.getClanId());
        companyBean.initPinYin();
        companyBean.enterId = enterInfo.getEnterId();
        companyBean.ver = enterTreeInfo.getVer();
        companyBean.tdbs = enterTreeInfo.getTdbs();
        companyBean.short_name = enterInfo.getShortName();
        companyBean.domain = enterInfo.getWebsite();
        companyBean.email = enterInfo.getEmail();
        companyBean.tel_no = enterInfo.getTelNo();
        return companyBean;
    }

    /**
     * 解析其他的部门
     *
     * @param departBeanParent 父部门
     * @param enterTreeInfoList 子部门
     */
    private int parseEnterTreeInfoOthers(DepartBean departBeanParent, List<EnterTreeInfo> enterTreeInfoList) throws OrgXmlParseException {
        // Depth-first walk that returns the members under all given departments; e.g. department A
        // with 3 members containing B with 2 gives B.memberCount 2, A.memberCount 2+3=5, and a
        // return value of 5.
        int memberCount = 0;
        if (enterTreeInfoList == null || enterTreeInfoList.size() < 1)
            return memberCount;
        for (EnterTreeInfo oneDepart : enterTreeInfoList) {
            DepartBean departBean = new DepartBean();
            //先给企业部门赋值 便于赋值给成员
            if (mCurrentCompany != null)
                departBean.enterId = mCurrentCompany.enterId;
            departBean.departId = oneDepart.getClanId();
            departBean.departName = oneDepart.getName();
            // For top-level departments the parent is the synthetic root from parseOneEnterTree,
            // so parentDepartId becomes the company's clan id.
            departBean.parentDepartId = departBeanParent.departId;
            departBean.orderid = oneDepart.getClanOrder();
            departBean.initPinYin();

            // On cancel the current department is not recorded, its later siblings are skipped,
            // and only the count gathered so far is returned.
            if (isCanceled()) return memberCount;
            // A department is added before its children are parsed, so parents always come before
            // their sub-departments in mDepartList.
            mDepartList.add(departBean);

            departBean.memberCount += parseEnterTreeInfoOthers(departBean, oneDepart.getChildren());//子部门
            String companyName = "";
            if (mCurrentCompany != null)
                companyName = mCurrentCompany.name;
            departBean.memberCount += parserTreeMembers(departBean, oneDepart.getMembers(), companyName);
            //每一个节点 都加上自己的成员数
            memberCount += departBean.memberCount;
        }
        return memberCount;
    }

    /***
     * 解析部门下的成员
     * @param departBean 所属部门
     * @param treeMembers 成员列表
     * @param companyName 公司名称
     */
    private int parserTreeMembers(DepartBean departBean, List<TreeMember> treeMembers, String companyName) throws OrgXmlParseException {
        int memberCount = 0;
        if (treeMembers == null || treeMembers.size() < 1)
            return memberCount;
        for (TreeMember oneMember : treeMembers) {
            memberCount++;
            // Pooled beans are used, so every field the saves need is written here rather than
            // relying on defaults.
            DepartRelationBean departRelationBean = departRelationBeanPool.getObject();//无需每次创建对象
            UserInfoBean userInfoBean = userInfoBeanPool.getObject();
            userInfoBean.departId = departBean.departId;
            // A user records both its own department and that department's parent; for root
            // members the parent is unset on the synthetic root.
            userInfoBean.parentDepartId = departBean.parentDepartId;
            userInfoBean.enterId = mCurrentCompany.enterId;
            userInfoBean.headship = oneMember.getHeadship();
            userInfoBean.sort = oneMember.getSortNo();
            // The account number text is turned into the numeric simbaid through
            // RegexUtils.getLong.
            userInfoBean.simbaid = RegexUtils.getLong(oneMember.getAccNbr());
            userInfoBean.userid = oneMember.getInnerId();
            userInfoBean.setNickName(oneMember.getUserName());
            userInfoBean.mobile = oneMember.getMobile();
            userInfoBean.officePhone = oneMember.getOfficePhone();
            userInfoBean.enterName = companyName;

            departRelationBean.companyid = mCurrentCompany.enterId;
            departRelationBean.departId = departBean.departId;
            departRelationBean.userid = userInfoBean.userid;
            departRelationBean.order = oneMember.sortNo;
            departRelationBean.duty = oneMember.getHeadship();
            userInfoBean.initPinYin();

            // The member is already counted, but on cancel neither the user nor its relation is
            // stored.
            if (isCanceled()) return memberCount;
            mUserInfoList.add(userInfoBean);
            mDepartRelationList.add(departRelationBean);
            // The batch is written before the lists are cleared and the pools reset; departments
            // are not batched and are saved only in operateOneCompanyDB.
            if (mUserInfoList.size() == limit) {
                RxUtils.syncExec(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        saveUserInfos();
                        saveDepartRelations();
                        mUserInfoList.clear();
                        userInfoBeanPool.resetObjects();
                        departRelationBeanPool.resetObjects();
                        mDepartRelationList.clear();
                        return null;
                    }
                });
            }
        }
        return memberCount;
    }

    /**
     * Returns null for a missing tree or EnterInfo, for a parse error, or when cancelled;
     * otherwise it returns the company bean carrying the total member count.
     */
    public CompanyBean parseOneEnterTree(EnterTreeInfo enterTreeInfo) {
        if (enterTreeInfo == null || enterTreeInfo.enterInfo == null)
            return null;
        initData();
        CompanyBean company = parseEnterTreeInfoFirst(enterTreeInfo);
        // Old relations are deleted before any new rows are written, including the batch saves
        // that may happen during parsing.
        OrganizationDbManager.deleteOneEnterRelationDb(company.enterId);//在更新之前删除掉对应的树型结构节点
        //解析第一个公司节点的数据
        mCurrentCompany.id = company.id;//公司节点的关系跟着其中的ClanId走
        mCurrentCompany.enterId = company.enterId;
        mCurrentCompany.name = company.getName();
        mCurrentCompany.ver = company.getVer();//公司版本号
        mCurrentCompany.memberCount = 0;
        // Synthetic root department standing for the company itself, so members directly under the
        // company get the company's clan id as their departId.
        DepartBean departBeanFirst = new DepartBean();
        //保存公司部门及成员的关系
        departBeanFirst.departId = mCurrentCompany.id;
        departBeanFirst.enterId = mCurrentCompany.enterId;
        try {
            //先解析公司根目录下的直属成员
            mCurrentCompany.memberCount += parserTreeMembers(departBeanFirst, enterTreeInfo.getMembers(), mCurrentCompany.name);//统计公司直属成员数
            //解析其他节点的成员
            mCurrentCompany.memberCount += parseEnterTreeInfoOthers(departBeanFirst, enterTreeInfo.getChildren());//统计公司下子节点的成员数
        } catch (OrgXmlParseException e) {//解析出错 中断解析
            e.printStackTrace();
            return null;
        }
        company.memberCount = mCurrentCompany.memberCount;//存入数据库
        mCompanyList.add(company);
        //此时可能已经被取消订阅了 所以需要进行判断
        if (isCanceled()) return null;
        // Writes whatever is left in the lists after the last batch, then frees them.
        operateOneCompanyDB(enterTreeInfo);
        if (isCanceled()) return null;
        return company;
    }

    /**
     * Runs last in operateOneCompanyDB, so the version is marked finished only after relations,
     * departments, users and company have been written.
     */
    private void saveOrgVersion(EnterTreeInfo enterTreeInfo) {
        OrgVersionBean orgVersionBean = new OrgVersionBean();
        orgVersionBean.entid = enterTreeInfo.getEnterInfo().getEnterId();
        orgVersionBean.version = enterTreeInfo.getVer();
        orgVersionBean.setDownLoadFinish(true);
        OrganizationDbManager.insertOrReplaceOrgVersion(orgVersionBean);
    }

    private void operateOneCompanyDB(final EnterTreeInfo enterTreeInfo) {
        RxUtils.syncExec(new Callable() {
            @Override
            public Object call() throws Exception {
                // Cancel checks between saves stop the sequence; when cancelled, clearMemory and
                // the pool clearing are skipped as well.
                saveDepartRelations();
                if (isCanceled()) return null;
                saveDeparts();
                if (isCanceled()) return null;
                saveUserInfos();
                if (isCanceled()) return null;
                saveCompanys();
                if (isCanceled()) return null;
                saveOrgVersion(enterTreeInfo);//保存组织版本号信息
                if (isCanceled()) return null;
                // Nulls the lists, which is why initData must run before the next
                // parseOneEnterTree.
                clearMemory();
                PinYinHelper.clearCache();
                userInfoBeanPool.clear();
                departRelationBeanPool.clear();
                return null;
            }
        });
    }

    /**
     * 清除内存数据
     */
    private void clearMemory() {
        // Each list is emptied and then dropped.
        if (mUserInfoList != null) {
            mUserInfoList.clear();
            mUserInfoList = null;
        }
        if (mDepartList != null) {
            mDepartList.clear();
            mDepartList = null;
        }
        if (mDepartRelationList != null) {
            mDepartRelationList.clear();
            mDepartRelationList = null;
        }
        if (mCompanyList != null) {
            mCompanyList.clear();
            mCompanyList = null;
        }

    }

    /**
     * 存入部门成员关系
     */
    private void saveDepartRelations() {
        OrganizationDbManager.saveDepartRelationToDB(mDepartRelationList);
    }

    /**
     * 存入部门
     */
    private void saveDeparts() {
        OrganizationDbManager.saveDepartToDB(mDepartList);
    }

    /**
     * 存入人员信息
     */
    private void saveUserInfos() {
        // The same list is written to two tables, so both calls see the same batch.
        OrganizationDbManager.saveUserInfo(mUserInfoList);//存入用户信息表 Friend
        OrganizationDbManager.saveUnitUserInfoToDB(mUserInfoList);//存入用户信息表 UserInfoBean
    }

    /**
     * 存入公司信息
     */
    private void saveCompanys() {
        // mCompanyList holds the single company added by parseOneEnterTree for this run.
        for (CompanyBean bean : mCompanyList) {
            OrganizationDbManager.saveCompanyToDB(bean);
        }
    }

}
