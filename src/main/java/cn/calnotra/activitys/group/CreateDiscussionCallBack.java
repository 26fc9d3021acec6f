/*
 * Handles a successful reply to a create-discussion request. Each selected user who is cached, has
 * a nonzero simbaid and is not the current user gets a relation row and a join result message. A
 * row for the current user is then added, all rows are inserted in one call, and a create message
 * is sent for the new discussion. A null group or selection set leads to nothing, and a failure
 * reply is ignored.
 */
package cn.calnotra.activitys.group;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImGroupCom;
import cn.calnotra.im.observer.AotImEventCallbackInterface;
import cn.calnotra.util.AdapterSelectSet;

import java.util.ArrayList;
import java.util.List;

class CreateDiscussionCallBack implements AotImEventCallbackInterface<GroupBean>{
	/**
	 * Holds the same set object that was passed in, so any change made to the selection before the
	 * reply arrives is seen here.
	 */
	protected AdapterSelectSet<SelectMemberItem> mSelectSet = null;
	public CreateDiscussionCallBack(AdapterSelectSet<SelectMemberItem> selectSet){
		mSelectSet = selectSet;
	}
	@Override
	public void responseSuccee(GroupBean groupBean) {
		if(groupBean!=null){
			List<GroupRelationBean> groupRelations = new ArrayList<GroupRelationBean>();

			if(mSelectSet!=null){
				List<SelectMemberItem> list = mSelectSet.getAllSelectUserList();
				for (SelectMemberItem item : list) {
					if( item!=null && item.userid != 0 ){
						// The current user is skipped here and added once after the loop, so no
						// join message is sent for them.
						if( item.userid!=GlobalVarData.getInstance().getCurrentUserId() ){
							UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(item.userid);
							if( user!=null){
								if( user.simbaid != 0 ){
									GroupRelationBean gr = new GroupRelationBean();
									gr.userid = user.userid;
									gr.gid = groupBean.gid;
									gr.groupType = 1;
									gr.username = user.getUnitNickName();
									groupRelations.add(gr);
									AotImCom.getInstance().SendJoinToTribeResultToDevice(3, groupBean.gid, groupBean.groupName,
											groupBean.tdbs, "" + GlobalVarData.getInstance().getCurrentSimbaId(), GlobalVarData.getInstance().getCurrentUserName(), GlobalVarData.getInstance().getCurrentUserId(),
											""+user.simbaid, user.getUnitNickName(), user.userid, "");
								}
							}
						}
					}
				}


				// Row for the current user; groupType keeps its default, whereas member rows set
				// 1.
				GroupRelationBean gr = new GroupRelationBean();
				gr.userid = GlobalVarData.getInstance().getCurrentUserId();
				gr.username = GlobalVarData.getInstance().getCurrentUserName();
				gr.gid = groupBean.gid;
				groupRelations.add(gr);
				DaoFactory.getInstance().getGroupRelarionDao().inserts(groupRelations);

				AotImGroupCom.sendCreateDiscussionToDeviceMsg(groupBean.gid, groupBean.groupName, groupBean.tdbs);
			}
		}
	}
	@Override
	public void responseFail(int responseCode) {
	}
}
