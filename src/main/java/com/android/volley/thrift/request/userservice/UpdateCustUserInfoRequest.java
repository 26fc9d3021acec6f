/*
 * Builds a Thrift call that sends a customer's editable profile fields to the multiplexed
 * UserService and returns the server's update result. Callers pass either a ready
 * CustUserUpdateParam or a UserInfoBean, which the static converter copies into one.
 * executeRequest opens the given transport and calls updateCustUserInfo with the base class's
 * generated key and the stored parameter. It closes the transport whatever the outcome.
 */
package com.android.volley.thrift.request.userservice;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.service.thrift.user.CustUserUpdateResult;
import cn.calnotra.service.thrift.user.UserService;
import cn.calnotra.service.thrift.vo.CustUserUpdateParam;
import cn.calnotra.service.thrift.vo.Sex;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Thrift的请求协议，客户资料接口
 */
public class UpdateCustUserInfoRequest extends ThrirtRequest<CustUserUpdateResult>{

	public static final String SERVER_NAME = "UserService";
	private CustUserUpdateParam mUserInfo;
	
	/**
	 * The bean is converted inside the this(...) argument, which is why conversionUserInfo must be
	 * static: no instance method may run before the delegated constructor.
	 */
	public UpdateCustUserInfoRequest(String aoToken,UserInfoBean userInfoBean, Response.Listener<CustUserUpdateResult> listener,Response.ErrorListener errorListener) {
		this(aoToken,conversionUserInfo(userInfoBean), errorListener);
		mListener = listener;
	}
	
	public UpdateCustUserInfoRequest(String aoToken,CustUserUpdateParam userInfo, Response.Listener<CustUserUpdateResult> listener,
			Response.ErrorListener errorListener) {
		this(aoToken, userInfo, errorListener);
		mListener = listener;
	}

	/**
	 * Sets no success listener; the two longer constructors assign mListener after delegating
	 * here.
	 */
	public UpdateCustUserInfoRequest(String aoToken,CustUserUpdateParam userInfo, Response.ErrorListener errorListener) {
		super(aoToken, errorListener);
		mUserInfo = userInfo;
	}
	
	private static CustUserUpdateParam  conversionUserInfo(UserInfoBean userInfoBean){
		CustUserUpdateParam user = new CustUserUpdateParam();
		// Concatenating with an empty string gives the text form of simbaid, for example 12345
		// becomes "12345".
		user.accNbr = userInfoBean.simbaid + "";
		user.nickName = userInfoBean.nickname;
		user.picUrl = userInfoBean.faceUrl;
		user.personLabel = userInfoBean.sign;
		
		Sex sex = Sex.MALE_THRIFT;
		
		// Only code 2 maps to FEMALE_THRIFT; any other value, such as 0 or 1, falls to
		// MALE_THRIFT.
		switch (userInfoBean.sex) {
		
			case 2:
				sex = Sex.FEMALE_THRIFT;
			break;
	
			default:
				sex = Sex.MALE_THRIFT;
			break;
		}
		user.setSex(sex);
		user.homePhone = userInfoBean.homePhone;
		user.email = userInfoBean.email;
		user.birthday = userInfoBean.birthday;
		return user;
	}
	
	@Override
	public CustUserUpdateResult executeRequest(TTransport tTransport, TProtocol tProtocol) throws ThriftException {
		CustUserUpdateResult result = null;
		try {
			// Wrapping the protocol with the service name routes the call to UserService on a
			// multiplexed server.
			TMultiplexedProtocol protocol = new TMultiplexedProtocol(tProtocol,SERVER_NAME);
			UserService.Client client = new UserService.Client(protocol);
			tTransport.open();
			result  = client.updateCustUserInfo(generateSecretKey(),mUserInfo);
			
		} catch (TTransportException e) {
			e.printStackTrace();
			// Transport and protocol failures both reach the caller as a bare ThriftException.
			throw new ThriftException();
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException();
		}finally{
			// Runs after success or failure, including when open() itself throws inside the try.
			tTransport.close();
		}
		return result;
	}
}
