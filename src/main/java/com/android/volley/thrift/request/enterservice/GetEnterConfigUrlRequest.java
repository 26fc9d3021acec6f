/*
 * Fetches configuration URLs for a list of organization ids from "EnterService" in a single
 * EnterUrlResult. executeRequest requires a non-null list, then opens, calls and closes the base's
 * transport. getCacheKey includes the list's string form, so different id lists produce different
 * keys.
 */
package com.android.volley.thrift.request.enterservice;

import cn.calnotra.service.thrift.enter.EnterService;
import cn.calnotra.service.thrift.enter.EnterUrlResult;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 获取组织配置URL
 *
 */
public class GetEnterConfigUrlRequest extends ThrirtRequest<EnterUrlResult>
{
	public static final String SERVER_NAME = "EnterService";
	
	/**
	 * Holds the caller's list itself, so later changes to it by the caller before the request runs
	 * are what gets sent.
	 */
	private List<Long> enterIds = null;
	
	public GetEnterConfigUrlRequest(String accNbr, List<Long> enterIds, Response.Listener<EnterUrlResult> listener, Response.ErrorListener errorListener)
    {
		super(accNbr, errorListener);
    	this.enterIds = enterIds;
    	mListener = listener;
    }

    @Override
    public EnterUrlResult executeRequest(TTransport tTransport, TProtocol protocol) throws ThriftException
    {
    	// Only null is rejected; an empty list passes and is sent to the server.
    	if(this.enterIds==null)
    		throw new ThriftException("组织id列表不能为空");
    	
    	EnterUrlResult result;
    	try
		{    	
    		TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
    		EnterService.Client enterClient = new EnterService.Client(mp);    		
    		tTransport.open();
    		// The whole list goes to the server in one call.
    		result = enterClient.getEnterConfigUrl(generateSecretKey(), accNbr, enterIds);
		}
		catch (TTransportException te)
		{
			// The narrower transport exception must be caught first; both handlers drop the cause.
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
			// Closes the transport whether or not the call succeeded.
			tTransport.close();
		}
    	
    	return result;
    }
    
    @Override
    public String getCacheKey()
    {
    	// The list's toString is appended under the label "enterId", e.g. ids 3 and 7 give
    	// ",enterId:[3, 7]" for a standard List, so the same ids in another order give a different
    	// key.
    	StringBuilder sb = new StringBuilder();
    	sb.append(GetEnterConfigUrlRequest.class.getName());
    	sb.append("accNbr:").append(accNbr);
    	sb.append(",enterId:").append(enterIds);
    	return sb.toString();
    }
}
