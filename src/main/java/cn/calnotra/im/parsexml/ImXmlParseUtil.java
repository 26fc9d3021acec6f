/*
 * Parses XML replies from the IM server into beans and pushes them into the in-memory caches and
 * the database. Each method gets the recordset element through getRecordNode, walks its "record"
 * child elements and builds beans from them. The friend-list and group-list parsers then replace
 * whole tables inside an RxUtils.syncExec callable and refresh dependent state. parseUserData also
 * asks AotImCom for group members and reports completion to ImLoginControl, while
 * parseEntBroadCast maps a broadcast element's busi_code to a message body. The remaining methods
 * return a single bean taken from the first or last matching record.
 */
package cn.calnotra.im.parsexml;

import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.NmsMessageBean;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.rximpl.RxUtils;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.login.ImLoginControl;
import cn.calnotra.im.nms.body.ClinetVersionUpdateMessage;
import cn.calnotra.im.nms.body.DefaultEnteridChangeNmsMessage;
import cn.calnotra.im.nms.body.DisbandOrganization;
import cn.calnotra.im.nms.body.EnterVersionChangeMessage;
import cn.calnotra.im.nms.body.InviteResultNmsMessage;
import cn.calnotra.im.nms.body.LeaveEnterNmsMessage;
import cn.calnotra.im.nms.body.MobilePushMessage;
import cn.calnotra.im.nms.body.NmsMsgBody;
import cn.calnotra.im.nms.body.NoticeNmsMessage;
import cn.calnotra.im.nms.body.ShareFileNmsMessage;
import cn.calnotra.im.nms.body.TeleconferenceNmsMessage;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ImXmlParseUtil extends XmlParseBase {

    private static final String TAG = ImXmlParseUtil.class.getName();

    /**
     * Rebuilds the whole friend list from one recordset. Each record yields a user, an avatar
     * bean, a relation and possibly a group; the caches are filled during the loop and the
     * database is rewritten afterwards. Null or blank input returns at once and clears nothing.
     */
    public static void parseFriendGroup(String xml){

        if(xml == null || "".equals(xml.trim())) return;
        final ArrayList<UserInfoBean> users = new ArrayList<>();
        final ArrayList<FriendRelationBean> friendRelations = new ArrayList<FriendRelationBean>();
        final ArrayList<FriendGroupBean> friendGroups = new ArrayList<FriendGroupBean>();
        final ArrayList<UserImageBean> userImages = new ArrayList<UserImageBean>();
        Element recordsetNode = ImXmlParseUtil.getRecordNode(xml);
        if(recordsetNode != null) { 				
            recordsetNode.getAttribute("count");
            if(recordsetNode.hasChildNodes()){
                NodeList nodes = recordsetNode.getChildNodes();
                int length = nodes.getLength();
                FriendGroupBean friendGroup = null ;
                for(int i=0;i<length;i++){
                    if(nodes.item(i).getNodeType() == Element.ELEMENT_NODE) {
                        Element nodeChild = (Element) nodes.item(i);
                        if(nodeChild.getNodeName().equals("record")) {

                            UserInfoBean info = new UserInfoBean(nodeChild);
                            UserCacheManager.getInstance().put(info);
                            users.add(info);
                            UserImageBean imageBean = new UserImageBean(nodeChild);
                            userImages.add(imageBean);
                            UserImageCacheManager.getInstance().put(imageBean);

                            FriendRelationBean friendRelation = new FriendRelationBean(nodeChild);
                            // Records whose parsed userid is 0 still add user and avatar beans,
                            // and possibly a group bean, but no relation row.
                            if(friendRelation.userid != 0){
                                friendRelations.add(friendRelation);
                            }

                            // A new group bean is started only when group_id differs from the
                            // previous record's group, so consecutive records share one group; for
                            // example, group_ids 3,3,5 produce beans for 3 and 5.
                            if(friendGroup == null || !nodeChild.getAttribute("group_id").equals(""+friendGroup.fgId)){
                                friendGroup = new FriendGroupBean(nodeChild);
                                friendGroups.add(friendGroup);
                            }
                        }
                    }
                }
            }

            // This runs whenever a recordset exists, even one with no records, in which case the
            // friend group and relation tables below end up empty.
            UserCacheManager.getInstance().clearFriendCache();
            RxUtils.syncExec(new Callable() {
                @Override
                public Object call() throws Exception {
                    // Group and relation tables are deleted before the inserts, so the result
                    // replaces the old rows instead of merging with them. Users go through
                    // insertOrReplaceUsers because the user table is not cleared first.
                    DaoFactory.getInstance().getFriendGroupDao().delete();
                    DaoFactory.getInstance().getFriendRelationDao().delete();
                    DaoFactory.getInstance().getFriendGroupDao().inserts(friendGroups);
                    DaoFactory.getInstance().getFriendRelationDao().inserts(friendRelations);
                    DaoFactory.getInstance().getUserInfoDao().insertOrReplaceUsers(users);
                    DaoFactory.getInstance().getUserImageDao().inserts(userImages);

                    // Friend registration and the event follow the writes so listeners see the new
                    // rows; postSticky keeps the event for subscribers that register later.
                    AotImCom.getInstance().registFriendList();
                    EventBus.getDefault().postSticky(new FriendGroupEvent());
                    return null;
                }
            });
        }
    }


    /**
     * Returns a group bean filled by initModifyName from the recordset's first child node only.
     * The result is null when there is no recordset or when that node is not a "record" element,
     * for example a whitespace text node.
     */
    public static FriendGroupBean parentModifyFriendGroup(String xml){
        Element recordsetNode = ImXmlParseUtil.getRecordNode(xml);

        if(recordsetNode == null){
            return null ;
        }

        FriendGroupBean friendGroup = null;

        if (recordsetNode.hasChildNodes()) {
            if (recordsetNode.getChildNodes().item(0).getNodeType() == Element.ELEMENT_NODE) {
                Element nodeChild = (Element) recordsetNode.getChildNodes().item(0);
                if (nodeChild.getNodeName().equals("record")) {

                    friendGroup = new FriendGroupBean();
                    friendGroup.initModifyName(nodeChild);
                }
            }
        }
        return friendGroup;
    }

    /**
     * Reloads the group list after login. A record carrying clan_info_ver stores that version,
     * while other records are typed by a numeric r_type, and only type 4 becomes a GroupBean.
     * Records with a non-numeric r_type are skipped.
     */
    public static void parseUserData(String xml){
        Element recordsetNode = ImXmlParseUtil.getRecordNode(xml);
        final ArrayList<GroupBean> groups = new ArrayList<GroupBean>();
        if(recordsetNode != null) {
            if(recordsetNode.hasChildNodes()){
                NodeList nodes = recordsetNode.getChildNodes();
                int length = nodes.getLength();
                for(int i=0;i<length;i++){
                    if(nodes.item(i).getNodeType() == Element.ELEMENT_NODE) {
                        Element nodeChild = (Element) nodes.item(i);
                        if(nodeChild.getNodeName().equals("record")) {
                            boolean hasClanInfoVer = nodeChild.hasAttribute("clan_info_ver");
                            if(hasClanInfoVer){
                                String clanInfoVer = nodeChild.getAttribute("clan_info_ver");
                                GroupData.getInstance().setClanInfoVer(clanInfoVer);
                            }else{
                                String typeStr = nodeChild.getAttribute("r_type");
                                if(!RegexUtils.isNumeric(typeStr)) continue;
                                int type =  Integer.valueOf(typeStr);
                                switch(type) {
                                    // 群信息记录
                                    case 4:
                                        GroupBean group = new GroupBean(nodeChild);
                                        //获取群成员
                                        compareGroupMemberVersion(group);
                                        AotImCom.getInstance().getGroupMember(group.gid);
                                        GroupCacheManager.getInstance().put(group);
                                        groups.add(group);
                                        break;
                                    default:
                                        break ;
                                }
                            }
                        }
                    }
                }
                // The group table is emptied and refilled with this response's groups, then
                // GroupData rebuilds its discussion and group data; with no type 4 records the
                // table ends up empty.
                RxUtils.syncExec(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        DaoFactory.getInstance().getGroupDao().delete();
                        DaoFactory.getInstance().getGroupDao().inserts(groups);
                        GroupData.getInstance().initDiscussionData();
                        GroupData.getInstance().initGroupData();
                        return null;
                    }
                });
                // Login progress is signalled only when the recordset has child nodes; an empty or
                // missing recordset leaves ImLoginControl uncalled.
                ImLoginControl.getInstance().getUserDataSuccee();
            }

        }
    }

    /**
     * Requests members for a group when no cached copy exists or when its clan_buddy_version, read
     * with RegexUtils.getLong, is strictly greater than the cached one; for example, new 12
     * against cached 10 triggers the request, while equal versions do not.
     */
    private static void compareGroupMemberVersion(GroupBean newGroup) {
        boolean feature = false;
        GroupBean oldGroup = GroupCacheManager.getInstance().getGroup(newGroup.gid);
        if(oldGroup == null)
            feature = true;
        else if(RegexUtils.getLong(newGroup.clan_buddy_version) > RegexUtils.getLong(oldGroup.clan_buddy_version))
            feature = true;

        if(feature)
            AotImCom.getInstance().getGroupMember(newGroup.gid);

    }

    /**
     * Applies a group-list update. A record with both clan_info_ver and user_clan_info_ver decides
     * whether anything changed, and records with clan_id become groups that replace the table.
     */
    public static void parseIncrementGroupData(String xml){
        Element recordsetNode = ImXmlParseUtil.getRecordNode(xml);
        final ArrayList<GroupBean> groups = new ArrayList<GroupBean>();
        if(recordsetNode != null) {
            if(recordsetNode.hasChildNodes()){
                NodeList nodes = recordsetNode.getChildNodes();
                int length = nodes.getLength();
                String clanInfoVer = null ;
                for(int i=0;i<length;i++){
                    if(nodes.item(i).getNodeType() == Element.ELEMENT_NODE) {
                        Element nodeChild = (Element) nodes.item(i);
                        if(nodeChild.getNodeName().equals("record")) {
                            if(nodeChild.hasAttribute("clan_info_ver") && nodeChild.hasAttribute("user_clan_info_ver")){
                                clanInfoVer = nodeChild.getAttribute("clan_info_ver");
                                String userClanInfoVer = nodeChild.getAttribute("user_clan_info_ver");

                                // 群组信息不需要更新
                                if(clanInfoVer!=null && userClanInfoVer.equals(clanInfoVer)){
                                    return ;
                                }
                            }else if(nodeChild.hasAttribute("clan_id")){
                                GroupBean group = new GroupBean(nodeChild);
                                GroupCacheManager.getInstance().put(group);
                                groups.add(group);
                            }
                        }
                    }
                }
                // Stores the last clan_info_ver seen, or null when no version record was present.
                GroupData.getInstance().setClanInfoVer(clanInfoVer);

                RxUtils.syncExec(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        DaoFactory.getInstance().getGroupDao().delete();
                        DaoFactory.getInstance().getGroupDao().inserts(groups);
                        GroupData.getInstance().initDiscussionData();
                        GroupData.getInstance().initGroupData();
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Builds an NmsMessageBean from a broadcast element, choosing the body class by busi_code;
     * busi_type is read only when busi_code is 0, where 1 gives a notice and 3 a shared file.
     * Unknown codes or busi_types still produce a message, but with a null body, and a null
     * element gives null.
     */
    public static NmsMessageBean parseEntBroadCast(Element recordsetNode){
        NmsMessageBean msg = null;
        if(recordsetNode != null){
            NmsMsgBody nmsMsgBody = null;
            int type = RegexUtils.getInt(recordsetNode.getAttribute("type"));
            int busi_code = RegexUtils.getInt(recordsetNode.getAttribute("busi_code"));
            int busi_type = 0 ;

            switch(busi_code){
                case 0:
                    if(recordsetNode.hasAttribute("busi_type")){
                        busi_type = RegexUtils.getInt(recordsetNode.getAttribute("busi_type"));
                        switch(busi_type){
                            case 1:
                                nmsMsgBody =  new NoticeNmsMessage(recordsetNode);
                                break ;
                            case 3:
                                nmsMsgBody =  new ShareFileNmsMessage(recordsetNode);
                                break ;
                            default:
                                break ;
                        }
                    }
                    break ;
                case 1:
                    nmsMsgBody = new EnterVersionChangeMessage(recordsetNode);
                    break ;
                case 4:
                    nmsMsgBody =  new ClinetVersionUpdateMessage(recordsetNode);
                    break ;
                case 6:
                    nmsMsgBody = new TeleconferenceNmsMessage(recordsetNode);
                    break ;
                case 7:
                    nmsMsgBody = new MobilePushMessage(recordsetNode);
                    break ;
                case 8:
                    nmsMsgBody = new InviteResultNmsMessage(recordsetNode);
                    break ;
                case 9:
                    nmsMsgBody = new LeaveEnterNmsMessage(recordsetNode);
                    // A leave message without enter_name is dropped by returning null instead of a
                    // message.
                    if(TextUtil.isEmpty(((LeaveEnterNmsMessage) nmsMsgBody).enter_name)){
                        return null ;
                    }
                    break ;
                case 10:
                    nmsMsgBody = new DefaultEnteridChangeNmsMessage(recordsetNode);
                    break ;
                case 11:
                    nmsMsgBody = new DisbandOrganization(recordsetNode);
                    break ;
                default:
                    break ;
            }
            msg = new NmsMessageBean(busi_code, type);
            msg.setNmsMsgBody(nmsMsgBody);
            msg.busi_code = busi_code ;
            msg.busi_type = busi_type ;
            msg.sid = recordsetNode.getAttribute("sid");
        }
        return msg ;
    }

    /**
     * Resolves the friend group named by group_id through FriendGroupData. With several records
     * the last one wins, and the result is null when the group is unknown or no record exists.
     */
    public static FriendGroupBean parseDeleteFriendGroup(String xml){
        Element recordsetNode = ImXmlParseUtil.getRecordNode(xml);

        FriendGroupBean fg = null ;
        if(recordsetNode != null){
            if(recordsetNode.hasChildNodes()){
                NodeList nodes = recordsetNode.getChildNodes();
                int length = nodes.getLength();
                for(int i=0;i<length;i++){
                    if(nodes.item(i).getNodeType() == Element.ELEMENT_NODE) {
                        Element nodeChild = (Element) nodes.item(i);
                        if(nodeChild.getNodeName().equals("record")) {
                            int fgid = RegexUtils.getInt(nodeChild.getAttribute("group_id"));

                            fg = FriendGroupData.getInstance().getFriendGroupByFgid(fgid);
                        }
                    }
                }
            }
        }

        return fg ;
    }


    /**
     * Handles the password-submit reply: the first record with r_type 1 becomes the current user,
     * is written to the database and caches, and is returned; otherwise the result is null.
     */
    public static UserInfoBean parseAuthPwd(String param){

        UserInfoBean user = null;
        // 接收到提交密码操作的消息结果
        Element recordsetNode = ImXmlParseUtil.getRecordNode(param);
        if(recordsetNode != null) {
            if (recordsetNode.hasChildNodes()) {
                NodeList nodes = recordsetNode.getChildNodes();
                int length = nodes.getLength();
                for (int i = 0; i < length; i++) {
                    if (nodes.item(i).getNodeType() == Element.ELEMENT_NODE) {
                        Element nodeChild = (Element) nodes.item(i);
                        if (nodeChild.getNodeName().equals("record")) {
                            int rType = RegexUtils.getInt(nodeChild.getAttribute("r_type"));
                            // 用户信息记录
                            if (rType == 1) {
                                user = new UserInfoBean(nodeChild);

                                UserImageBean userImageBean = new UserImageBean(nodeChild);
                                // The return value is discarded; the call is made with the user id
                                // before the DAO writes below.
                                SimbaDatabase.getInstance(SimbaApplication.mContext,user.userid+"");
                                LogUtils.i(user.nickname);
                                // The current user is set before the inserts, and the method
                                // returns on the first matching record, so later records are never
                                // read.
                                GlobalVarData.getInstance().setCurrentUser(user);
                                DaoFactory.getInstance().getUserInfoDao().insert(user);
                                DaoFactory.getInstance().getUserImageDao().insert(userImageBean);
                                UserImageCacheManager.getInstance().put(userImageBean);
                                UserCacheManager.getInstance().put(user);
                                return user;
                            }
                        }
                    }
                }
            }
        }
        return user;
    }

}
