/*
 * Fetches one session's sync messages page by page, walking from beginTimestamp back toward
 * endTimestamp and gathering every page into one shared list. Each result adds its messages and
 * finds the oldest timestamp among them. If more pages remain, a new GetSyncMessage request starts
 * with a fresh subscriber that shares the same latch and list, its window start moved to that
 * oldest time. The subscriber that ends the chain delivers the list to OnReceivedMessageHandler,
 * counts down the latch and saves the session timestamp. On an error other than
 * UserLogoutException, the partial list is delivered the same way.
 */
package pro.simba.domain.interactor.im.subscriber;

import cn.fxtone.activity.R;
import cn.calnotra.application.SimbaApplication;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import pro.simba.domain.exception.UserLogoutException;
import pro.simba.domain.interactor.im.sync.GetSyncMessage;
import pro.simba.domain.notify.OnReceivedMessageHandler;
import pro.simba.imsdk.handler.result.GetSyncMsgResult;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.SessionType;

public class RecursionGetSyncMsgSubscriber extends GetSyncMsgSubscriber {

    /**
     * Shared by every subscriber in one chain: the first constructor receives the chain's list,
     * while the second keeps this new empty list for the first request.
     */
    ArrayList<MessageItem> allList = new ArrayList<>();

    public RecursionGetSyncMsgSubscriber(CountDownLatch countDownLatch, ArrayList<MessageItem> allList, SessionType sessionType, int sessionid, long beginTimestamp, long endTimestamp) {
        super(countDownLatch, sessionType, sessionid, beginTimestamp, endTimestamp);
        this.allList = allList;
    }

    public RecursionGetSyncMsgSubscriber(CountDownLatch countDownLatch, SessionType sessionType, int sessionid, long beginTimestamp, long endTimestamp) {
        super(countDownLatch, sessionType, sessionid, beginTimestamp, endTimestamp);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        LogUtils.i(String.format("getSyncMsg fail,sessionType=%s,sessionid=%s", sessionType, sessionid));
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        // A logout error skips delivery and timestamp saving; other errors still hand over
        // whatever pages already arrived.
        if (allList != null && !(e instanceof UserLogoutException)) {
            OnReceivedMessageHandler.onReceivedSyncMessages(allList);
            saveSessionTimeStamp();
        }
    }

    @Override
    public void onNext(GetSyncMsgResult getSyncMsgResult) {
        // A cancelled subscriber delivers nothing and does not count down the latch.
        if (!isCancel()) {
            if (sessionid == 10000) {
                LogUtils.i(" beginTimestamp=%s, endTimestamp=%s", beginTimestamp, endTimestamp);
            }
            if (getSyncMsgResult != null && getSyncMsgResult.getResultCode() == 200) {
                // Starts at the current window start, so a page with no older message leaves it
                // equal and ends the chain.
                long beginTimestampTemp = beginTimestamp;
                if (getSyncMsgResult.getMessages() != null) {
                    allList.addAll(getSyncMsgResult.getMessages());
                    //算beginTimestampTemp,beginTimestampTemp为消息集合中时间最小的那条消息时间
                    for (MessageItem item : getSyncMsgResult.getMessages()) {
                        if (beginTimestampTemp > item.getTimestamp()) {
                            beginTimestampTemp = item.getTimestamp();
                        }
                    }
                }


                //如果还有消息,返回50条未满，代表消息查询完毕
                if (beginTimestampTemp > endTimestamp && beginTimestampTemp != beginTimestamp && getSyncMsgResult.getMessages() != null && getSyncMsgResult.getMessages().size() > 0 && (getSyncMsgResult.getMessages().size() == 50 || getSyncMsgResult.isHasMore())) {
                    int count = 0;
                    // Session ids above 90000 are capped in total by the get_session_max resource,
                    // so the next page asks only for the remainder, at most 50. Example: a limit
                    // of 120 with 100 collected gives count 20; at the limit, count stays 0 and
                    // the chain ends.
                    if (sessionid > 90000 && allList.size() < SimbaApplication.mContext.getResources().getInteger(R.integer.get_session_max)) {
                        count = SimbaApplication.mContext.getResources().getInteger(R.integer.get_session_max) - allList.size();
                        if (count > 50) {
                            count = 50;
                        }
                    } else if (sessionid <= 90000) {
                        count = 50;
                    }
                    if (count > 0) {
                        if (sessionid == 10000) {
                            LogUtils.i(" beginTimestampTemp=%s, endTimestamp=%s", beginTimestampTemp, endTimestamp);
                        }
                        // The byte cast holds because count is at most 50.
                        new GetSyncMessage().execute(new RecursionGetSyncMsgSubscriber(countDownLatch, allList, sessionType, sessionid, beginTimestampTemp, endTimestamp), GetSyncMessage.Params.fromParams(sessionid, sessionType, beginTimestampTemp, endTimestamp, (byte) count));

                        beginTimestamp = beginTimestampTemp;
                        // Returning leaves delivery and the latch countdown to the continuation,
                        // so each chain does them once.
                        return;
                    }

                }
            }

            // Reached when the chain ends: a non-200 or null result, no further page, or a count
            // of 0.
            if (!isCancel()) {
                OnReceivedMessageHandler.onReceivedSyncMessages(allList);
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                saveSessionTimeStamp();
            }
        }
    }
}
