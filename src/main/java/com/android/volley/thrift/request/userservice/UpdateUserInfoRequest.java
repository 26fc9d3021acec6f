/*
 * Sends the full user profile to the multiplexed UserService through updateUserInfo and returns
 * its Result. A UserInfoBean can be given instead of a UserInfo. The static converter then copies
 * identity, contact, region and version fields across, and the base constructor runs after that.
 * executeRequest opens the supplied transport, makes the call with the generated key and always
 * closes the transport afterwards.
 */
package com.android.volley.thrift.request.userservice;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.service.thrift.user.UserService;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.service.thrift.vo.Sex;
import cn.calnotra.service.thrift.vo.UserInfo;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class UpdateUserInfoRequest extends ThrirtRequest<Result> {
	
	public static final String SERVER_NAME = "UserService";
	private UserInfo mUserInfo;
	
	public UpdateUserInfoRequest(String aoToken, UserInfoBean userInfoBean, Response.Listener<Result> listener,
			Response.ErrorListener errorListener) {
		// conversionUserInfo runs in the this(...) argument, before any instance exists, so it has
		// to be static.
		this(aoToken,conversionUserInfo(userInfoBean), errorListener);
		mListener = listener;
	}
	
	public UpdateUserInfoRequest(String aoToken, UserInfo userInfo, Response.Listener<Result> listener,
			Response.ErrorListener errorListener) {
		this(aoToken, userInfo, errorListener);
		mListener = listener;
	}

	/**
	 * Leaves mListener unset; the listener-taking constructors fill it after this one returns.
	 */
	public UpdateUserInfoRequest(String aoToken, UserInfo userInfo, Response.ErrorListener errorListener) {
		super(aoToken, errorListener);
		mUserInfo = userInfo;
	}
	
	private static UserInfo  conversionUserInfo(UserInfoBean userInfoBean){
		UserInfo user = new UserInfo();
		user.accNbr = userInfoBean.simbaid + "";
		// The cast makes userid fit the int innerId field.
		user.innerId = (int)userInfoBean.userid;
		// Nickname comes from getNickName() here, not from the nickname field.
		user.nickName = userInfoBean.getNickName();
		user.picUrl = userInfoBean.faceUrl;
		user.faceCustom = userInfoBean.face;
		user.personLabel = userInfoBean.sign;
		
		Sex sex = Sex.MALE_THRIFT;
		
		// Value 2 gives FEMALE_THRIFT; every other value, including 0, gives MALE_THRIFT.
		switch (userInfoBean.sex) {
		
			case 2:
				sex = Sex.FEMALE_THRIFT;
			break;
	
			default:
				sex = Sex.MALE_THRIFT;
			break;
		}
		user.setSex(sex);
		user.bindMobile = userInfoBean.bindMobile;
		user.mobile = userInfoBean.mobile;
		user.homePhone = userInfoBean.homePhone;
		user.email = userInfoBean.email;
		user.birthday = userInfoBean.birthday;
		// The bean's realName is sent as userName.
		user.userName = userInfoBean.realName;
		user.provinceId = userInfoBean.provinceId;
		user.cityId = userInfoBean.cityId;
		// Both version counters are copied unchanged from the bean.
		user.buddyInfoVer = userInfoBean.buddyInfoVer;
		user.selfInfoVer = userInfoBean.selfInfoVer;
		
		return user;
	}
	
	@Override
	public Result executeRequest(TTransport tTransport, TProtocol tProtocol) throws ThriftException {
		Result result = null;
		try {
			// The service name selects UserService on a server that multiplexes several services
			// over one connection.
			TMultiplexedProtocol protocol = new TMultiplexedProtocol(tProtocol,SERVER_NAME);
			UserService.Client client = new UserService.Client(protocol);
			tTransport.open();
			result  = client.updateUserInfo(generateSecretKey(),mUserInfo);
			
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException();
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException();
		}finally{
			// Closes the transport on every path, including a failed open().
			tTransport.close();
		}
		return result;
	}
}
