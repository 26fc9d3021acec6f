/*
 * Creates an organization through "EnterService" from a name, short name, indstId and website, and
 * returns the EnterCreateResult to the listener. Nothing is validated locally. executeRequest
 * opens the base's transport, sends the stored fields and closes the transport whatever the
 * outcome. getCacheKey is not overridden, so the request's key comes from the base.
 */
package com.android.volley.thrift.request.enterservice;

import cn.calnotra.service.thrift.enter.EnterCreateResult;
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
 * 创建组织
 * 
 */
public class CreateEnterRequest extends ThrirtRequest<EnterCreateResult>
{
	public static final String SERVER_NAME = "EnterService";

	public String enterName;
	public String shortName;
	public int indstId;
	public String website;
	
    /**
     * Chains to the six-argument constructor, then assigns the listener.
     */
    public CreateEnterRequest(String accNbr, String enterName, String shortName,  int indstId, String website,
    		Response.Listener<EnterCreateResult> listener, Response.ErrorListener errorListener)
    {
    	this(accNbr, enterName, shortName, indstId, website, errorListener);
        mListener = listener;
    }
    public CreateEnterRequest(String accNbr, String enterName, String shortName, int indstId, String website, Response.ErrorListener errorListener)
    {
        super(accNbr, errorListener);
        this.enterName = enterName;
        this.shortName = shortName;
        this.indstId = indstId;
        this.website = website;
    }

    @Override
    public EnterCreateResult executeRequest(TTransport tTransport, TProtocol protocol) throws ThriftException
    {
    	
    	// With no local checks, null names or website and any indstId reach the server as given.
    	EnterCreateResult result;
    	try
		{    	
    		TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
    		EnterService.Client enterClient = new EnterService.Client(mp);    		
    		tTransport.open();
    		// The order must match the generated createEnter signature: key, account, name, short
    		// name, indstId, website.
    		result = enterClient.createEnter(generateSecretKey(), accNbr, enterName, shortName, indstId, website);
		}
		catch (TTransportException te)
		{
			// The transport failure is caught first because TTransportException extends
			// TException; both handlers rethrow without the cause.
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
			// Always closes the transport, including after a failed call.
			tTransport.close();
		}
    	
    	return result;
    }
}
