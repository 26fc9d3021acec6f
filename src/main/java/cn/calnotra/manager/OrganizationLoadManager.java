/*
 * Downloads the organisation tree of each enterprise the user belongs to and replaces the stored
 * copy. The trigger is event 8 on the event bus; putOrgVersionBeanForDownLoadAll collects
 * enterprise ids, and each id sends a tree request carrying the stored version. Each returned tree
 * is flattened by save and walk into a company, departments, department relations and members,
 * which replace that enterprise's old rows before the new version is recorded. Once an answer's
 * trees are stored, the config URLs and permissions are requested.
 */
package cn.calnotra.manager;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.OrgVersionBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.service.thrift.org.EnterTreeResult;
import cn.calnotra.service.thrift.vo.EnterInfo;
import cn.calnotra.service.thrift.vo.EnterTreeInfo;
import cn.calnotra.service.thrift.vo.TreeMember;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.RegexUtils;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.ThriftManager;
import com.android.volley.thrift.request.orgservice.GetEnterTreesRequest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * 组织架构下载: asks the server for an enterprise's tree when it is newer than the stored one, and
 * stores the company, its departments and members in place of the old ones; then asks for the
 * stored companies' config URLs and the department-message permission. The program registers it
 * on the event bus, where it starts the download once the user's memberships are stored.
 */
public class OrganizationLoadManager {

	private static final OrganizationLoadManager instance = new OrganizationLoadManager();

	public static OrganizationLoadManager getInstance() {
		return instance;
	}

	/** The user's memberships are stored (UserResultParse's event 8). */
	@Subscribe
	public void onEvent(Integer event) {
		// Other integer events on the bus are ignored here.
		if (event == 8) {
			putOrgVersionBeanForDownLoadAll();
		}
	}

	/** Every enterprise the user belongs to. */
	public void putOrgVersionBeanForDownLoadAll() {
		// A set, because an enterprise usually appears both as a stored company and as a
		// membership; each id is requested once, companies first.
		Set<Long> enterIds = new LinkedHashSet<Long>();
		for (CompanyBean company : DaoFactory.getInstance().getCompanyDao().searchAll()) {
			enterIds.add(company.enterId);
		}
		for (UserInfoBean member : DaoFactory.getInstance().getUnitUserInfoDao().searchByUserId(GlobalVarData.getInstance().getCurrentUserId())) {
			enterIds.add(member.enterId);
		}
		for (long enterId : enterIds) {
			putOrgVersionBeanForDownLoad(enterId);
		}
	}

	public void putOrgVersionBeanForDownLoad(long enterId) {
		OrgVersionBean bean = new OrgVersionBean();
		bean.entid = enterId;
		putOrgVersionBeanForDownLoad(bean);
	}

	public void putOrgVersionBeanForDownLoad(OrgVersionBean bean) {
		OrgVersionBean stored = DaoFactory.getInstance().getOrgVersionDao().search(bean.entid);
		// Version 0 is sent when nothing is stored for the enterprise or the stored row belongs to
		// another id; otherwise the stored version, so the server can answer with no tree when
		// nothing is newer.
		int currentVer = stored == null || stored.entid != bean.entid ? 0 : stored.version;
		ThriftClient.getInstance().addRequest(new GetEnterTreesRequest(GlobalVarData.getInstance().getCurrentSimbaIdStr(), bean.entid, currentVer,
				new Response.Listener<EnterTreeResult>() {
					@Override
					public void onResponse(EnterTreeResult response) {
						// A null result stores nothing and skips the config and permission
						// requests.
						if (response.getResult() != null) {
							for (EnterTreeInfo tree : response.getResult()) {
								save(tree);
							}
							// Called once per answer, after all its trees are stored, so these
							// requests see the new companies.
							ThriftManager.getEnterConfigUrl();
							ThriftManager.getPurview();
						}
					}
				}, null));
	}

