/*
 * Sends a registration call to the server's multiplexed "AccountOptService" and hands the returned
 * UserRegisterResult to the listener. The constructors only store the mobile, user name, password
 * and code. The ThrirtRequest base supplies a transport and protocol to executeRequest, which
 * checks the mobile, opens the transport, makes the call and closes the transport on every path
 * after it is opened. getCacheKey builds a string identity from the account number, mobile, name
 * and password.
 */
package com.android.volley.thrift.request;

import cn.calnotra.service.thrift.account.AccountOptService;
import cn.calnotra.service.thrift.account.UserRegisterResult;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.TextUtil;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class UserRegisterRequest extends ThrirtRequest<UserRegisterResult>
{
	/**
	 * The multiplexed protocol prefixes each call with this name, and the server routes the call
	 * by it, so it must match the name the server registered.
	 */
	public static final String SERVER_NAME = "AccountOptService";
	
	public String mobile;
	public String userName;
	public String userPwd;
	public String validCode;
	
	/**
	 * Delegates to the other constructor first, so the listener is assigned after the fields are
	 * stored; the five-argument form leaves mListener as the base sets it.
	 */
	public UserRegisterRequest(String mobile, String userName, String userPwd, String validCode, Response.Listener<UserRegisterResult> listener, Response.ErrorListener errorListener)
	{
		this(mobile, userName, userPwd, validCode, errorListener);
        mListener = listener;
	}
	public UserRegisterRequest(String mobile, String userName, String userPwd, String validCode, Response.ErrorListener errorListener)
    {
        // Passes an empty string to the base in place of an account number; the accNbr read later
        // in executeRequest is the base's field.
        super("", errorListener);

        this.mobile = mobile;
		this.userName = userName;
		this.userPwd = userPwd;
		this.validCode = validCode;
    }

    @Override
    public UserRegisterResult executeRequest(TTransport tTransport, TProtocol protocol) throws ThriftException
    {
    	// A null or empty mobile is rejected before the try block, so the transport is neither
    	// opened nor closed in that case.
    	if(TextUtil.isEmpty(mobile))
    		throw new ThriftException();
    	
    	UserRegisterResult userResult;
    	try
		{
    		TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
    		AccountOptService.Client client = new AccountOptService.Client(mp);
    		tTransport.open();
    		// The key from generateSecretKey is produced by the base on each call; the last
    		// argument comes from CustomVersionUtil.
    		userResult = client.userRegister(generateSecretKey(), accNbr, mobile, userName, userPwd, validCode, CustomVersionUtil.str_client_sid());
		}
		catch (TTransportException te)
		{
			// TTransportException is a subclass of TException, so this narrower handler must stay
			// first; both handlers print the trace and throw a ThriftException without the
			// original cause.
			te.printStackTrace();
			throw new ThriftException();
		}
		catch (TException e)
		{
			e.printStackTrace();
			throw new ThriftException();
		}
    	finally
		{
			// Runs whether the call returned or threw, so a transport opened in the try is not
			// left open.
			tTransport.close();
		}
    	
    	return userResult;
    }
    
    @Override
    public String getCacheKey()
    {
    	// The class name is joined to "accNbr:" with no separator, e.g. mobile "138" and name "a"
    	// give "...UserRegisterRequestaccNbr:<accNbr>,mobile:138,userName:a,userPwd:<pwd>";
    	// validCode is left out, so requests that differ only in the code share a key.
    	StringBuilder sb = new StringBuilder();
    	sb.append(UserRegisterRequest.class.getName());
    	sb.append("accNbr:").append(accNbr);
    	sb.append(",mobile:").append(mobile);
    	sb.append(",userName:").append(userName);
    	sb.append(",userPwd:").append(userPwd);
    	return sb.toString();
    }
}
