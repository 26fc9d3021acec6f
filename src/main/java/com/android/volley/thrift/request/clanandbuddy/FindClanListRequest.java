/*
 * Runs a paged keyword search for groups on "ClanAndBuddyService" and passes the ClanSearchResult
 * to the listener. The two constructors differ only in whether the caller sets the page size.
 * executeRequest sends the keyword with currentPage and pageSize, and getThriftUrl routes the
 * request to the same configured address that FindBuddyByMobileRequest uses.
 */
package com.android.volley.thrift.request.clanandbuddy;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.clanandbuddy.ClanAndBuddyService;
import cn.calnotra.service.thrift.clanandbuddy.ClanSearchResult;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 根据关键字模糊查询群组列表
 * 
 */
public class FindClanListRequest extends ThrirtRequest<ClanSearchResult>
{
	private static final String SERVER_NAME = "ClanAndBuddyService";

	public String keyWords;
	public int currentPage;
	/**
	 * The initializer runs before either constructor body, so 20 stays only when the five-argument
	 * constructor is used; the six-argument one overwrites it.
	 */
	public int pageSize = 20;

	/**
	 * Neither constructor checks the paging values, so zero or negative numbers are sent as given.
	 */
	public FindClanListRequest(String accNbr, String keyWords, int currentPage, int pageSize, Response.Listener<ClanSearchResult> listener, Response.ErrorListener errorListener)
	{
		super(accNbr, errorListener);
		mListener = listener;

		this.keyWords = keyWords;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
	}
	
	/**
	 * For example, new FindClanListRequest(acc, "abc", 2, l, e) sends page 2 with a pageSize of
	 * 20.
	 */
	public FindClanListRequest(String accNbr, String keyWords, int currentPage, Response.Listener<ClanSearchResult> listener, Response.ErrorListener errorListener)
	{
		super(accNbr, errorListener);
		mListener = listener;

		this.keyWords = keyWords;
		this.currentPage = currentPage;
	}

	@Override
	public ClanSearchResult executeRequest(TTransport tTransport, TProtocol protocol) throws ThriftException
	{
		ClanSearchResult result;

		try
		{
			TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
			ClanAndBuddyService.Client client = new ClanAndBuddyService.Client(mp);
			tTransport.open();

			// keyWords is not checked here, so a null or empty keyword reaches the server.
			result = client.findClanList(generateSecretKey(), accNbr, keyWords, currentPage, pageSize);

		}
		catch (TTransportException te)
		{
			// TTransportException must be caught before its superclass TException; both handlers
			// log and throw a ThriftException with no message.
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
			// Releases the transport on both the success path and the failure paths.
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
		// Uses the same configuration key as FindBuddyByMobileRequest, so both requests go to one
		// address.
		return SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR);
	}

}
