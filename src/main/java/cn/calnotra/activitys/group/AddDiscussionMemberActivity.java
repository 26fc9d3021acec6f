/*
 * Lets the user pick people to add to an existing discussion whose id comes from the launching
 * intent. On confirm, the chosen users are narrowed to cached users with a nonzero simbaid who are
 * not already in the group's relation rows. An add request is then sent with a callback key, and
 * the screen closes without waiting for the reply. The callback later reloads the member list,
 * clears the discussion image and sends a join notice for each added user.
 */
package cn.calnotra.activitys.group;

import android.app.Dialog;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.com.AotImGroupCom;
import cn.calnotra.im.observer.AotImEventCallbackInterface;
import cn.calnotra.im.observer.AotImEventCallbackManager;
import cn.calnotra.image.DiscussionImageHelper;
import cn.calnotra.selectmember.SelectUserActivity;

import java.util.ArrayList;
import java.util.List;

public class AddDiscussionMemberActivity extends SelectUserActivity
{
	/**
	 * Intent extra key read in initData for the discussion id; a missing extra yields 0, which
	 * closes the screen.
	 */
	public static final String GROUP_ID = "groupid";
	
	private long gid;
	
    private Dialog mDialog;
    
    @Override
    public void onSureBtnClick()
    {
    	addDiscussionMember();
    }
    
    @Override
    protected void initData()
    {
    	super.initData();
		if (getIntent() != null) {
			gid = getIntent().getLongExtra(GROUP_ID, 0L);
			// A zero id means there is no usable discussion, so the screen is finished; initData
			// still returns normally after this.
			if (gid == 0) {
				finish();
			}
		}
	}
    
	@Override
    protected void setHeaderDefaultTitle(){
        setHeaderTitle("添加讨论组成员");
    }
	
	/**取消Dialog*/
    protected void dismissDialog()
    {
        // The field is set to null after dismissing, so a second call does nothing.
        if(mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    
    /**
     * 添加讨论组成员
     */
    private void addDiscussionMember() {
        // The group must be in the cache; without it, or without a selection set, nothing is sent.
        final  GroupBean group = GroupCacheManager.getInstance().getGroup(gid);
        if (mSelectSet == null || group == null) {
            return;
        }
        // Proceeds only when someone is selected and the selection count passes the base class
        // check; otherwise the confirm button has no effect.
        if (mSelectSet.hasSelectedUser() && mSelectSet.checkChooseUserCount()) {
        	List<GroupRelationBean> groupRelations = DaoFactory.getInstance().getGroupRelarionDao().searchByGid(group.gid);
        	
        	final List<Long> tempList = new ArrayList<Long>();
        	
        	List<Long> list_checkId = new ArrayList<Long>();
        	
        	// Collects the nbr value of every existing relation row, so selected users whose
        	// simbaid is already listed are not added twice.
        	for(GroupRelationBean b:groupRelations){
        		list_checkId.add(b.nbr);
        	}
        	
        	int size = mSelectSet.getAllSelectSetCount();
            List<SelectMemberItem> list = mSelectSet.getAllSelectUserList();
            for (int i = 0; i < size; i++) {
                SelectMemberItem item = list.get(i);
                if (item.userid != 0) {
                	UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(item.userid);
                	// A user is kept only if cached, not already a member and with a nonzero
                	// simbaid; for example, existing members {11, 12} and selected simbaids 11, 13
                	// and 0 leave tempList = [13].
                	if(user != null && !list_checkId.contains(user.simbaid))
                    if (user.simbaid != 0) {
                    	tempList.add(user.simbaid);
                    }
                }
            }
                // The callback runs after this activity has already finished, so it relies only on
                // the final group and tempList captured here.
                long mUserKey = AotImEventCallbackManager.getInstance().put(new AotImEventCallbackInterface() {
                    @Override
                    public void responseSuccee(Object obj) {
                    	//重新获取讨论组成员
                    	AotImCom.getInstance().getGroupMember(
                    			group.gid);
                    	
                    	if(tempList!=null){
                        	// Cleared so the discussion image is rebuilt for the new member set.
                        	DiscussionImageHelper.clearDiscussionImage(group.gid);
                        	//发送讨论组加入通知
                        	for(long simbaid:tempList){
                        		// Each added user is looked up again by simbaid, and a user
                        		// missing from the cache gets no notice.
                        		UserInfoBean user = UserCacheManager.getInstance().getUserInfoBySimbaid(simbaid);
                   			 
	                   			 if (user != null&&user.simbaid!=0)
	                   			 {
	                   				AotImGroupCom.addDiscussionNewMemberNotice(3, "", group.gid, group.groupName,
	                       					group.tdbs, GlobalVarData.getInstance().getCurrentSimbaId(), GlobalVarData.getInstance().getCurrentUserName(), GlobalVarData.getInstance().getCurrentUserId(),
	                   						user.simbaid, user.getUnitNickName(), user.userid, "");
	                   			 }
	                   		  }
                        	}
                    }
                    
                    @Override
                    public void responseFail(int responseCode) {
                    
                    }
                });
                // The key registered above ties the server reply to this request; finish() follows
                // at once and leaves the reply to the callback.
                AotImFeatureCom.addDiscussionMember(group.gid, tempList, mUserKey);
                finish();
        }
    }
    
    
}
