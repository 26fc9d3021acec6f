/*
 * Wraps a native conferencing API behind one lazily created shared instance, covering media-server
 * logon, room lifecycle, room subject, mic, video and speaker state, audio routing and a
 * conference event loop. Room and user-list queries return deferred Observables, so the native
 * call runs only when a caller subscribes. Subject and mic updates instead subscribe at once and
 * post their results through EventBus. User lists are read between API.lock_user_list and
 * API.unlock_user_list. A background thread polls native events and hands them to a main-looper
 * Handler, which forwards them to the TrafficUserEvent callback until stopEventLoop clears the
 * running flag.
 */
package cn.calnotra.trafficemergency.support;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.trafficemergency.bean.TrafficUserBean;
import cn.calnotra.trafficemergency.service.model.DeviceInfo;
import cn.calnotra.trafficemergency.service.model.Gis;
import cn.calnotra.trafficemergency.service.model.RoomSubject;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.audiotone.av.AudioConfig;
import com.audiotone.conf.API;
import com.audiotone.conf.RoomDesc;
import com.audiotone.conf.UserDesc;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatRoomOperation {

    /**
     * Keys for the GIS fields written into the room-subject JSON by setRoomSubject; public so code
     * reading the subject can use the same names.
     */
    public static final String DEVICE_MAP_TITLE = "title";
    public static final String DEVICE_MAP_ADDRESS = "address";
    public static final String DEVICE_LAT = "lat";
    public static final String DEVICE_LNG = "lng";

    /**
     * Created on first use by setHandfree or setAudioMode with the application context, then
     * shared by both.
     */
    private AudioConfig audioConfig;
    private Thread mConfEventThread;
    private Handler mConfEventHandler;

    /**
     * Last value given to setHandfree, true by default; getHandfree returns this cached flag
     * rather than asking AudioConfig.
     */
    private boolean handfree = true;

    public boolean refuseInvite = false;
    public long currentInviteUser = 0;//正在受邀请的用户

    /**
     * Private keys for the remaining fields of the room-subject JSON.
     */
    private static final String DEVICE_SERIAL = "serial";

    private static final String RTMP_URL = "rtmpUrl";

    private static final String SNAP_URL = "snapUrl";

    private static final String PROVINCE_ID = "provinceId";

    private static final String USER_ID = "userId";

    private ChatRoomOperation() {
    }

    private static ChatRoomOperation instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ChatRoomOperation getInstance() {
        if (instance == null) {
            instance = new ChatRoomOperation();
        }
        return instance;
    }

    /**
     * 登录媒体服务器
     */
    public boolean userLogon(String server, String userName) {
        LogUtils.i(String.format("method:userLogon,param:server=%s,userName=%s", server, userName));
        // Returns the native logon result directly, running on the caller's thread.
        return API.logon(server, userName);
    }

    /**
     * 断开与媒体服务器的链接
     */

    public Subscription disconnect() {
        // There is no subscribeOn, so API.disconnect runs on the calling thread during
        // subscribe(). observeOn only affects emissions, and none are emitted, so the returned
        // Subscription has nothing left to cancel.
        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {

                API.disconnect();
                LogUtils.i("[metting]method:disconnect");
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribe();
    }

    public void cleanup() {
        API.cleanup();
        LogUtils.i("[metting]method:disconnect");
    }

    /**
     * 创建聊天会议室
     */
    public Observable<RoomDesc> createChatRoom(String roomName) {
        LogUtils.i(String.format("[metting]method:createChatRoom,param:roomName=%s", roomName));
        // defer postpones API.new_room until subscription, so each new subscriber creates another
        // room.
        return Observable.defer(() -> Observable.just(API.new_room(roomName, "", true)));
    }

    /**
     * 进入某个聊天会议室
     */
    public Observable<Boolean> enterChatRoom(int roomId) {
        LogUtils.i(String.format("[metting]method:enterChatRoom,param:roomId=%s", roomId));
        // Each subscription calls API.enter_room again and emits its success flag.
        return Observable.defer(
            () -> Observable.just(Boolean.valueOf(API.enter_room(roomId))));
    }

    /**
     * 创建并进入某个聊天会议室
     */
    public Observable<RoomDesc> createAndEnterRoom(String roomName) {
        LogUtils.i(
            String.format("[metting]method:createAndEnterRoom,param:roomName=%s", roomName));
        // Creates and enters the room in one deferred step. It emits null when creation returns
        // null or entry fails, so subscribers must check for null. For example, if new_room
        // returns room 5 but enter_room(5) is false, the subscriber gets null and room 5 is not
        // deleted here.
        return Observable.defer(() -> {
            RoomDesc roomDesc = API.new_room(roomName, "", true);
            if (roomDesc != null) {
                boolean b = API.enter_room(roomDesc.getID());
                if (b) {
                    return Observable.just(roomDesc);
                }
            }
            return Observable.just(null);
        });
    }

    /**
     * 获得当前会议室ID
     */
    public int getCurrentRoomId() {
        // Both getters pass the native value straight through on the caller's thread.
        return API.get_roomId();
    }

    /**
     * 获取当前用户ID
     */
    public int getCurrentUserId() {
        return API.get_userId();
    }

    /**
     * 删除聊天会议室
     *
     * @param roomId
     */
    public Observable<Boolean> deleteChatRoom(int roomId) {
        // Deferred like the other room calls; emits whatever API.delete_room reports.
        return Observable.defer(
            () -> Observable.just(Boolean.valueOf(API.delete_room(roomId))));
    }

    public Subscription setRoomSubject(final DeviceInfo deviceInfo, final int provinceId) {

        // subscribeOn(mainThread) makes the JSON building and API.set_room_subject run on the main
        // thread. The result is a subject JSON with the device serial, RTMP and snapshot URLs,
        // province, current user id and location.
        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override public void call(Subscriber<? super Void> subscriber) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(DEVICE_SERIAL, deviceInfo.getSerial());
                    jsonObject.put(RTMP_URL, deviceInfo.getRtmp());
                    jsonObject.put(SNAP_URL, deviceInfo.getSnapUrl());
                    jsonObject.put(PROVINCE_ID, provinceId);
                    jsonObject.put(USER_ID, GlobalVarData.getInstance().getCurrentSimbaIdStr());

                    final Gis gis = deviceInfo.getGis();
                    // Defaults keep all four location keys present: with no Gis the subject
                    // carries lat 0, lng 0 and empty title and address.
                    double lat = 0, lng = 0;
                    String title = "", address = "";

                    if (gis != null) {
                        lat = gis.getLat();
                        lng = gis.getLng();
                        title = gis.getTitle();
                        address = gis.getAddress();
                    }

                    jsonObject.put(DEVICE_LAT, lat);
                    jsonObject.put(DEVICE_LNG, lng);
                    jsonObject.put(DEVICE_MAP_TITLE, title);
                    jsonObject.put(DEVICE_MAP_ADDRESS, address);

                    String d = jsonObject.toString();

                    API.set_room_subject(d);

                    LogUtils.i(String.format(
                        "[metting]method:setRoomSubject,param:deviceInfo=%s,provinceId=%s",
                        deviceInfo, provinceId));
                } catch (Exception e) {
                    // Any failure, such as a JSONException, is printed and swallowed, so the
                    // subject stays unchanged and the caller is not told.
                    e.printStackTrace();
                }

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    public Subscription getRoomSubject() {

        // With no subscribeOn, the native read and Gson parse run on the calling thread, and only
        // the delivery moves to the main thread. A parse failure reaches the empty onError, so no
        // event is posted. A null subject string makes Gson return null, which is posted as a
        // RefreshSubjectEvent carrying null.
        return Observable.create(new Observable.OnSubscribe<RoomSubject>() {

            @Override public void call(Subscriber<? super RoomSubject> subscriber) {
                LogUtils.i("[metting]method:getRoomSubject");
                String result = API.get_room_subject();
                Gson gson = new Gson();
                RoomSubject roomSubject = gson.fromJson(result, RoomSubject.class);
                subscriber.onNext(roomSubject);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<RoomSubject>() {
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {

                }

                @Override public void onNext(RoomSubject roomSubject) {
                    EventBus.getDefault()
                        .post(new TrafficUserEvent.RefreshSubjectEvent(roomSubject));
                }
            });

    }

    public Subscription setMicState(final boolean on) {

        // The mic is set on an io thread and its state is then read back, so the posted event
        // carries the native state rather than the requested value.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override public void call(Subscriber<? super Boolean> subscriber) {
                LogUtils.i("[metting]method:setMicState");
                API.set_mic_on(on);

                boolean state = API.get_mic_on();

                subscriber.onNext(state);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Boolean>() {
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {

                }

                @Override public void onNext(Boolean aBoolean) {
                    EventBus.getDefault()
                        .post(new TrafficUserEvent.RefreshMicStatusEvent(aBoolean));
                }
            });
    }

    public boolean getMicState() {
        return API.get_mic_on();
    }

    /**
     * 切换耳机声卡
     *
     * @param b
     */
    public void setHandfree(boolean b) {

        if (audioConfig == null) {
            audioConfig = new AudioConfig(SimbaApplication.mContext);
        }
        handfree = b;
        audioConfig.set_handfree(b);
    }

    public boolean getHandfree() {
        return this.handfree;
    }

    public void setVideoOn(boolean on) {
        API.set_user_video_on(on);
    }

    public boolean getVideoOn() {
        return API.get_user_video_on();
    }

    /**
     * The mode value is passed unchanged to AudioConfig, which is created lazily as in
     * setHandfree.
     */
    public void setAudioMode(int mode) {
        if (audioConfig == null) {
            audioConfig = new AudioConfig(SimbaApplication.mContext);
        }
        audioConfig.set_audio_mode(mode);
    }

    /**
     * 释放声卡获得权限
     *
     * @param am
     * @param afChangeListener
     */
    public boolean abandonFocus(AudioManager am, AudioManager.OnAudioFocusChangeListener afChangeListener) {
        // True only when the platform reports AUDIOFOCUS_REQUEST_GRANTED for the abandon request.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.abandonAudioFocus(afChangeListener);

    }

    public boolean requestFocus(AudioManager am, AudioManager.OnAudioFocusChangeListener afChangeListener) {
        // Requests lasting focus on the music stream; any result other than granted gives false.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.requestAudioFocus(afChangeListener,
                                                                               // Use the music stream.
                                                                               AudioManager.STREAM_MUSIC,
                                                                               AudioManager.AUDIOFOCUS_GAIN);
    }


    /**
     * 获取当前会议用户列表
     */
    public Observable<List<TrafficUserBean>> getTrafficUserList(int enterId) {
        LogUtils.i(String.format("[metting]method:get_user_desc,param:enterId=%s", enterId));
        // Speakers are fetched before the list is locked, as a separate snapshot, and matched by
        // UserDesc equality. Users with a null description or empty name are skipped, and each
        // name is converted to a number by RegexUtils.getLong. Speakers are inserted at index 0,
        // so their order is reversed: with users A, B, C where A and C speak, the result is C, A,
        // B.
        return Observable.defer(() -> {
            List<TrafficUserBean> userList = new ArrayList<>();
            List<UserDesc> speakerList = getSpeakerUserList();
            // On a negative count this returns an empty list without calling unlock_user_list.
            int count = API.lock_user_list();
            if (count < 0) {
                return Observable.just(userList);
            }
            for (int i = 0; i < count; ++i) {
                UserDesc userDesc = API.get_user_desc(i);
                if (userDesc != null && !TextUtil.isEmpty(userDesc.getName())) {
                    long u = RegexUtils.getLong(userDesc.getName());
                    TrafficUserBean trafficUserBean;
                    // 正在讲话的用户排在列表前面
                    if (speakerList != null && speakerList.size() > 0 && speakerList.contains(userDesc)) {

                        trafficUserBean = TrafficUserBean.createTrafficUserBean(u, enterId, 1);
                        if (trafficUserBean != null) {
                            userList.add(0, trafficUserBean);
                        }
                    } else {
                        trafficUserBean = TrafficUserBean.createTrafficUserBean(u, enterId, 0);
                        if (trafficUserBean != null) {
                            userList.add(trafficUserBean);
                        }
                    }
                    if (trafficUserBean != null) {
                        trafficUserBean.setUserStatus(3);
                    }
                }
            }
            API.unlock_user_list();
            return Observable.just(userList);
        });
    }

    /**
     * 获取当前会议用户列表
     */
    public List<UserDesc> getRoomUsers() {

        // Uses the same lock pattern but keeps every non-null description, including empty names,
        // in native order.
        List<UserDesc> userList = new ArrayList<>();

        int count = API.lock_user_list();
        if (count < 0) {
            return userList;
        }
        for (int i = 0; i < count; ++i) {
            UserDesc userDesc = API.get_user_desc(i);
            if (userDesc != null) {
                userList.add(userDesc);
            }
        }
        API.unlock_user_list();

        return userList;
    }

    /**
     * 获取当前会议讲话的用户
     */
    public List<UserDesc> getSpeakerUserList() {
        List<UserDesc> userList = new ArrayList<>();
        // get_speakers fills this four-slot buffer and its returned count bounds the loop.
        // Speakers whose name lookup is empty are dropped, so the list can be shorter than the
        // count.
        int[] uidList = { 0, 0, 0, 0 };
        int count = API.get_speakers(uidList);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                int uid = uidList[i];
                String name = API.get_name_by_uid(uid);
                if (!TextUtil.isEmpty(name)) {
                    userList.add(new UserDesc(uid, name));
                }
            }
        }
        return userList;
    }

    /**
     * 获取当前会议讲话人数
     */
    public int getSpeakerUserCount() {
        // Returns the raw native count, which includes unnamed speakers and so can exceed
        // getSpeakerUserList().size().
        int[] uidList = { 0, 0, 0, 0 };
        int count = API.get_speakers(uidList);
        return count;
    }

    public void startEventLoop(Context context) {

        // The callback is looked up on each message, so it can be swapped while the loop runs.
        // Messages arriving while it is null are dropped.
        mConfEventHandler = new Handler(context.getMainLooper()) {

            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                TrafficUserEvent.CallBack callBack =
                    TrafficUserEvent.getInstance().getCallback();
                if (null != callBack) {
                    callBack.onConfEvent(msg.what, msg.arg1);
                }
            }
        };
        // Set before the thread starts so its while condition holds on the first check.
        isRuning = true;
        try {
            if (mConfEventThread == null) {
                // event[0] becomes message.what and event[1] becomes arg1. When the poll finds
                // nothing, mq_wait(9) is called before polling again.
                mConfEventThread = new Thread(() -> {
                    int[] event = new int[] { 0, 0, 0 };
                    while (isRuning) {
                        if (API.mq_poll(event)) {
                            Message msg = mConfEventHandler.obtainMessage(event[0], event[1], 0);
                            mConfEventHandler.sendMessage(msg);
                        } else {
                            API.mq_wait(9);
                        }
                    }
                });
            }
            // A thread that is already alive is not started again.
            if (!mConfEventThread.isAlive()) {
                mConfEventThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * volatile so the polling thread sees the false written by stopEventLoop.
     */
    private volatile boolean isRuning = false;

    public void stopEventLoop() {
        // join waits until the current poll or wait returns and the loop exits. Clearing the field
        // then lets the next startEventLoop create a fresh thread. If the loop was never started,
        // the resulting NullPointerException is caught and printed.
        isRuning = false;
        try {
            mConfEventThread.join();
            mConfEventThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载libAotConf.so
    public void loadConfLibrary() {
        try {
            // A missing library raises UnsatisfiedLinkError, an Error rather than an Exception, so
            // this catch does not stop it.
            System.loadLibrary("AotConf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
