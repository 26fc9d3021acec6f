/*
 * Fetches an IndustryListResult from "EnterService" using only the account number. executeRequest
 * has no local check before it opens the transport, calls and closes it. getCacheKey uses only the
 * class name and account, so every request for one account shares a key.
 */
package com.android.volley.thrift.request.enterservice;

import cn.calnotra.service.thrift.enter.EnterService;
import cn.calnotra.service.thrift.enter.IndustryListResult;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 获取行业列表
 * 
 */
public class GetIndustryListRequest extends ThrirtRequest<IndustryListResult>
{
	public static final String SERVER_NAME = "EnterService";

    /**
     * Chains to the two-argument constructor, then assigns the listener.
     */
    public GetIndustryListRequest(String accNbr, Response.Listener<IndustryListResult> listener, Response.ErrorListener errorListener)
    {
    	this(accNbr, errorListener);
        mListener = listener;
    }
    public GetIndustryListRequest(String accNbr, Response.ErrorListener errorListener)
    {
        super(accNbr, errorListener);
    }

    @Override
    public IndustryListResult executeRequest(TTransport tTransport, TProtocol protocol) throws ThriftException
    {
    	
    	IndustryListResult result;
    	try
		{    	
    		TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
    		EnterService.Client enterClient = new EnterService.Client(mp);    		
    		tTransport.open();
    		// Only the base-generated key and the account number are sent.
    		result = enterClient.getIndustryList(generateSecretKey(), accNbr);
		}
		catch (TTransportException te)
		{
			// The transport failure is caught before its superclass TException; each handler
			// throws a message-less ThriftException.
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
    
    @Override
    public String getCacheKey()
    {
    	// For example, "...GetIndustryListRequestaccNbr:<acc>", with no field separator after the
    	// class name.
    	StringBuilder sb = new StringBuilder();
    	sb.append(GetIndustryListRequest.class.getName());
    	sb.append("accNbr:").append(accNbr);
    	return sb.toString();
    }
}
