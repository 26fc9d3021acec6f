/*
 * Reads one organization's details from "EnterService" as an EnterResult. A positive enterId is
 * required. executeRequest checks it, then opens, calls and closes the transport, and getCacheKey
 * ties the key to the account number and enterId.
 */
package com.android.volley.thrift.request.enterservice;

import cn.calnotra.service.thrift.enter.EnterResult;
import cn.calnotra.service.thrift.enter.EnterService;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 获取组织信息
 * 
 */
public class GetEnterInfoRequest extends ThrirtRequest<EnterResult>
{
	public static final String SERVER_NAME = "EnterService";
	
	/**
	 * Set only by the constructors; executeRequest rejects values of 0 or less.
	 */
	private long enterId;
	
    /**
     * Chains to the three-argument constructor, then sets the listener.
     */
    public GetEnterInfoRequest(String accNbr, long enterid, Response.Listener<EnterResult> listener, Response.ErrorListener errorListener)
    {
    	this(accNbr, enterid, errorListener);
        mListener = listener;
    }
    public GetEnterInfoRequest(String accNbr, long enterid, Response.ErrorListener errorListener)
    {
        super(accNbr, errorListener);

        this.enterId = enterid;
    }

    @Override
    public EnterResult executeRequest(TTransport tTransport, TProtocol protocol) throws ThriftException
    {
    	// For example, enterId -1 throws here with a message, before the transport is opened.
    	if(enterId<=0)
    		throw new ThriftException("组织ID小于等于0");
    	
    	EnterResult result;
    	try
		{    	
    		TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
    		EnterService.Client enterClient = new EnterService.Client(mp);    		
    		tTransport.open();
    		// Sends the key, the account number and enterId; the server's result is returned
    		// unchanged.
    		result = enterClient.getEnterInfo(generateSecretKey(), accNbr, enterId);
		}
		catch (TTransportException te)
		{
			// TTransportException extends TException and so is caught first; both handlers rethrow
			// without the cause.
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
			// Runs on every exit from the try, closing the transport.
			tTransport.close();
		}
    	
    	return result;
    }
    
    @Override
    public String getCacheKey()
    {
    	// Gives "...GetEnterInfoRequestaccNbr:<acc>,enterId:<id>"; the class name comes first with
    	// no separator.
    	StringBuilder sb = new StringBuilder();
    	sb.append(GetEnterInfoRequest.class.getName());
    	sb.append("accNbr:").append(accNbr);
    	sb.append(",enterId:").append(enterId);
    	return sb.toString();
    }
}
