/*
 * Dissolves an organization by enterid through "EnterService" and returns the server's Result to
 * the listener. executeRequest refuses to run without an account number, then opens the transport,
 * calls and closes it. There is no getCacheKey override.
 */
package com.android.volley.thrift.request.enterservice;

import cn.calnotra.service.thrift.enter.EnterService;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.util.TextUtil;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 解散组织
 * 
 */
public class DissolveEnterRequest extends ThrirtRequest<Result>
{
	public static final String SERVER_NAME = "EnterService";

	/**
	 * Public and unchecked, so 0 or negative values are sent as given.
	 */
	public long enterid;
	
    public DissolveEnterRequest(String accNbr, long enterid, Response.Listener<Result> listener, Response.ErrorListener errorListener)
    {
    	super(accNbr, errorListener);
        mListener = listener;

        this.enterid = enterid;
    }

    @Override
    public Result executeRequest(TTransport tTransport, TProtocol protocol) throws ThriftException
    {
    	// The check is outside the try block, so on an empty account the transport is untouched
    	// and the ThriftException has no message.
    	if(TextUtil.isEmpty(accNbr))
    		throw new ThriftException();
    	
    	Result result;
    	try
		{    	
    		TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
    		EnterService.Client enterClient = new EnterService.Client(mp);    		
    		tTransport.open();
    		// Sends the base-generated key, the account number and enterid.
    		result = enterClient.dissolveEnter(generateSecretKey(), accNbr, enterid);
		}
		catch (TTransportException te)
		{
			// TTransportException precedes TException because it is a subclass; both become a
			// message-less ThriftException.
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
			// Closes the transport on success and on failure.
			tTransport.close();
		}
    	
    	return result;
    }
}
