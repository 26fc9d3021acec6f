/*
 * Stand-in for the business servers' roaming-history, cloud-file and config services (Thrift
 * OfflineInfoService, ConfigService): the history and the offline files are the messages the IM
 * server keeps (ServerState.imMessages); release notes and light-app URLs come from ThriftState.
 */
package standin;

import cn.calnotra.service.thrift.offline.OfflineFilesResult;
import cn.calnotra.service.thrift.offline.OfflineInfoService;
import cn.calnotra.service.thrift.offline.OfflineMessageResult;
import cn.calnotra.service.thrift.urlconfig.ConfigResult;
import cn.calnotra.service.thrift.urlconfig.ConfigService;
import cn.calnotra.service.thrift.vo.OfflineFiles;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;
import cn.calnotra.service.thrift.vo.OfflineSearchCond;
import cn.calnotra.service.thrift.vo.ReceiveType;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.ServerState.ImMessage;
import standin.ServerState.User;

public class OfflineStandIn implements OfflineInfoService.Iface, ConfigService.Iface {

	/** The messages of one user or group conversation, oldest first; page 0 is the newest page. */
	@Override
	public OfflineMessageResult searchOfflineMessage(String secretKey, String accNbr, OfflineSearchCond cond) {
		User user = ServerState.findUser(accNbr);
		List<ImMessage> found = new ArrayList<ImMessage>();
		for (ImMessage message : ServerState.imMessages) {
			boolean buddy = message.kind == 1 && (message.fromUserId == user.userId && message.toId == cond.receiveId
					|| message.fromUserId == cond.receiveId && message.toId == user.userId);
			boolean group = message.kind == 2 && message.toId == cond.receiveId;
			if ((cond.receiveType == ReceiveType.BUDDY_THRIFT ? buddy : group)
					&& (cond.keyWords == null || text(message.body).contains(cond.keyWords))) {
				found.add(message);
			}
		}
		int size = Math.max(1, cond.pageSize);
		int page = cond.currentPage > 0 ? cond.currentPage : (found.size() + size - 1) / size;
		for (int i = 0; i < found.size() && cond.msgId != 0; i++) {
			if (found.get(i).seq == cond.msgId) {
				page = i / size + 1;
			}
		}
		page = Math.max(1, page);
		List<OfflineMessageInfo> list = new ArrayList<OfflineMessageInfo>();
		for (ImMessage message : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
			list.add(new OfflineMessageInfo(message.seq, simbaId(message.fromUserId), message.time, message.body));
		}
		return new OfflineMessageResult(200, "", page, found.size(), list);
	}

	/** Offline files sent or received, newest first, 1 the first page. */
	@Override
	public OfflineFilesResult searchOfflineFiles(String secretKey, String accNbr, OfflineSearchCond cond) {
		User user = ServerState.findUser(accNbr);
		List<OfflineFiles> found = new ArrayList<OfflineFiles>();
		for (int i = ServerState.imMessages.size() - 1; i >= 0; i--) {
			ImMessage message = ServerState.imMessages.get(i);
			JSONObject body = json(message.body);
			int type = body.optInt("type");
			boolean mine = message.fromUserId == user.userId;
			boolean buddy = type == 9 && message.kind == 1 && (mine || message.toId == user.userId);
			boolean group = type == 10 && message.kind == 2 && ServerState.imGroups.containsKey(message.toId)
					&& ServerState.imGroups.get(message.toId).members.containsKey(user.userId);
			long other = mine ? message.toId : message.fromUserId;
			boolean match;
			switch (cond.receiveType) {
				case ALL_SEND_THRIFT:
					match = (buddy || group) && mine;
					break;
				case ALL_RECEIVED_THRIFT:
					match = buddy && !mine;
					break;
				case ALL_CLAN_THRIFT:
					match = group;
					break;
				case BUDDY_THRIFT:
					match = buddy && (cond.receiveId == 0 || other == cond.receiveId);
					break;
				default:
					match = group && message.toId == cond.receiveId;
			}
			if (match) {
				found.add(new OfflineFiles(message.seq, message.time, new String(Base64.getMimeDecoder().decode(body.optString("file_name"))),
						body.optString("down_url"), body.optLong("file_size"), message.toId, simbaId(message.fromUserId)));
			}
		}
		int size = Math.max(1, cond.pageSize);
		int page = Math.max(1, cond.currentPage);
		return new OfflineFilesResult(200, "", page, found.size(),
				new ArrayList<OfflineFiles>(found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))));
	}

	@Override
	public ConfigResult getVersionInfo(String secretKey, String accNbr, String sid, short clientType, String version) {
		return found(ThriftState.versionLogs.get(version));
	}

	@Override
	public ConfigResult getConfigUrl(String secretKey, String accNbr, String sid, String urlType) {
		return found(ThriftState.configUrls.get(urlType));
	}

	private static ConfigResult found(String value) {
		return value == null ? new ConfigResult(404, "没有找到", null) : new ConfigResult(200, "", value);
	}

	private static String simbaId(long userId) {
		User user = ServerState.findUserById(userId);
		return user == null ? "" : String.valueOf(user.simbaId);
	}

	/** The text of a message body: its text items, the bare strings of its content. */
	private static String text(String body) {
		StringBuilder text = new StringBuilder();
		JSONArray content = json(body).optJSONArray("content");
		for (int i = 0; content != null && i < content.length(); i++) {
			if (content.opt(i) instanceof String) {
				text.append(content.opt(i));
			}
		}
		return text.toString();
	}

	private static JSONObject json(String body) {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
