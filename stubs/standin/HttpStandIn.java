/*
 * Stand-in for the plain HTTP services the program calls besides Thrift: the notice servlet and
 * the service-message service of the "embedded" server, and the EOS service (user and group
 * search, organisation edits). Registered on StandInServer under the paths the IM server's config
 * hands out (base URL + "/" + key); works on HttpState, ThriftState and ServerState.
 */
package standin;

import cn.calnotra.service.thrift.eos.DepartmentResult;
import cn.calnotra.service.thrift.eos.UserAddResult;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.service.thrift.vo.UserAddParam;
import cn.calnotra.util.MD5Util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpStandIn {

	public static final String EMBEDDED = "/embeded_notice_servlet_path";
	public static final String EOS = "/eos_service_path";
	/** The salt of the valid-code header, as the client has it. */
	private static final String SALT = "YOUR_VALID_CODE_SALT";

	static void register() {
		StandInServer.handle(EMBEDDED + "/noticeServlet", new Service() {
			JSONObject answer(Map<String, String> p, ServerState.User user) throws Exception {
				return notices(p, user);
			}
		}.signed());
		StandInServer.handle(EMBEDDED + "/notice.html", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> p = params(exchange);
				HttpState.Notice notice;
				synchronized (ServerState.class) {
					ServerState.User user = userOf(p.get("token"));
					notice = user == null ? null : notice(Integer.parseInt(p.get("noticeId")), user);
				}
				reply(exchange, notice == null ? 403 : 200, "text/html", notice == null ? "" : "<html><body><h1>" + notice.title + "</h1><p>" + notice.content + "</p></body></html>");
			}
		});
		StandInServer.handle(EMBEDDED + "/service", new Service() {
			JSONObject answer(Map<String, String> p, ServerState.User user) throws Exception {
				return pushMessages(p, user);
			}
		});
		StandInServer.handle(EMBEDDED + "/DownFile", new Service() {
			JSONObject answer(Map<String, String> p, ServerState.User user) throws Exception {
				return "isFileExsit".equals(p.get("type")) && cloudFileExists(Long.parseLong(p.get("id")), user) ? result(200, "文件存在")
						: result(404, "文件不存在");
			}
		});
		StandInServer.handle(EOS, new Service() {
			JSONObject answer(Map<String, String> p, ServerState.User user) throws Exception {
				return eos(p, user);
			}
		}.signed());
	}

	/** A JSON service: the answer to the parameters of a user known by the token. */
	abstract static class Service implements HttpHandler {
		private boolean signed;

		abstract JSONObject answer(Map<String, String> params, ServerState.User user) throws Exception;

		/** Answers only requests whose headers carry a user's token and a valid-code made from their timestamp and version. */
		Service signed() {
			signed = true;
			return this;
		}

		public void handle(HttpExchange exchange) throws IOException {
			String ts = exchange.getRequestHeaders().getFirst("timestamp");
			String version = exchange.getRequestHeaders().getFirst("version");
			String signature = ts == null || version == null ? null : MD5Util.generate(SALT + "::" + ts + "::" + version);
			if (signed && (signature == null || !signature.equals(exchange.getRequestHeaders().getFirst("valid-code"))
					|| userOf(exchange.getRequestHeaders().getFirst("token")) == null)) {
				reply(exchange, 403, "text/plain", "invalid valid-code");
				return;
			}
			Map<String, String> p = params(exchange);
			String answer;
			try {
				if (p.containsKey("requestData")) {
					JSONObject data = new JSONObject(p.get("requestData"));
					for (Iterator<String> keys = data.keys(); keys.hasNext();) {
						String key = keys.next();
						p.put(key, data.getString(key));
					}
				}
				synchronized (ServerState.class) {
					ServerState.User user = userOf(p.get("token"));
					answer = (user == null ? result(401, "登录已失效") : answer(p, user)).toString();
				}
			} catch (Exception e) {
				answer = "{\"code\":400,\"describe\":\"" + e + "\"}";
			}
			reply(exchange, 200, "application/json;charset=UTF-8", answer);
		}
	}

	// ---- the notice servlet ----

	static JSONObject notices(Map<String, String> p, ServerState.User user) throws Exception {
		String type = String.valueOf(p.get("type"));
		if (type.equals("getNoticeList")) {
			List<HttpState.Notice> list = noticesOf(user);
			if (list.isEmpty()) {
				return result(201, "暂无公告");
			}
			int offset = Integer.parseInt(p.get("offset"));
			int size = Integer.parseInt(p.get("pagesize"));
			JSONArray page = new JSONArray();
			for (int i = offset; i < list.size() && i < offset + size; i++) {
				page.put(noticeJson(list.get(i), user));
			}
			return result(200, "").put("receiveNotices", page);
		}
		if (type.equals("getNoticesTotal")) {
			return result(200, "").put("noticesTotal", noticesOf(user).size());
		}
		HttpState.Notice notice = notice(Integer.parseInt(p.get("noticeId")), user);
		if (notice == null) {
			return result(3325, "该公告已被删除");
		}
		if (notice.revoked) {
			return result(3324, "该公告已被撤回");
		}
		if (type.equals("getNoticeInfoById")) {
			notice.readBy.add(user.userId);
			return result(200, "").put("receiveNotice", noticeJson(notice, user));
		}
		if (type.equals("replyNotice")) {
			if (notice.canReply == 0) {
				return result(3326, "该公告不需要回执");
			}
			notice.replies.put(user.userId, URLDecoder.decode(p.get("replyContent"), "UTF-8"));
			return result(200, "");
		}
		if (type.equals("modifyNoticeState") && "1".equals(p.get("subType"))) {
			notice.readBy.remove(user.userId);
			return result(200, "");
		}
		if (type.equals("modifyNoticeState") && "3".equals(p.get("subType"))) {
			if (notice.canDelete == 0) {
				return result(3327, "该公告不能删除");
			}
			notice.receivers.remove(user.userId);
			return result(200, "");
		}
		return result(400, "未知的请求类型");
	}

	/** The user's notices, newest first. */
	static List<HttpState.Notice> noticesOf(ServerState.User user) {
		List<HttpState.Notice> list = new ArrayList<HttpState.Notice>();
		for (HttpState.Notice notice : HttpState.notices) {
			if (notice.receivers.contains(user.userId) && !notice.revoked) {
				list.add(0, notice);
			}
		}
		return list;
	}

	static HttpState.Notice notice(int noticeId, ServerState.User user) {
		for (HttpState.Notice notice : HttpState.notices) {
			if (notice.noticeId == noticeId && notice.receivers.contains(user.userId)) {
				return notice;
			}
		}
		return null;
	}

	static JSONObject noticeJson(HttpState.Notice notice, ServerState.User user) throws JSONException {
		StringBuilder recipient = new StringBuilder();
		for (ServerState.User receiver : ServerState.users) {
			if (notice.receivers.contains(receiver.userId)) {
				recipient.append(receiver.userId).append('|').append(receiver.nickName).append("|1;");
			}
		}
		return new JSONObject().put("noticeId", notice.noticeId).put("accNbr", String.valueOf(user.simbaId))
				.put("userName", notice.sendUserName).put("title", notice.title).put("publishTime", notice.publishTime)
				.put("isRead", notice.readBy.contains(user.userId) ? 1 : 0)
				.put("isReply", notice.replies.containsKey(user.userId) ? 1 : notice.canReply == 1 ? 2 : 0)
				.put("noticeType", notice.noticeType).put("htmlUrl", StandInServer.baseUrl() + EMBEDDED + "/notice.html")
				.put("canReply", notice.canReply).put("canDelete", notice.canDelete).put("recipient", recipient.toString())
				.put("isAttachment", 0);
	}

	// ---- the service-message service ----

	static JSONObject pushMessages(Map<String, String> p, ServerState.User user) throws Exception {
		String subType = String.valueOf(p.get("subType"));
		String msgType = p.get("msgType");
		List<HttpState.PushMsg> mine = new ArrayList<HttpState.PushMsg>();
		for (HttpState.PushMsg msg : HttpState.pushMsgs) {
			if (msg.userId == user.userId && (msgType == null || msgType.equals(msg.msgType))) {
				mine.add(0, msg);
			}
		}
		if (subType.equals("getUnreadMessages")) {
			Map<String, JSONObject> byType = new LinkedHashMap<String, JSONObject>();
			for (HttpState.PushMsg msg : mine) {
				if (!byType.containsKey(msg.msgType)) {
					byType.put(msg.msgType, new JSONObject().put("msgType", msg.msgType).put("unreadNum", 0).put("mbMsgInfo", msgJson(msg)));
				}
				JSONObject entry = byType.get(msg.msgType);
				entry.put("unreadNum", entry.getInt("unreadNum") + (msg.status == 0 ? 1 : 0));
			}
			return byType.isEmpty() ? result(201, "暂无消息") : result(200, "").put("mbUnreadMsgInfoList", new JSONArray(byType.values()));
		}
		if (subType.equals("getMessages")) {
			int page = Integer.parseInt(p.get("offset"));
			int size = Integer.parseInt(p.get("pageSize"));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i >= 0 && i < mine.size() && i < page * size; i++) {
				list.put(msgJson(mine.get(i)));
			}
			return result(200, "").put("totalPage", (mine.size() + size - 1) / size).put("mbMsgInfoList", list);
		}
		if (subType.equals("setRead")) {
			for (HttpState.PushMsg msg : mine) {
				boolean hit = msg.msgId == Integer.parseInt(p.get("msgId"));
				for (HttpState.PushMsg item : msg.items) {
					hit |= item.msgId == Integer.parseInt(p.get("msgId"));
				}
				if (hit) {
					msg.status = 1;
					return result(200, "");
				}
			}
			return result(404, "消息不存在");
		}
		if (subType.equals("setMsgTypeRead")) {
			for (HttpState.PushMsg msg : mine) {
				msg.status = 1;
			}
			return result(200, "");
		}
		return result(400, "未知的请求类型");
	}

	static JSONObject msgJson(HttpState.PushMsg msg) throws JSONException {
		JSONArray items = new JSONArray();
		for (HttpState.PushMsg item : msg.items) {
			items.put(new JSONObject().put("msgId", item.msgId).put("subject", item.title).put("imageUrl", item.imageUrl).put("detailUrl", item.detailUrl));
		}
		return new JSONObject().put("msgId", msg.msgId).put("msgType", msg.msgType).put("uiType", msg.uiType).put("title", msg.title)
				.put("context", msg.context).put("imageUrl", msg.imageUrl).put("detailUrl", msg.detailUrl).put("userName", msg.userName)
				.put("accNbr", msg.accNbr).put("msgTypeUrl", "").put("status", msg.status).put("sendTimeLong", msg.sendTime)
				.put("sendTime", new JSONObject().put("time", msg.sendTime)).put("mbMsgSubcontentList", items);
	}

	/**
	 * A cloud (offline) file is the file message of that number (its seq) between the user and
	 * another user or in one of the user's groups; it exists while the file server has the file.
	 */
	static boolean cloudFileExists(long id, ServerState.User user) throws JSONException {
		for (ServerState.ImMessage message : ServerState.imMessages) {
			boolean party = message.fromUserId == user.userId || message.kind == 1 && message.toId == user.userId
					|| message.kind == 2 && ServerState.imGroups.containsKey(message.toId) && ServerState.imGroups.get(message.toId).members.containsKey(user.userId);
			if (message.seq == id && party && message.body.startsWith("{")) {
				String url = new JSONObject(message.body).optString("down_url");
				return !url.isEmpty() && ServerState.files.containsKey(url.substring(url.lastIndexOf('/') + 1));
			}
		}
		return false;
	}

	// ---- the EOS service ----

	/** Searches by key, and edits the organisation as its Thrift EosService does (EnterStandIn). */
	static JSONObject eos(Map<String, String> p, ServerState.User user) throws Exception {
		String op = p.get("type") + "/" + p.get("subtype");
		String acc = String.valueOf(user.simbaId);
		EnterStandIn org = new EnterStandIn();
		if (op.equals("user/search")) {
			ServerState.User found = ServerState.findUser(p.get("key"));
			if (found == null) {
				return result(404, "没有找到该用户");
			}
			ThriftState.Profile profile = ThriftState.profile(found.userId);
			return result(200, "").put("result", new JSONObject().put("user_id", found.userId).put("nbr", found.simbaId)
					.put("nickname", found.nickName).put("mobile", found.mobile).put("email", profile.email).put("sex", profile.sex)
					.put("sign", profile.personLabel).put("face_url", profile.picUrl).put("self_info_ver", profile.selfInfoVer));
		}
		if (op.equals("group/search")) {
			ServerState.ImGroup group = ServerState.imGroups.get(number(p.get("key"), 0));
			if (group == null || group.type != 0) {
				return result(404, "没有找到该群");
			}
			ServerState.User creator = ServerState.findUserById(group.creatorUserId);
			return result(200, "").put("result", new JSONObject().put("clan_id", group.gid).put("clan_type", group.type)
					.put("clan_name", group.name).put("clan_serv_id", group.servId).put("notice", group.notice).put("synopsis", group.synopsis)
					.put("pic_url", group.picUrl).put("creator", group.creatorUserId).put("creator_nbr", creator.simbaId).put("creator_name", creator.nickName));
		}
		if (op.equals("department/add")) {
			DepartmentResult added = org.addDepartment("", acc, Long.parseLong(p.get("parentDepId")), p.get("depName"), (int) number(p.get("depOrder"), 0), "");
			return result(added.resultcode, added.resultmsg).put("deptId", added.depId);
		}
		if (op.equals("user/add")) {
			UserAddResult added = org.addUser("", acc, Long.parseLong(p.get("deptId")), new UserAddParam(p.get("userName"), p.get("loginName"), p.get("position")));
			return result(added.resultcode, added.resultmsg);
		}
		ThriftState.Department department = ThriftState.departments.get(Long.parseLong(p.get("deptId")));
		if (department == null) {
			return result(404, "部门不存在");
		}
		Result done = op.equals("department/delete") ? org.deleteDepartment("", acc, department.depId)
				: op.equals("department/update") ? org.updateDepartment("", acc, department.depId, number(p.get("parentDepId"), department.parentId),
						p.get("depName"), (int) number(p.get("depOrder"), department.order), "") : new Result(400, "未知的请求类型");
		return result(done.resultcode, done.resultmsg);
	}

	/** The number in the text, or the default when the text is missing. */
	static long number(String text, long def) {
		return text == null ? def : Long.parseLong(text);
	}

	// ---- HTTP ----

	static JSONObject result(int code, String describe) throws JSONException {
		return new JSONObject().put("code", code).put("describe", describe);
	}

	/**
	 * The IM server's tokens are "token-<user id>-<session>" (AotImSvc.GetToken); the user whose
	 * id the token names, or null.
	 */
	static ServerState.User userOf(String token) {
		synchronized (ServerState.class) {
			for (ServerState.User user : ServerState.users) {
				if (token != null && token.startsWith("token-" + user.userId + "-")) {
					return user;
				}
			}
		}
		return null;
	}

	/** The query's and the form body's parameters. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
