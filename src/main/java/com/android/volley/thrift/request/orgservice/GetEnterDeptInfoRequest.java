/*
 * Fetches department details from the multiplexed OrgService for a list of department ids. Input
 * checks run before any network work, so an invalid list fails without opening the transport. The
 * cache key combines the class name, the account number, enterId and every department id in order.
 */
package com.android.volley.thrift.request.orgservice;

import cn.calnotra.service.thrift.org.EnterDeptResult;
import cn.calnotra.service.thrift.org.OrgService;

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
 * 获取单位部门信息
 *
 */
public class GetEnterDeptInfoRequest extends ThrirtRequest<EnterDeptResult> {
    public static final String SERVER_NAME = "OrgService";
    /**
     * Not sent to getEnterDeptInfo; it only goes into the cache key.
     */
    private long enterId;
    /**
     * Must be non-null for getCacheKey as well, because that method iterates it without a null
     * check.
     */
    private List<Long> deptIds = null;
    /**
     * @param accNbr
     * @param enterId 单位id
     * @param deptIds
     * @param listener
     */
    public GetEnterDeptInfoRequest(String accNbr,long enterId,List<Long> deptIds,Response.ErrorListener listener) {
        super(accNbr, listener);
        this.enterId = enterId;
        this.deptIds = deptIds;
    }

    /**
     * @param accNbr
     * @param enterId
     * @param deptIds
     * @param listener
     * @param errorListener
     */
    public GetEnterDeptInfoRequest(String accNbr, long enterId,List<Long> deptIds, Response.Listener<EnterDeptResult> listener, Response.ErrorListener errorListener) {
        // Delegates to the error-only constructor and then adds the success listener.
        this(accNbr,enterId,deptIds,errorListener);
        mListener = listener;
    }

    @Override
    public EnterDeptResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
        // 检测参数：部门id不能为空，一次最多不到1000个
        if(deptIds == null || deptIds.size() == 0)
            throw new ThriftException();
        // The check uses >=, so 999 ids are accepted and 1000 are rejected.
        if(deptIds.size() >= 1000)
            throw new ThriftException("最多一次只能获取1000个部门信息");

        // The transport is opened only after validation, so the earlier throws bypass this try and
        // its finally.
        try {
            TMultiplexedProtocol tMultiplexedProtocol = new TMultiplexedProtocol(protocol,SERVER_NAME);
            OrgService.Client orgClient = new OrgService.Client(tMultiplexedProtocol);
            transport.open();
            // The call sends the secret key, the account number and the ids.
            return orgClient.getEnterDeptInfo(generateSecretKey(), accNbr, deptIds);

        } catch (TTransportException e) {
            e.printStackTrace();
            throw new ThriftException();
        } catch (TException e) {
            e.printStackTrace();
            throw new ThriftException();
        }finally{
            transport.close();
        }
    }

    @Override
    public String getCacheKey() {
        StringBuilder builder = new StringBuilder();

        // There is no separator between the class name and "accNbr:", for example
        // "...GetEnterDeptInfoRequestaccNbr:A,enterId:5,deptIds:,1,2".
        builder.append(GetEnterDeptInfoRequest.class.getName());
        builder.append("accNbr:" + accNbr);
        builder.append(",enterId:" + enterId);
        builder.append(",deptIds:");
        // Ids are appended in list order, so [1,2] and [2,1] produce different keys.
        for(Long deptId : deptIds){
            builder.append("," + deptId);
        }


        return builder.toString();
    }
}
