/*
 * Describes one node of a tree list, which is a company, department, user or group according to
 * type. Each node draws a random treeNodeid when built, and equals and hashCode include it, so
 * nodes filled from the same data stay distinct. initCompany, initDepart and initUser copy ids and
 * a name from a source bean and set type. addChildNode links parent and child both ways, and
 * getParentDepartId reads the department through that parent link.
 */
package cn.calnotra.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @说明 树状列表通用实体
 * 
 */
public class TreeNodeBean {

	/** 普遍 */
	public static final int COMMONGID = 1;
	/** 公司 */
	public static final int ORGGID = 2;

	/**
	 * 当type是此类型,表示该节点是一个部门;userId = O; departId = 部门id,若是根节点部门,则为公司id;
	 * parentDepartId为父部门id,有父部门:parentDepartId != 0;根节点部门:parentDepartId =
	 * 0. gid = COMMONGID
	 */
	public static final int DEPARTNODETYPE = 0;

	/**
	 * 当type是此类型,表示该节点是一个用户;userId = userId, departId = 0, parentDepartId =
	 * 用户所在部门id; gid = ORGGID
	 */
	public static final int USERNODETYPE = 1;

	/** 群组类型 */
	public static final int GROUPTYPE = 2;

	/** 公司类型 */
	public static final int COMPANYTYPE = 3;

	/** 用于排序，值越小、在用集合中位置越靠前 */
	public int position;

	/**
	 * 树状列表显示的遍历,默认为0,表示下一级显示在本级的父类
	 */
	public int showLevel = 0;

	public long parentDepartId;

	public long departId;

	public long userId;

	public int order = 0;
	/** 昵称 或 部门名称 */
	public String nodeName;

	/** GID=2:表示部门用户，GID=1:表示普通用户 */
	public int gid;

	public String accnbr = "";
	
	public String synopsis = "";
	
	public String mobile = "";
	
	public String officPhone = "";

	/**
	 * COMPANYTYPE, DEPARTNODETYPE, USERNODETYPE
	 */
	public int type;

	/** 用户个数 */
	public int userCount = 0;

	/**
	 * 是否展开
	 */
	public boolean isExpanded;

	/** 树状列表节点id--用于不能用userid和departid来标记节点，如群组树状时，多个模块使用，如群组联系人，群组管理 */
	public int treeNodeid;

	/** 父节点 */
	public TreeNodeBean parentNode;

	/** 对于userNode，初始化时只用添加顶层部门节点，子节点列表由父节点树状结构列表处理 */
	public List<TreeNodeBean> childNodes;

	/** 主要缓存本地根节点的孩子节点列表 */
	public List<TreeNodeBean> treeChildNodeList;

	/** 创建该节点的孩子节点 */
	public boolean isAddChildNodeByDB = true;

	public int level;

	public TreeNodeBean showParentNode;

	public long companyId;

	public TreeNodeBean() {
		generatorTreeNodeid();
	}

	@Override
	public int hashCode() {
		// Folds each long into an int by XOR of its halves and mixes the same five fields equals
		// compares, by 31. For departId 5, gid 1 and the others 0, this gives 4617636 plus
		// treeNodeid.
		int result = (int) (departId ^ (departId >>> 32));
		result = 31 * result + (int) (companyId ^ (companyId >>> 32));
		result = 31 * result + (int) (userId ^ (userId >>> 32));
		result = 31 * result + gid;
		result = 31 * result + treeNodeid;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TreeNodeBean) {
			TreeNodeBean bean = (TreeNodeBean) obj;
			if (bean.departId == this.departId && bean.companyId == this.companyId && bean.userId == this.userId
					&& bean.gid == this.gid && bean.treeNodeid == this.treeNodeid)
				return true;
		}

		return false;
	}

	/**
	 * 产生树状列表节点id
	 */
	public void generatorTreeNodeid() {
		Random rd = new Random();
		// With this bound nextInt yields 0 to Integer.MAX_VALUE - 1, so the id is never negative,
		// though two nodes can still draw the same value.
		treeNodeid = rd.nextInt(Integer.MAX_VALUE);
	}

	public long getParentDepartId() {
		// Reads the parent node's departId, not the parentDepartId field, and returns 0 when no
		// parent is linked.
		return parentNode != null ? parentNode.departId : 0;
	}

	/**
	 * 树状列表中一级节点的展开内容显示的层级
	 */
	public int getLevel() {
		return 0;
	}

	/**
	 * 初始化业务类型
	 * 
	 * @param companyBean
	 *            公司信息
	 */
	public void initCompany(CompanyBean companyBean) {

		if (companyBean != null) {
			this.companyId = companyBean.id;
			this.nodeName = companyBean.name;
			// A company node also takes the company id as its departId, so it serves as the root
			// department.
			this.departId = companyBean.id;
		}

		this.type = DEPARTNODETYPE;
	}

	/**
	 * 初始化部门节点业务类型,主要是部门节点不用孩子节点列表
	 * 
	 * @param departBean
	 *            部门信息
	 */
	public void initDepart(DepartBean departBean) {

		if (departBean != null) {
			this.departId = departBean.departId;
			this.nodeName = departBean.departName;
		}

		this.type = DEPARTNODETYPE;
	}

	/**
	 * 初始化用户节点业务类型
	 * 
	 * @param userInfoBean
	 *            用户信息
	 */
	public void initUser(UserInfoBean userInfoBean) {

		if (userInfoBean != null) {
			this.userId = userInfoBean.userid;
			this.nodeName = userInfoBean.getNickName();
			// departId takes the user's parent department id, which places the user under that
			// department.
			this.departId = userInfoBean.parentDepartId;
		}

		this.type = USERNODETYPE;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * 添加子节点，并将其父节点设为本节点
	 * 
	 * @param childNodeBean
	 */
	public void addChildNode(TreeNodeBean childNodeBean) {

		if (this.childNodes == null) {
			this.childNodes = new ArrayList<TreeNodeBean>();
		}

		// Duplicates are not checked, so adding the same child twice lists it twice, and its back
		// link points at the last parent it was added to.
		this.childNodes.add(childNodeBean);
		childNodeBean.parentNode = this;

	}

	public int getCount() {
		return userCount;
	}

}
