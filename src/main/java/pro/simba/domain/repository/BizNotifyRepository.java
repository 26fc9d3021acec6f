/*
 * Read-only contract for business notification metadata as rx Observables: types, groups,
 * templates, event templates and notifications.
 */
package pro.simba.domain.repository;

import pro.simba.imsdk.handler.result.BizGroupResult;
import pro.simba.imsdk.handler.result.BizGroupsResult;
import pro.simba.imsdk.handler.result.BizTemplateResult;
import pro.simba.imsdk.handler.result.BizTemplatesResult;
import pro.simba.imsdk.handler.result.BizTypeResult;
import pro.simba.imsdk.handler.result.BizTypesResult;
import pro.simba.imsdk.handler.result.EventTemplateResult;
import pro.simba.imsdk.handler.result.EventTemplatesResult;
import pro.simba.imsdk.handler.result.NotificationsResult;

import rx.Observable;

public interface BizNotifyRepository {

    Observable<BizTypesResult> getBizTypes();

    /**
     * Single lookups are keyed by an appBizCode string plus a short id; the template and event
     * template lists take only the appBizCode.
     */
    Observable<BizTypeResult> getBizType(String appBizCode, short bizTypeId);

    Observable<BizGroupsResult> getBizGroups();

    Observable<BizGroupResult> getBizGroup(String appBizCode, short bizGroupId);

    /**
     * Takes the group ids as one String rather than a list.
     */
    Observable<BizTypesResult> getBizTypesByGroup(String bizGroupIds);

    Observable<BizTemplatesResult> getBizTemplates(String appBizCode);

    Observable<BizTemplateResult> getBizTemplate(String appBizCode, short bizTemplateId);

    Observable<NotificationsResult> getNotifications();

    Observable<EventTemplatesResult> getEventTemplates(String appBizCode);

    Observable<EventTemplateResult> getEventTemplate(String appBizCode, short eventType);
}
