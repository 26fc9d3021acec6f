/*
 * Exercises the local DAOs, caches and data holders against one user's database. It covers groups
 * and their members parsed from server XML, friends, user details, the company and department
 * tree, inbox requests, business pushes and call records. Before each test, UserDatabase.open logs
 * in a new user with a new id, so each test writes into a database of its own and sees none of the
 * other tests' rows. The daos field is fetched when the test object is built, before that login,
 * and is only used once the login has run.
 */
package cn.calnotra.db.dao.impl;

import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.FriendSysMsg;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupSysMsg;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.bean.TmContactRecordBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.RxDaoFactory;
import cn.calnotra.db.UserDatabase;
import cn.calnotra.im.parsexml.GroupXmlParseUtil;
import cn.calnotra.manager.FriendManager;
import cn.calnotra.manager.GroupManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	private final DaoFactory daos = DaoFactory.getInstance();

	@Before
	public void login() {
		UserDatabase.open();
	}

	/**
	 * Builds a group bean and fills its pinyin fields with initPinYin, which the key search below
	 * relies on.
	 */
	private static GroupBean group(long gid, int type, String name) {
		GroupBean group = new GroupBean();
		group.gid = gid;
		group.type = type;
		group.groupName = name;
		group.initPinYin();
		return group;
	}

	@Test
	public void groupMembersFromTheServerAreStoredAndTheDiscussionOfTheSameMembersIsFound() {
		// Two discussions of type 1 and one group of type 0 are stored first, so the parsed
		// members can be attached to known groups.
		GroupManager.saveGroupInfo(group(300, 1, "项目组"));
		GroupManager.saveGroupInfo(group(301, 1, "项目二组"));
		GroupManager.saveGroupInfo(group(302, 0, "全员群"));

		// parseGroupMember returns the clan_id of the records, 300 here. The nickname of user 2 is
		// expected to reach the user cache from the username attribute.
		assertEquals(300, GroupXmlParseUtil.parseGroupMember("<aot><recordset><record clan_id=\"300\" user_id=\"1\" nbr=\"101\" username=\"甲\"/>"
				+ "<record clan_id=\"300\" user_id=\"2\" nbr=\"102\" username=\"乙\"/></recordset></aot>"));
		GroupXmlParseUtil.parseGroupMember("<aot><recordset><record clan_id=\"301\" user_id=\"1\" nbr=\"101\" username=\"甲\"/>"
				+ "<record clan_id=\"301\" user_id=\"2\" nbr=\"102\" username=\"乙\"/><record clan_id=\"301\" user_id=\"3\" nbr=\"103\" username=\"丙\"/></recordset></aot>");

		// The relation takes type 1 from the stored group 300.
		assertEquals(1, daos.getGroupRelarionDao().searchByGid(300).get(0).groupType);
		assertEquals("乙", UserCacheManager.getInstance().getUserInfoByUserId(2).getNickName());
		assertEquals("项目组", GroupData.getInstance().getDiscussion(300).groupName);
		// Key xm matches the initials of 项目组 and 项目二组 but not of 全员群, so there are two results.
		assertEquals(2, daos.getGroupDao().searchByKey("xm", 1, 0, 5).size());
		// hasGroupMember needs the exact member set, in any order: {2, 1} is group 300, {1, 2, 3}
		// is group 301 rather than 300, and {1} alone matches none and gives 0.
		assertEquals(300, GroupData.getInstance().hasGroupMember(new long[] { 2, 1 }));
		assertEquals(301, GroupData.getInstance().hasGroupMember(new long[] { 1, 2, 3 }));
		assertEquals(0, GroupData.getInstance().hasGroupMember(new long[] { 1 }));
	}

	@Test
	public void removingOneMemberOrRenamingOneGroupLeavesTheOthers() {
		daos.getGroupDao().inserts(Arrays.asList(group(400, 0, "一"), group(401, 0, "二")));
		GroupXmlParseUtil.parseGroupMember("<aot><recordset><record clan_id=\"400\" user_id=\"1\"/><record clan_id=\"400\" user_id=\"2\"/></recordset></aot>");

		// toBlocking().single() subscribes and waits for the one result, so the delete has
		// finished before the assertions run.
		RxDaoFactory.Instence.getGroupRelationDao().delete(400, 1).toBlocking().single();
		GroupBean renamed = group(401, 0, "新名");
		daos.getGroupDao().update(renamed);

		assertEquals(1, daos.getGroupRelarionDao().searchByMemberCount(400));
		assertEquals("一", daos.getGroupDao().searchById(400).groupName);
		// Dropping the cached entry makes getGroup read 401 again, and the test expects the new
		// name from the update.
		GroupCacheManager.getInstance().clearByGid(401);
		assertEquals("新名", GroupCacheManager.getInstance().getGroup(401).groupName);
	}

	@Test
	public void friendsAreStoredInTheirGroupsEvenWithoutMemoOrMobile() {
		FriendGroupBean friends = new FriendGroupBean();
		friends.fgId = 1;
		friends.groupName = "我的好友";
		// Neither memo nor mobile is set on the relation.
		FriendRelationBean friend = new FriendRelationBean();
		friend.fgid = 1;
		friend.userid = 55;
		daos.getFriendGroupDao().inserts(Arrays.asList(friends));
		daos.getFriendRelationDao().inserts(Arrays.asList(friend));

		// The in-memory friend groups are built from the rows just inserted. isFriend answers from
		// them, and 56 was never stored.
		FriendGroupData.getInstance().initFriendNodesByDB();
		assertEquals(55, FriendGroupData.getInstance().getFriendGroupByFgid(1).friendRelations.get(0).userid);
		assertTrue(FriendManager.isFriend(55));
		assertFalse(FriendManager.isFriend(56));
	}

	@Test
	public void aUserReadAndSavedAgainKeepsAllItsDetails() {
		UserInfoBean user = new UserInfoBean();
		user.userid = 60;
		user.realName = "李四";
		user.selfInfoVer = 3;
		daos.getUserInfoDao().insertOrReplaceUsers(Arrays.asList(user));

		UserInfoBean stored = daos.getUserInfoDao().searchByUserId(60);
		stored.sign = "忙";
		// The bean read back is saved whole with insert, and the fields not touched here must come
		// back unchanged.
		daos.getUserInfoDao().insert(stored);

		UserInfoBean again = daos.getUserInfoDao().searchByUserId(60);
		assertEquals("忙", again.sign);
		assertEquals("李四", again.realName);
		assertEquals(3, again.selfInfoVer);
	}

	@Test
	public void usersWhoseIdAndCompanyReadAlikeWhenJoinedAreBothAddedInOneBatch() {
		// Joined as text, userid 1 with enterId 23 and userid 12 with enterId 3 both read 123. The
		// test expects both rows to be added, not the second ignored as a duplicate.
		UserInfoBean first = new UserInfoBean(), second = new UserInfoBean();
		first.userid = 1;
		first.enterId = 23;
		first.setNickName("甲");
		second.userid = 12;
		second.enterId = 3;
		second.setNickName("乙");
		daos.getUserInfoDao().insertOrIgnoreUsers(Arrays.asList(first, second));

		assertEquals("甲", daos.getUserInfoDao().searchByUserId(1).getNickName());
		assertEquals("乙", daos.getUserInfoDao().searchByUserId(12).getNickName());
	}

	@Test
	public void theOrgChartIsStoredAndSearchedPageByPage() {
		CompanyBean company = new CompanyBean();
		company.id = 10;
		company.enterId = 1000;
		company.name = "测试公司";
		daos.getCompanyDao().insert(company);
		List<DepartBean> departs = new ArrayList<DepartBean>();
		// Departments 10, 11 and 12 are built, each the child of the one before; the parent of 10
		// is 9, which is never stored.
		for (long id = 10; id <= 12; id++) {
			DepartBean depart = new DepartBean();
			depart.departId = id;
			depart.parentDepartId = id - 1;
			depart.departName = "部门" + id;
			depart.enterId = 1000;
			departs.add(depart);
		}
		daos.getDepartDao().inserts(departs);
		List<DepartRelationBean> relations = new ArrayList<DepartRelationBean>();
		List<UserInfoBean> members = new ArrayList<UserInfoBean>();
		for (long userid = 1; userid <= 3; userid++) {
			DepartRelationBean relation = new DepartRelationBean();
			relation.departId = 12;
			relation.companyid = 1000;
			relation.userid = userid;
			relations.add(relation);
			UserInfoBean member = new UserInfoBean();
			member.userid = userid;
			member.simbaid = 100 + userid;
			member.enterId = 1000;
			member.nickname = "王" + userid;
			// initPinYin gives each 王 nickname the pinyin wang for the key search.
			member.initPinYin();
			members.add(member);
		}
		daos.getDepartRelationDao().inserts(relations);
		daos.getUnitUserInfoDao().insertOrReplaceUser(members);

		assertEquals(1000, daos.getCompanyDao().search(1000).enterId);
		List<DepartBean> path = new ArrayList<DepartBean>();
		// The path is expected root first: 部门10, 部门11, then 部门12 itself.
		DepartCacheManager.getParentDeparts(path, 12);
		assertEquals(Arrays.asList("部门10", "部门11", "部门12"), Arrays.asList(path.get(0).departName, path.get(1).departName, path.get(2).departName));
		assertEquals(3, daos.getDepartRelationDao().searchDepartRelationsByDepartId(12).size());
		assertEquals(3, daos.getUnitUserInfoDao().searchUserCountByKeyAndEnterId("wang", 1000));
		// With 2, 2 the first result is user 3, simbaid 100 + 3 = 103, so the first two matches
		// are skipped.
		assertEquals(103, daos.getUnitUserInfoDao().searchUserByKeyAndEnterId("wang", 1000, 2, 2).get(0).simbaid);
	}

	@Test
	public void requestsOfTheInboxKeepTheirDetails() {
		FriendSysMsg request = new FriendSysMsg();
		request.id = "f1";
		request.senderid = 7;
		request.senderName = "张三";
		request.result = -1;
		// Each request is stored in its own table and again wrapped in a SysMsgBean for the inbox
		// list.
		daos.getFriendSysMsgDao().insert(request);
		daos.getSysMsgDao().insert(new SysMsgBean(request));
		GroupSysMsg apply = new GroupSysMsg();
		apply.id = "g1";
		apply.groupid = 300;
		apply.result = -1;
		daos.getGroupSysMsgDao().insert(apply);
		daos.getSysMsgDao().insert(new SysMsgBean(apply));

		// Changes the stored result of g1 from -1 to 1, checked below.
		daos.getGroupSysMsgDao().updateById("g1", 1);
		assertEquals("张三", daos.getSysMsgDao().searchByType(SysMsgBean.TYPE_FRIEND).get(0).getFriendSysMsg().senderName);
		assertEquals(300, daos.getSysMsgDao().searchByType(SysMsgBean.TYPE_GROUP).get(0).getGroupSysMsg().groupid);
		assertEquals(1, daos.getGroupSysMsgDao().search("g1").result);
		assertEquals(7, daos.getFriendSysMsgDao().search("f1").senderid);
	}

	@Test
	public void businessPushAndConferenceRecordsAreKept() {
		BusiMessageBean busi = new BusiMessageBean();
		busi.setMsgType("考勤");
		busi.setTitle("打卡提醒");
		busi.setSendTime(2000);
		daos.getBusiMessageDao().insert(busi);
		PushMessageBean push = new PushMessageBean(busi);
		daos.getPushMessageDao().insert(push);
		TmContactRecordBean older = new TmContactRecordBean();
		older.phoneNumber = "13900000001";
		older.sysTime = 1;
		TmContactRecordBean newer = new TmContactRecordBean();
		newer.phoneNumber = "13900000002";
		newer.sysTime = 2;
		daos.getmTmContactRecordDao().insertList(Arrays.asList(older, newer));
		// Deleting the older record must leave only the newer one.
		daos.getmTmContactRecordDao().delete(older);

		// The stored business message is expected to read kq for its type 考勤, though no pinyin was
		// set on the bean.
		assertEquals("kq", daos.getBusiMessageDao().search("考勤").get(0).getPinyin2());
		assertEquals("打卡提醒", daos.getPushMessageDao().searchLastMsg("考勤").title);
		assertEquals(push.getContact(), push.getContact(true));
		List<TmContactRecordBean> records = daos.getmTmContactRecordDao().searchAll();
		assertEquals(1, records.size());
		assertEquals("13900000002", records.get(0).phoneNumber);
	}
}
