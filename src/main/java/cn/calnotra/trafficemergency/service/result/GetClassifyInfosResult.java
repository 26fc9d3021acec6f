/*
 * Carries the ClassifyInfo list that getClassify returns, in a data field added to BaseResult;
 * null until set.
 */
package cn.calnotra.trafficemergency.service.result;

import cn.calnotra.trafficemergency.service.model.ClassifyInfo;

import java.util.List;

public class GetClassifyInfosResult extends BaseResult {
    List<ClassifyInfo> data;

    public List<ClassifyInfo> getData() {
        return data;
    }

    public void setData(List<ClassifyInfo> data) {
        this.data = data;
    }
}
