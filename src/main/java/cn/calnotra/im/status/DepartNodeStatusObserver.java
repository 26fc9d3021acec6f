/*
 * Keeps per-department online counts as a tree of Node objects keyed by department id. put records
 * one user's online or offline status in a department's member list and sets that node's own
 * online count. It then adds the latest totals of the node's children and pushes the new total up
 * through each ancestor until it reaches a parent id of 0. getDepartOnLineCount reads a node's
 * total, and calculateDepartOnlineCount clears both maps and passes every cached status to update.
 */
package cn.calnotra.im.status;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.cache.DepartCacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DepartNodeStatusObserver implements StatusObserver {
	
	private static final String TAG = "DepartNodeStatusObserver";
	
	private ConcurrentHashMap<Node, List<Integer>> mCache;
	private ConcurrentHashMap<Long, Node> mNodes;

	public DepartNodeStatusObserver(){
		mCache = new ConcurrentHashMap<Node, List<Integer>>();
		mNodes = new ConcurrentHashMap<Long, Node>();
	}
	
	@Override
	public void update(AotImUserStatusInfo status) {
	}
	
	/** 根据departid获取部门在线人数 */
	public int getDepartOnLineCount(int departid){
		int i = 0;
		// obtainNode creates and registers a node for an unknown id, so an unknown department
		// returns that new node's count of 0.
		Node node = obtainNode(departid);
		if(node != null){
			i = node.count;
		}else{
			i = 0;
		}
		return i;
	}

	/** 根据departid获取Node对象*/
	private Node obtainNode(long departid){
		
		Node node = null;
		if(mNodes.containsKey(departid)){
			node = mNodes.get(departid);
		}else{
			node = new Node(departid);
			mNodes.put(departid, node);
		}
		return node;
	}
	
	private void put(long departid, AotImUserStatusInfo status){
		
		// Boxed so that list.remove below removes by value; a primitive int would call remove(int
		// index).
		Integer userId = (int)status.InnerID;
		Node node = obtainNode(departid);
		
		List<Integer> list = null;
		if(mCache.containsKey(node)){
			list = mCache.get(node);
		}else{
			list = new ArrayList<>();
		}
		if(status.isOnLine()){
			if(!list.contains(userId))
				list.add(userId);
		}else{
			if(list.contains(userId))
				list.remove(userId);
		}
		mCache.put(node, list);
		//更新在线数
		node.onLineUserCount = list.size();
		//更新总数
		node.calculateChildStatusCount();
		//更新所有父级
		calculateParentNodeCount(node);
	}
	
	/** 更新所有父级的个数 */
	private void calculateParentNodeCount(Node node){
		
		// Stops at a root, meaning a parent id of 0, which is also the value when
		// DepartCacheManager has no bean for the department.
		if(node==null || node.parentid==0)
			return;
		
		Node parentNode = obtainNode(node.parentid);
		// Example: child 7 now totals 3; the parent stores 7→3, recomputes its own count, then
		// recurses to its own parent.
		parentNode.putChildNodeCount(node);
		calculateParentNodeCount(parentNode);
	}

	@Override
	public void clear() {
		mCache.clear();
		mNodes.clear();
	}
	
	/**计算部门成员在线人数，遍历所有人员数量*/
	protected void calculateDepartOnlineCount(){
		clear();
		Collection<AotImUserStatusInfo> collection = ImStatusCacheManager.getInstance().getAotImUserStatus();
		if(collection != null){
			for (AotImUserStatusInfo lineUserItem : collection) {
				update(lineUserItem);
			}
		}
	}
	
	class Node{
		
		public long departid;
		public int count;
		public int onLineUserCount;
		public long parentid;
		public HashMap<Long, Integer> childDepartStatus = new HashMap<Long, Integer>();
		
		public Node(long departid){
			this.departid = departid;
			// The parent id is read once at creation and stays 0 if the department is not cached.
			DepartBean bean = DepartCacheManager.getInstance().getDepart(departid);
			if(bean!=null){
				parentid = bean.parentDepartId;
			}
		}
		
		/**
		 * 更新子级数量
		 * @param node
		 */
		public void putChildNodeCount(Node node){
			childDepartStatus.put(node.departid, node.count);
			calculateChildStatusCount();
		}
		
		/**
		 * 计算子级所有总数
		 */
		public void calculateChildStatusCount(){
			try {
				// Example: with 2 users online here and children totals of 3 and 1, count becomes
				// 6.
				count = onLineUserCount;
				if (childDepartStatus != null) {
					synchronized (childDepartStatus) {
						Collection<Integer> de = childDepartStatus.values();
						for (Integer cells : de) {
							count += cells;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		
		public boolean equals(Object o){
			if (o instanceof Node) {
                Node node = (Node) o;
				if (node.departid == departid) {
					return true;
				}
			}
			return false;
		}

		public int hashCode(){
			// Truncates the long id to an int; this stays consistent with equals, which compares
			// departid only.
			return (int) this.departid;
		}
	}
}
