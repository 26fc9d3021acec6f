/*
 * Accepts an invitation into an organization through the multiplexed "EnterService" and returns
 * the server's Result. The constructors store the account number, enterId and the inviting user's
 * number. executeRequest validates enterId, then opens the transport, calls and closes it.
 * getCacheKey identifies the request by account and enterId only.
 */
package com.android.volley.thrift.request.enterservice;

import cn.calnotra.service.thrift.enter.EnterService;
import cn.calnotra.service.thrift.vo.Result;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 同意组织内通讯录邀请
 * 
 */
public class AcceptEnterInviteRequest extends ThrirtRequest<Result>
{
	public static final String SERVER_NAME = "EnterService";

	/**
	 * Must be positive for executeRequest to send anything.
	 */
	private long enterId;
	String inviteUserNbr;
	
    /**
     * Chains to the four-argument constructor and only then sets the listener.
     */
    public AcceptEnterInviteRequest(String accNbr, long enterId, String inviteUserNbr, Response.Listener<Result> listener, Response.ErrorListener errorListener)
    {
    	this(accNbr, enterId, inviteUserNbr, errorListener);
        mListener = listener;
    }
    public AcceptEnterInviteRequest(String accNbr, long enterId, String inviteUserNbr, Response.ErrorListener errorListener)
    {
        super(accNbr, errorListener);
        this.inviteUserNbr = inviteUserNbr;
        this.enterId = enterId;
    }

    @Override
    public Result executeRequest(TTransport tTransport, TProtocol protocol) throws ThriftException
    {
    	// Checked before the try block, so enterId 0 throws without touching the transport; unlike
    	// the failures below, this ThriftException carries a message.
    	if(enterId<=0)
    		throw new ThriftException("组织ID小于等于0");
    	
    	Result result;
    	try
		{    	
    		TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
    		EnterService.Client enterClient = new EnterService.Client(mp);    		
    		tTransport.open();
    		// inviteUserNbr is passed without checks and may be null.
    		result = enterClient.acceptEnterInvite(generateSecretKey(), accNbr, enterId, inviteUserNbr);
    		
		}
		catch (TTransportException te)
		{
			// TTransportException is handled before TException because it extends it; both paths
			// end in a message-less ThriftException.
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
			// Runs on every path after the try is entered, so the transport is always closed.
			tTransport.close();
		}
    	
    	return result;
    }
    
    @Override
    public String getCacheKey()
    {
    	// inviteUserNbr is not part of the key, so accepts for the same account and enterId from
    	// different inviters share a key, e.g.
    	// "...AcceptEnterInviteRequestaccNbr:<acc>,enterId:5".
    	StringBuilder sb = new StringBuilder();
    	sb.append(AcceptEnterInviteRequest.class.getName());
    	sb.append("accNbr:").append(accNbr);
    	sb.append(",enterId:").append(enterId);
    	return sb.toString();
    }
}
