/*
 * Implements the business-notification repository as a pass-through to an IBizNotifyDataSource.
 * Each method hands its arguments to the source method of the same name and returns that
 * Observable unchanged. The source is created by BizNotifyDataStoreFactory unless the second
 * constructor receives one. Single lookups take a code plus a short version, while the plural
 * lookups take only a code or nothing.
 */
package pro.simba.data.repository;

import pro.simba.data.source.biznotify.BizNotifyDataStoreFactory;
import pro.simba.data.source.biznotify.IBizNotifyDataSource;
import pro.simba.domain.repository.BizNotifyRepository;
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

public class BizNotifyDataRepository implements BizNotifyRepository {

    private final IBizNotifyDataSource bizNotifyDataSource;

    public BizNotifyDataRepository(){
        // Used when no source is given; the factory picks the implementation.
        this.bizNotifyDataSource = BizNotifyDataStoreFactory.createBizNotifyDataSource();
    }

    /**
     * Accepts an explicit source in place of the factory's.
     */
    public BizNotifyDataRepository(IBizNotifyDataSource bizNotifyDataSource){
        this.bizNotifyDataSource = bizNotifyDataSource;
    }

    @Override
    public Observable<NotificationsResult> getNotifications() {
        return bizNotifyDataSource.getNotifications();
    }

    @Override
    public Observable<BizGroupResult> getBizGroup(String groupCode, short version) {
        // The short version and the group code reach the source unchanged; no conversion is done
        // here.
        return bizNotifyDataSource.getBizGroup(groupCode, version);
    }

    @Override
    public Observable<BizGroupsResult> getBizGroups() {
        return bizNotifyDataSource.getBizGroups();
    }

    @Override
    public Observable<BizTypeResult> getBizType(String typeCode, short version) {
        return bizNotifyDataSource.getBizType(typeCode, version);
    }

    @Override
    public Observable<BizTypesResult> getBizTypes() {
        return bizNotifyDataSource.getBizTypes();
    }

    @Override
    public Observable<BizTypesResult> getBizTypesByGroup(String groupCode) {
        // Filters types by group code, whereas getBizTypes takes no filter at all.
        return bizNotifyDataSource.getBizTypesByGroup(groupCode);
    }

    @Override
    public Observable<EventTemplateResult> getEventTemplate(String templateCode, short version) {
        return bizNotifyDataSource.getEventTemplate(templateCode, version);
    }

    @Override
    public Observable<EventTemplatesResult> getEventTemplates(String templateCode) {
        // Takes only a template code, with no version, and returns the plural result type.
        return bizNotifyDataSource.getEventTemplates(templateCode);
    }

    @Override
    public Observable<BizTemplateResult> getBizTemplate(String templateCode, short version) {
        return bizNotifyDataSource.getBizTemplate(templateCode, version);
    }

    @Override
    public Observable<BizTemplatesResult> getBizTemplates(String templateCode) {
        // Same shape as getEventTemplates, for business templates instead of event templates.
        return bizNotifyDataSource.getBizTemplates(templateCode);
    }
}
