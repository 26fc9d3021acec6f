/*
 * Handles a web-page request to start a discussion group: argument 0 is the callback id and
 * argument 1 a JSON string holding userIds, title and content. The ids, minus the current user's,
 * are mapped to internal user ids. If those users plus the current user already form a group that
 * is in the group cache, that chat is opened directly, and any content is first stored in shared
 * preferences. Otherwise CreateDiscussionActivity is started with the ids, name, content and an
 * auto_create flag. A JSON error is reported back to the page through the callback id.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Messenger;

import cn.calnotra.activitys.group.CreateDiscussionActivity;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.util.H5PlusCallbackUtil;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class CreateDiscussionHandler implements SimbaPluginHandler {

    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {

        // optString gives an empty string for a missing entry, so absent data makes the JSONObject
        // constructor throw and the error callback is sent.
        String CallBackID = array.optString(0);
        Activity mActivity = pWebview.getActivity();

        String data = array.optString(1);
        try {
            JSONObject json = new JSONObject(data);

            // getJSONArray throws when userIds is absent or not an array, which also ends in the
            // error callback.
            JSONArray jsonArray = json.getJSONArray("userIds");
            int iSize = jsonArray.length();
            String[] simbaids = new String[iSize];
            for (int i = 0; i < iSize; i++) {
                simbaids[i] = jsonArray.getString(i);
            }

            String discussionName = JsonObjecthelper.getString(json, "title");
            String chatContent = JsonObjecthelper.getString(json, "content");

            // With no activity nothing is started and no callback is sent.
            if(mActivity != null){
                Intent intent = new Intent(mActivity, CreateDiscussionActivity.class);
                // An empty id list skips this block, so the activity starts with no userids extra.
                if (simbaids != null && simbaids.length > 0) {
                    // The current user is skipped; the array is cut to the users kept below.
                    long[] userids = new long[simbaids.length];
                    int index=0;
                    for (String id : simbaids) {
                        // For example, ids ["12","34"] with current user 12 skip the first entry,
                        // leave index at 1, and the array is then cut to that one mapped id.
                        int simbaid=RegexUtils.getInt(id);
                        if(simbaid==GlobalVarData.getInstance().getCurrentSimbaId()){
                            continue;
                        }
                        userids[index] = UserCacheManager.getInstance().getUserIdBySimbaId(RegexUtils.getInt(id));
                        index++;
                    }

                    // If every id was the current user's, nothing opens and no callback is sent.
                    if(index==0){
                        return;
                    }
                    userids = Arrays.copyOf(userids, index);

                    long gid = validateDiscussion(userids);
                    if(gid > 0){

                        //如果有聊天内容
                        if(!TextUtil.isEmpty(chatContent)){
                            // The content is stored under a key built from a contact of type 3
                            // whose session id is the group id.
                            ChatContactBean contact = new ChatContactBean();
                            contact.type = 3;
                            contact.sessionId = gid;
                            SharePrefs.set(mActivity,contact.toString(),chatContent);
                        }

                        GroupBean group=GroupCacheManager.getInstance().getGroup(gid);
                        // A found group id is used only when the group cache also holds that
                        // group; otherwise the code falls through to the creation screen.
                        if(group!=null && group.gid==gid){
                            OpenChatActivityUtil.openChatActivityByDiscussion(gid, group.groupName,mActivity);
                            return;
                        }
                    }
                    // Reached both when no matching group exists and when the found group is not
                    // in the cache.
                    intent.putExtra("userids", userids);
                }

                if(!TextUtil.isEmpty(discussionName)){
                    intent.putExtra("discussion_name",discussionName);
                }

                if(!TextUtil.isEmpty(chatContent)){
                    intent.putExtra("chat_content",chatContent);
                }

                // Always set, whatever path led here.
                intent.putExtra("auto_create", true);
                mActivity.startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            H5PlusCallbackUtil.execCallback(pWebview,CallBackID,"数据解析错误");
        }
    }

    @Override
    public void callback(IWebview pWebview, JSONArray array) {

    }

    private long validateDiscussion(long[] selectids) {
        // Copies the selected ids into an array one longer and appends the current user's id, so
        // {5,7} becomes {5,7,current}; any non-positive result from hasGroupMember comes back as
        // -1.
        long[] userids = new long[selectids.length + 1];
        int index = 0;
        for(long id : selectids){
            userids[index++] = id;
        }

        userids[index] = GlobalVarData.getInstance().getUserid();
        long gid = GroupData.getInstance().hasGroupMember(userids);
        return gid > 0?gid:-1;
    }
}
