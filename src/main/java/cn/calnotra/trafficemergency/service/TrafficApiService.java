/*
 * Retrofit interface for the emergency-resource endpoints: each method issues a GET with its
 * arguments as query parameters, resolved against the Retrofit instance's base URL, and returns an
 * RxJava Observable that parses the response into the matching result class. The request runs when
 * that Observable is subscribed. Every call takes a token, and all but getProvince also take
 * enterId; getDevice adds page, pageSize and provinceId.
 */
package cn.calnotra.trafficemergency.service;

import cn.calnotra.trafficemergency.service.result.GetClassifyInfosResult;
import cn.calnotra.trafficemergency.service.result.GetDeptResult;
import cn.calnotra.trafficemergency.service.result.GetDeptsResult;
import cn.calnotra.trafficemergency.service.result.GetDevicesResult;
import cn.calnotra.trafficemergency.service.result.GetProvinceResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TrafficApiService {
    /**
     * 获取应急资源分类
     */
    @GET("emergency/getClassify.html")
    Observable<GetClassifyInfosResult> getClassify(@Query("token") String token, @Query("enterId") int enterId);

    /**
     * 获取应急资源部门列表
     */
    @GET("emergency/getDepts.html")
    Observable<GetDeptsResult> getDepts(@Query("token") String token, @Query("enterId") int enterId);

    /**
     * 按部门加载设备信息
     */
    @GET("emergency/getDeptById.html")
    Observable<GetDeptResult> getDeptById(@Query("token") String token, @Query("deptId") int deptId, @Query("enterId") int enterId);

    /**
     * 分页获取设备列表
     */
    @GET("emergency/getDevice.html")
    Observable<GetDevicesResult> getDevice(@Query("token") String token, @Query("enterId") int enterId, @Query("deptId") int deptId, @Query("page") int page, @Query("pageSize") int pageSize, @Query("provinceId") int provinceId);

    /**
     * 获取省列表
     */
    @GET("emergency/getProvince.html")
    Observable<GetProvinceResult> getProvince(@Query("token") String token);
}
