/*
 * Refuses an organization invitation on "EnterService" and returns the server's Result. The
 * constructors set enterId and, optionally, the inviting user's number. executeRequest validates
 * enterId, opens the transport, calls with a fixed extra Short argument and closes the transport.
 * getCacheKey uses the account number and enterId only.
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
 * 拒绝组织邀请
 * 
 */
public class RefuseEnterInviteRequest extends ThrirtRequest<Result>
{
	public static final String SERVER_NAME = "EnterService";

	private long enterId;
	/**
	 * Starts as an empty string, so the three-argument constructor sends that rather than null.
	 */
	String inviteUserNbr = "";
	
    /**
     * Chains to the three-argument constructor, which does not take inviteUserNbr, so this
     * constructor sets it afterwards together with the listener.
     */
    public RefuseEnterInviteRequest(String accNbr, long enterid, String inviteUserNbr, Response.Listener<Result> listener, Response.ErrorListener errorListener)
    {
    	this(accNbr, enterid, errorListener);
        mListener = listener;
        this.inviteUserNbr = inviteUserNbr;
    }

    public RefuseEnterInviteRequest(String accNbr, long enterid, Response.ErrorListener errorListener)
    {
        super(accNbr, errorListener);

        this.enterId = enterid;
    }

    @Override
    public Result executeRequest(TTransport tTransport, TProtocol protocol) throws ThriftException
    {
    	// Checked outside the try block, so a non-positive id fails with a message before any
    	// transport work.
    	if(enterId<=0)
    		throw new ThriftException("组织ID小于等于0");
    	
    	Result result;
    	try
		{    	
    		TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
    		EnterService.Client enterClient = new EnterService.Client(mp);    		
    		tTransport.open();
    		// A boxed Short of 0, passed as the last argument on every call; nothing in this class
    		// changes it.
    		Short altitude = 0;
    		result = enterClient.refuseEnterInvite(generateSecretKey(), accNbr, enterId, inviteUserNbr, altitude);
		}
		catch (TTransportException te)
		{
			// TTransportException is caught first because it extends TException; both handlers
			// rethrow without a message.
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
			// Closes the transport whatever the outcome of the call.
			tTransport.close();
		}
    	
    	return result;
    }
    
    @Override
    public String getCacheKey()
    {
    	// inviteUserNbr is left out, so refusals that differ only in the inviter share a key, e.g.
    	// "...RefuseEnterInviteRequestaccNbr:<acc>,enterId:5".
    	StringBuilder sb = new StringBuilder();
    	sb.append(RefuseEnterInviteRequest.class.getName());
    	sb.append("accNbr:").append(accNbr);
    	sb.append(",enterId:").append(enterId);
    	return sb.toString();
    }
}