	/**
	 * Everything is built in memory first; the old departments, relations and members of the
	 * enterprise are deleted only then, so people or departments removed on the server disappear
	 * locally too.
	 */
	private static void save(EnterTreeInfo tree) {
		EnterInfo info = tree.getEnterInfo();
		CompanyBean company = new CompanyBean();
		company.id = tree.getClanId();
		company.enterId = info.getEnterId();
		company.name = info.getName();
		company.short_name = info.getShortName();
		company.domain = info.getWebsite();
		company.email = info.getEmail();
		company.tel_no = info.getTelNo();
		company.ver = tree.getVer();
		company.tdbs = RegexUtils.getInt(tree.getTdbs());
		company.initPinYin();
		List<DepartBean> departs = new ArrayList<DepartBean>();
		List<DepartRelationBean> relations = new ArrayList<DepartRelationBean>();
		List<UserInfoBean> members = new ArrayList<UserInfoBean>();
		// The company's count is the total of member entries in the whole tree, as walk sums them.
		company.memberCount = walk(tree, company, departs, relations, members);

		DaoFactory daos = DaoFactory.getInstance();
		daos.getDepartDao().deleteOneEnter(company.enterId);
		daos.getDepartRelationDao().deleteOneEnterRealtion(company.enterId);
		daos.getUnitUserInfoDao().deleteOneEnterAllUser(company.enterId);
		daos.getCompanyDao().insert(company);
		daos.getDepartDao().inserts(departs);
		daos.getDepartRelationDao().inserts(relations);
		daos.getUnitUserInfoDao().insertOrReplaceUser(members);
		// The version row is written last and marked finished, so if storing stops earlier the old
		// version stays and the next download asks again from it.
		OrgVersionBean version = new OrgVersionBean();
		version.entid = company.enterId;
		version.version = tree.getVer();
		version.setDownLoadFinish(true);
		daos.getOrgVersionDao().insert(version);
	}

	/** Adds the node's members and sub-departments; gives the number of members below it. */
	private static int walk(EnterTreeInfo node, CompanyBean company, List<DepartBean> departs, List<DepartRelationBean> relations, List<UserInfoBean> members) {
		// Counts member entries, so a person listed in two departments counts twice. Example: root
		// with 2 members, child A with 3, A's child B with 1 gives B=1, A=3+1=4, root=2+4=6.
		int count = node.getMembers().size();
		for (TreeMember member : node.getMembers()) {
			// One relation per member per department, keyed by that department's clan id, holding
			// the member's sort number and duty.
			DepartRelationBean relation = new DepartRelationBean();
			relation.departId = node.getClanId();
			relation.companyid = company.enterId;
			relation.userid = member.getInnerId();
			relation.order = member.getSortNo();
			relation.duty = member.getHeadship();
			relations.add(relation);
			UserInfoBean user = new UserInfoBean();
			user.userid = member.getInnerId();
			user.simbaid = RegexUtils.getLong(member.getAccNbr());
			user.nickname = member.getUserName();
			user.mobile = member.getMobile();
			user.officePhone = member.getOfficePhone();
			user.headship = member.getHeadship();
			user.sort = member.getSortNo();
			user.enterId = company.enterId;
			user.enterName = company.name;
			user.initPinYin();
			members.add(user);
		}
		for (EnterTreeInfo child : node.getChildren()) {
			DepartBean depart = new DepartBean();
			depart.departId = child.getClanId();
			// Top-level departments take the tree's own clan id, which save also stores as the
			// company id, as their parent.
			depart.parentDepartId = node.getClanId();
			depart.departName = child.getName();
			depart.orderid = child.getClanOrder();
			depart.enterId = company.enterId;
			String[] pinyins = PinYinHelper.getPinYin(depart.departName);
			depart.pinyin = pinyins[0];
			depart.pinyin2 = pinyins[1];
			// Recursion fills the same three lists, so the whole enterprise ends up in one flat
			// set of rows.
			depart.memberCount = walk(child, company, departs, relations, members);
			count += depart.memberCount;
			// Added after its sub-departments, so each department follows its descendants in the
			// list.
			departs.add(depart);
		}
		return count;
	}
}
