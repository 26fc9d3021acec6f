/*
 * Sends department and member changes to the EOS service URL from SharePrefs through the shared
 * async client, with context and builderHeader() headers. Each call puts type (user or department)
 * and subtype as plain parameters. It packs the token and every other field into a HashMap, which
 * becomes a JSONObject sent as the single requestData parameter. Optional text fields are left out
 * when TextUtil.isEmpty reports them empty, and some numeric ones are left out when they are 0.
 */
package cn.calnotra.com;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.com.base.SupportApi;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户部门管理相关
 *
 */
public class OrganizitionManagerApi extends SupportApi {

	/**
	 * These are the values for the type parameter: member operations use user, and department
	 * operations use department.
	 */
	public static final String USER_TYPE = "user";
	public static final String DEPART_TYPE="department";
	
	/**
	 * 编辑部门
	 * @param departid 部门id
	 * @param departName 部门名称
	 * @param parentDepId 父部门id
	 * @param depOrder
	 * @param depSynopsis
	 * @param listener
	 */
	public static void editDepart(long departid,String departName,long parentDepId,String depOrder,String depSynopsis,TextHttpResponseHandler listener){
		RequestParams params = builderRequestParams();
		params.put("type", DEPART_TYPE);
		params.put("subtype", "update");
		HashMap<String, String> map =new HashMap<String, String>();
		map.put("token", AotImCom.getInstance().getToken());
		map.put("deptId", departid+"");
		map.put("depName", departName);
		// Order and synopsis are omitted when empty, while depName is put unconditionally.
		if(!TextUtil.isEmpty(depOrder)){
			map.put("depOrder", depOrder);
		}
		if(!TextUtil.isEmpty(depSynopsis)){
			map.put("depSynopsis", depSynopsis);
		}
		// A parentDepId of 0 is omitted from requestData. By contrast, addDepart always sends
		// parentDepId, even when it is 0.
		if(parentDepId!=0){
			map.put("parentDepId", parentDepId+"");
		}
		// The token travels inside requestData rather than as its own parameter, unlike the notice
		// and push calls.
		params.put("requestData", new JSONObject(map));
		
		String url =SharePrefs.getEosServiceUrl();
		mAsyncHttpClient.get(SimbaApplication.mContext, url, builderHeader(),params, listener);
	}
	
	/**
	 * 
	 * @param departid  部门id
	 * @param optype  操作种类  1：删除部门并将用户转移到其他部门；2：删除部门及其所有下级部门并转移用户；3：删除部门及其所有下级部门并删除用户
	 * @param listener
	 */
	public static void deleteDepart(long departid, int optype, TextHttpResponseHandler listener) {
		RequestParams params = builderRequestParams();
		params.put("type", DEPART_TYPE);
		params.put("subtype", "delete");
		HashMap<String, String> map =new HashMap<String, String>();
		map.put("token", AotImCom.getInstance().getToken());
		map.put("deptId", departid+"");
		// An optype of 0 omits the key, so deleteDepart(7, 0, l) sends only the token and deptId
		// "7". deleteDepart(7, 2, l) also adds optype "2".
		if(optype!=0){
			map.put("optype", optype+"");
		}
		params.put("requestData", new JSONObject(map));
		
		
		String url =SharePrefs.getEosServiceUrl();
		mAsyncHttpClient.get(SimbaApplication.mContext, url, builderHeader(),params, listener);
	}
	
	/**
	 * 添加部门
	 * @param parentDepId 父部门id
	 * @param depName 部门名称
	 * @param depOrder
	 * @param depSynopsis
	 * @param listener
	 */
	public static void addDepart(long parentDepId,String depName,String depOrder,String depSynopsis, TextHttpResponseHandler listener){
		RequestParams params = builderRequestParams();
		params.put("type", DEPART_TYPE);
		params.put("subtype", "add");
		HashMap<String, String> map =new HashMap<String, String>();
		map.put("token", AotImCom.getInstance().getToken());
		map.put("parentDepId", parentDepId+"");
		if(!TextUtil.isEmpty(depName)){
			map.put("depName", depName+"");
		}
		if(!TextUtil.isEmpty(depOrder)){
			map.put("depOrder", depOrder+"");
		}
		if(!TextUtil.isEmpty(depSynopsis)){
			map.put("depSynopsis", depSynopsis+"");
		}
		params.put("requestData", new JSONObject(map));
		
		
		String url =SharePrefs.getEosServiceUrl();
		mAsyncHttpClient.get(SimbaApplication.mContext, url, builderHeader(),params, listener);
	}
	
	
	/**
	 * 添加部门成员
	 * @param deptId
	 * @param loginName
	 * @param userName
	 * @param position
	 * @param listener
	 * @return void
	 */
	public static void addDepartMember(int deptId,String loginName,String userName,String position, TextHttpResponseHandler listener){
		RequestParams params = builderRequestParams();
		params.put("type", USER_TYPE);
		params.put("subtype", "add");
		
		HashMap<String, String> map =new HashMap<String, String>();
		map.put("token", AotImCom.getInstance().getToken());
		// deptId is an int here, while the department calls take long ids. Either way it is sent
		// as its decimal string.
		map.put("deptId", deptId+"");
		if(!TextUtil.isEmpty(loginName)){
			map.put("loginName", loginName+"");
		}
		if(!TextUtil.isEmpty(userName)){
			map.put("userName", userName+"");
		}
		if(!TextUtil.isEmpty(position)){
			map.put("position", position+"");
		}
		params.put("requestData", new JSONObject(map));
		
		String url =SharePrefs.getEosServiceUrl();
		mAsyncHttpClient.get(SimbaApplication.mContext, url, builderHeader(),params, listener);
		
	}	
}
