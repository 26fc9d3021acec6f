/*
 * Looks up a contact by exact mobile number through the multiplexed "ClanAndBuddyService" and
 * returns the BuddySearchResult to the listener. It overrides getThriftUrl so the base sends it to
 * an address read from SimbaConfiguration. executeRequest opens the transport the base provides,
 * makes one call and closes the transport on every path.
 */
package com.android.volley.thrift.request.clanandbuddy;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.clanandbuddy.BuddySearchResult;
import cn.calnotra.service.thrift.clanandbuddy.ClanAndBuddyService;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 根据手机号精确查找好友
 *
 */
public class FindBuddyByMobileRequest extends ThrirtRequest<BuddySearchResult>
{
    private static final String SERVER_NAME = "ClanAndBuddyService";

    public String mobile;

    /**
     * The account number goes to the base, which exposes it as accNbr; mobile is stored without
     * checks, so null or empty values reach the server unchanged.
     */
    public FindBuddyByMobileRequest(String accNbr, String mobile, Response.Listener<BuddySearchResult> listener, Response.ErrorListener errorListener)
    {
    	super(accNbr, errorListener);
    	mListener = listener;

        this.mobile = mobile;
    }

    @Override
    public BuddySearchResult executeRequest(TTransport tTransport, TProtocol protocol) throws ThriftException
    {
    	BuddySearchResult result;

    	try
		{
    		TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
    		ClanAndBuddyService.Client client = new ClanAndBuddyService.Client(mp);

    		tTransport.open();

    		// Arguments follow the generated client's order: the key from the base, the account
    		// number, then the mobile.
    		result = client.findBuddyByMobile(generateSecretKey(), accNbr, mobile);
		}
		catch (TTransportException te)
		{
			// The narrower transport failure must be caught before TException; both paths log and
			// rethrow as a message-less ThriftException.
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
			// Closes the transport whether the call succeeded or failed.
			tTransport.close();
		}

    	return result;
    }

    /**
     * 获取thrift服务器地址
     */
	@Override
	protected String getThriftUrl()
	{
		// Reads the address through SimbaConfiguration each time the base asks for it, instead of
		// using the base's own address.
		return SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR);
	}
}
