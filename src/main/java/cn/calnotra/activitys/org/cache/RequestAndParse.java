/*
 * Asks the server, through a shared Thrift request queue, for public info on a list of user ids
 * and stores the reply. requestHeadImg queues the request and returns it, or returns null when the
 * list is null or empty. A reply with result code 200 goes to parseEnterTreeMembersResult, which
 * works on the application thread pool. There each user entry updates the in-memory and disk
 * avatar caches, and the collected avatar and user records are then written to the database. After
 * the write a UserStatusEvent is posted; request failures are ignored.
 */
package cn.calnotra.activitys.org.cache;

import cn.calnotra.activitys.event.UserStatusEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.rximpl.RxUtils;
import cn.calnotra.image.cache.UserImageCacheLoader;
import cn.calnotra.service.thrift.user.UserPublicInfoResult;
import cn.calnotra.service.thrift.vo.UserPublicInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.parse.UserResultParse;
import com.android.volley.thrift.request.userservice.GetUserPublicInfoRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * 企业头像请求及解析类
 * @ClassName: RequestAndParse 
 */
public class RequestAndParse {
	
	private final static String TAG = RequestAndParse.class.getName();
	
	/**
	 * 请求企业头像信息
	 * @param needQuery
	 * @return
	 */
	public Request requestHeadImg(List<String> needQuery) {
		
		// Only a non-null response whose result code is 200 is parsed; any other reply is dropped
		// without notice.
		Response.Listener<UserPublicInfoResult> successListener = new Response.Listener<UserPublicInfoResult>() {
		
			public void onResponse(UserPublicInfoResult response) {

				if (response != null) {
					if (response.getResultcode() == 200) {
						parseEnterTreeMembersResult(response);
					}
				}
			}
		};

		// Failures are swallowed, so the caller learns nothing beyond the returned request object.
		Response.ErrorListener erroeListener = new Response.ErrorListener() {

			public void onErrorResponse(VolleyError error) {
			}
		};

		Request enterTreeMemberRequest = null;
		// Null or empty input sends nothing and makes the method return null.
		if (needQuery != null && needQuery.size() >= 1) {
			// The current user's id is sent as a string along with the ids to look up.
			enterTreeMemberRequest = new GetUserPublicInfoRequest("" + GlobalVarData.getInstance().getCurrentSimbaId(), needQuery, successListener, erroeListener);

			ThriftClient.getInstance().addRequest(enterTreeMemberRequest);
		}

		return enterTreeMemberRequest;
	}
	
	/**
	 * 解析企业组织人员列表请求成功后返回的数据
	 * @param response
	 */
	public void parseEnterTreeMembersResult(final UserPublicInfoResult response){
		// Parsing and cache writes run on the shared pool rather than on the thread that delivered
		// the response.
		SimbaApplication.simbaThreadpool.execute(new Runnable() {
			@Override
			public void run(){
				final List<UserImageBean> listUserImageBean = new ArrayList<UserImageBean>();
				List<UserPublicInfo> listUserinfo = response.getResult();
				final List<UserInfoBean> userInfoBeans = new ArrayList<>();
				
				// A null result list skips the caches, the database and the event.
				if(listUserinfo != null){
					
					for (UserPublicInfo info : listUserinfo){
						UserImageBean imageBean = new UserImageBean();
						imageBean.picUrl = info.getPicUrl();
						imageBean.userId = info.getInnerId();
						imageBean.selfInfoVer = info.selfInfoVer;
						
						listUserImageBean.add(imageBean);
						//更新头像内存缓存信息
						UserImageCacheManager.getInstance().put(imageBean);
						
                       UserInfoBean userInfoBean = UserResultParse.buildUserForUserResult(info);
                            
                        userInfoBeans.add(userInfoBean);
							
						//更新头像硬盘缓存信息
						UserImageCacheLoader.getInstance().putCache(imageBean);
					}
					
	                    // Runs only after the loop, so both tables receive the full batch, and the
	                    // event is posted after both inserts so listeners can read the stored
	                    // records.
	                    RxUtils.syncExec(new Callable(){
	                        @Override
	                        public Object call() throws Exception{
	                            //将相关头像和用户信息插入到数据库中
								DaoFactory.getInstance().getUserImageDao().inserts(listUserImageBean);
								DaoFactory.getInstance().getUserInfoDao().insertOrUpdateUserPublicInfo(userInfoBeans);
	                            EventBus.getDefault().post(new UserStatusEvent());
	                            return null;
	                           
	                        }
	                    });
				}
			}
		});	
	}
}
