/*
 * Carries the DeptDeviceInfo list that getDeptById returns, in a data field added to BaseResult;
 * null until set.
 */
package cn.calnotra.trafficemergency.service.result;

import cn.calnotra.trafficemergency.service.model.DeptDeviceInfo;

import java.util.List;

public class GetDeptResult extends BaseResult {
    List<DeptDeviceInfo> data;

    public List<DeptDeviceInfo> getData() {
        return data;
    }

    public void setData(List<DeptDeviceInfo> data) {
        this.data = data;
    }
}
