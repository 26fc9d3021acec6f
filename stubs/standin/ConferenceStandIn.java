/*
 * Stand-in for the phone-conference servers: the conference server (schedule, list, read, close and
 * rename conferences of the user the token names; the history with its charges and recordings) and
 * the media control server (controlService: log in for a control key, the members' lines, the
 * chair's and each member's controls). Registered on StandInServer under the paths the IM server's
 * config hands out for simba_conference_url and mediax_url; works on ConferenceState.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.ConferenceState.Conference;
import standin.ConferenceState.Member;

public class ConferenceStandIn {

	public static final String CONFERENCE = "/simba_conference_url/";
	public static final String MEDIA = "/mediax_url/";
	/** Charge of one member minute, in yuan. */
	private static final BigDecimal RATE = new BigDecimal("0.10");
	private static int lastId;

	static void register() {
		StandInServer.handle(CONFERENCE, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String endpoint = exchange.getRequestURI().getPath().substring(CONFERENCE.length());
				if (endpoint.startsWith("record/")) {
					record(exchange, Long.parseLong(endpoint.replaceAll("\\D", "")));
					return;
				}
				Map<String, String> p = HttpStandIn.params(exchange);
				String answer;
				try {
					synchronized (ServerState.class) {
						ServerState.User user = HttpStandIn.userOf(p.get("token"));
						answer = (user == null ? HttpStandIn.result(301, "登录已失效") : conference(endpoint, p, user)).toString();
					}
				} catch (Exception e) {
					answer = "{\"code\":400,\"describe\":\"" + e + "\"}";
				}
				HttpStandIn.reply(exchange, 200, "application/json;charset=UTF-8", answer);
			}
		});
		StandInServer.handle(MEDIA + "controlService", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> p = HttpStandIn.params(exchange);
				String answer;
				try {
					synchronized (ServerState.class) {
						answer = media(p.get("opType"), new JSONObject(p.get("requestData"))).toString();
					}
				} catch (Exception e) {
					answer = "{\"code\":400,\"describe\":\"" + e + "\"}";
				}
				HttpStandIn.reply(exchange, 200, "application/json;charset=UTF-8", answer);
			}
		});
	}

	// ---- the conference server ----

	static JSONObject conference(String endpoint, Map<String, String> p, ServerState.User user) throws Exception {
		if (endpoint.equals("ScheduleConference")) {
			return schedule(p, user);
		}
		if (endpoint.equals("ListCurrentConferences") || endpoint.equals("ListHistoryConferences")) {
			boolean current = endpoint.equals("ListCurrentConferences");
			List<Conference> mine = new ArrayList<Conference>();
			for (Conference conference : ConferenceState.conferences) {
				if (conference.chairSimbaId == user.simbaId && conference.running() == current) {
					mine.add(0, conference);
				}
			}
			if (mine.isEmpty()) {
				return current ? HttpStandIn.result(471, "当前没有会议") : HttpStandIn.result(472, "暂无会议记录");
			}
			int page = Integer.parseInt(p.get("currentPage"));
			int size = Integer.parseInt(p.get("pageSize"));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i >= 0 && i < mine.size() && i < page * size; i++) {
				list.put(conferenceJson(mine.get(i)));
			}
			return HttpStandIn.result(200, "").put("conferences", list).put("total", mine.size());
		}
		Conference conference = null;
		for (Conference c : ConferenceState.conferences) {
			if (String.valueOf(c.tmConfId).equals(p.get("tmConfIdStr")) && c.chairSimbaId == user.simbaId) {
				conference = c;
			}
		}
		if (conference == null) {
			return HttpStandIn.result(404, "会议不存在");
		}
		if (endpoint.equals("GetInformation") && "conferenceInfo".equals(p.get("type"))) {
			return HttpStandIn.result(200, "").put("tmConferenceInfo", conferenceJson(conference));
		}
		if (!endpoint.equals("ScheduleConferenceUpdate")) {
			return HttpStandIn.result(400, "未知的请求类型");
		}
		if (!conference.running()) {
			return HttpStandIn.result(409, "会议已经结束");
		}
		if ("close".equals(p.get("type"))) {
			long now = System.currentTimeMillis();
			pauseRecord(conference, now);
			for (Member member : conference.members) {
				hangUp(member, now);
			}
			conference.state = 5;
			conference.endTime = now;
			return HttpStandIn.result(200, "");
		}
		if ("modifySubject".equals(p.get("type")) && p.get("subject") != null && p.get("subject").trim().length() > 0) {
			conference.subject = p.get("subject");
			return HttpStandIn.result(200, "");
		}
		return HttpStandIn.result(400, "未知的请求类型");
	}

	/** An immediate conference: the server phones the chair and each member "name(phone)". */
	static JSONObject schedule(Map<String, String> p, ServerState.User user) throws Exception {
		for (Conference conference : ConferenceState.conferences) {
			if (conference.chairSimbaId == user.simbaId && conference.running()) {
				return HttpStandIn.result(409, "您有正在进行的会议");
			}
		}
		String chairPhone = p.get("chairPhone");
		String phones = p.get("genelPhones_AZ");
		if (!"immediate".equals(p.get("conferenceType")) || chairPhone == null || chairPhone.length() == 0) {
			return HttpStandIn.result(400, "参数错误");
		}
		if (phones == null || phones.length() == 0) {
			return HttpStandIn.result(402, "请选择参会人员");
		}
		Conference conference = new Conference();
		conference.tmConfId = 1000000 + ++lastId;
		conference.conferenceId = 80000 + lastId;
		conference.chairSimbaId = user.simbaId;
		conference.userName = user.nickName;
		conference.chairPhone = chairPhone;
		conference.subject = p.get("subject_AZ");
		conference.pwd = String.valueOf(100000 + (int) (Math.random() * 900000));
		conference.createdTime = System.currentTimeMillis();
		conference.members.add(member(conference, user.nickName, chairPhone));
		conference.members.get(0).role = 1;
		for (String entry : phones.split(",")) {
			int open = entry.lastIndexOf('(');
			if (open < 0 || !entry.endsWith(")")) {
				return HttpStandIn.result(403, "号码格式错误:" + entry);
			}
			conference.members.add(member(conference, entry.substring(0, open), entry.substring(open + 1, entry.length() - 1)));
		}
		if (conference.members.size() > 300) {
			return HttpStandIn.result(405, "会议人员超过299");
		}
		ConferenceState.conferences.add(conference);
		return HttpStandIn.result(200, "").put("tmConfId", String.valueOf(conference.tmConfId));
	}

	static Member member(Conference conference, String name, String phone) {
		Member member = new Member();
		member.memberId = conference.members.size() + 1;
		member.name = name;
		member.phone = phone;
		return member;
	}

	static JSONObject conferenceJson(Conference conference) throws Exception {
		JSONArray members = new JSONArray();
		JSONArray names = new JSONArray();
		long minutes = 0;
		for (Member member : conference.members) {
			long billMinute = member.enterTime == 0 ? 0 : ((member.leaveTime == 0 ? System.currentTimeMillis() : member.leaveTime) - member.enterTime + 59999) / 60000;
			minutes += billMinute;
			names.put(member.name);
			members.put(new JSONObject().put("tmMemberId", member.memberId).put("tmConfId", conference.tmConfId).put("memberName", member.name)
					.put("mobile", member.phone).put("memberRole", member.role).put("billMinute", billMinute));
		}
		boolean recorded = !conference.running() && conference.recordedMs > 0;
		return new JSONObject().put("tmConfId", conference.tmConfId).put("conferenceId", String.valueOf(conference.conferenceId))
				.put("accNbr", String.valueOf(conference.chairSimbaId)).put("scheduserMobile", conference.chairPhone)
				.put("accessNumber", ConferenceState.ACCESS_NUMBER).put("userName", conference.userName).put("subject", conference.subject)
				.put("conferenceState", conference.state).put("conferencePwd", conference.pwd)
				.put("chargeSum", RATE.multiply(BigDecimal.valueOf(minutes)).toPlainString()).put("memberNames", names).put("tmMemberInfos", members)
				.put("createdTimeLong", conference.createdTime).put("startTimeLong", conference.createdTime).put("endTimeLong", conference.endTime)
				.put("recordStatus", recorded ? 1 : 0)
				.put("recordFileUrl", recorded ? StandInServer.baseUrl() + CONFERENCE + "record/" + conference.tmConfId + ".wav" : "");
	}

	/** The recording of an ended conference: as long as it was recorded (at most a minute), silent. */
	static void record(HttpExchange exchange, long tmConfId) throws IOException {
		int samples = -1;
		synchronized (ServerState.class) {
			for (Conference conference : ConferenceState.conferences) {
				if (conference.tmConfId == tmConfId && !conference.running() && conference.recordedMs > 0) {
					samples = (int) Math.min(conference.recordedMs, 60000) * 8;
				}
			}
		}
		if (samples < 0) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		wav.write("RIFF".getBytes("US-ASCII"));
		int[] header = { 36 + samples, 0x45564157, 0x20746d66, 16, 0x00010001, 8000, 8000, 0x00080001, 0x61746164, samples };
		for (int i = 0; i < header.length; i++) {
			int v = header[i];
			wav.write(new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) });
		}
		for (int i = 0; i < samples; i++) {
			wav.write(128);
		}
		exchange.getResponseHeaders().set("Content-Type", "audio/wav");
		exchange.sendResponseHeaders(200, wav.size());
		OutputStream out = exchange.getResponseBody();
		wav.writeTo(out);
		out.close();
	}

	// ---- the media control server ----

	static JSONObject media(String opType, JSONObject data) throws Exception {
		if ("controlLogin".equals(opType)) {
			long simbaId = Long.parseLong(data.getString("accNbr"));
			for (Conference conference : ConferenceState.conferences) {
				if (conference.conferenceId == data.getInt("conferenceId") && conference.running() && conference.chairSimbaId == simbaId
						&& data.getInt("reqStr") == Integer.parseInt(conference.pwd) * 97 + (int) simbaId) {
					conference.controlKey = UUID.randomUUID().toString();
					return HttpStandIn.result(0, "").put("responseData", new JSONObject().put("controlKey", conference.controlKey));
				}
			}
			return HttpStandIn.result(1, "会议鉴权失败");
		}
		Conference conference = null;
		for (Conference c : ConferenceState.conferences) {
			if (c.controlKey != null && c.controlKey.equals(data.optString("controlKey"))) {
				conference = c;
			}
		}
		if (conference == null) {
			return HttpStandIn.result(2, "控制码无效");
		}
		if ("getConferenceMemberStatus".equals(opType)) {
			JSONArray members = new JSONArray();
			for (Member member : conference.members) {
				members.put(new JSONObject().put("memberId", member.memberId).put("memberName", member.name).put("memberRole", member.role)
						.put("memberPhone", member.phone).put("enterTime", member.enterTime).put("leaveTime", member.leaveTime)
						.put("state", member.state).put("isMute", member.isMute).put("canListen", member.canListen).put("calloutFlag", 1));
			}
			return HttpStandIn.result(0, "").put("responseData", new JSONObject().put("conferenceState", conference.state)
					.put("recordStatus", conference.recordStatus).put("conferenceMember", members));
		}
		if (!conference.running()) {
			return HttpStandIn.result(3, "会议已经结束");
		}
		long now = System.currentTimeMillis();
		if ("inviteNew".equals(opType)) {
			for (Member member : conference.members) {
				if (member.phone.equals(data.getString("memberPhone")) && (member.state == 0 || member.state == 1)) {
					return HttpStandIn.result(4, "该号码已在会议中");
				}
			}
			conference.members.add(member(conference, data.getString("memberName"), data.getString("memberPhone")));
			return HttpStandIn.result(0, "");
		}
		if (opType.endsWith("All") || opType.endsWith("Record") || opType.endsWith("ConferenceRing")) {
			for (Member member : conference.members) {
				if (member.role != 1 && (opType.equals("muteAll") || opType.equals("cancelMuteAll"))) {
					member.isMute = opType.equals("muteAll") ? 1 : 0;
				}
			}
			if (opType.equals("startRecord") && conference.recordStatus == 1) {
				conference.recordStatus = 2;
				conference.recordStart = now;
			} else if (opType.equals("pauseRecord") && conference.recordStatus == 2) {
				pauseRecord(conference, now);
			} else if (opType.endsWith("Record")) {
				return HttpStandIn.result(5, conference.recordStatus == 2 ? "会议正在录音" : "会议未在录音");
			}
			conference.ring = opType.equals("openConferenceRing") || (conference.ring && !opType.equals("cancelConferenceRing"));
			return HttpStandIn.result(0, "");
		}
		Member member = conference.member(data.optInt("memberId", -1));
		if (member == null) {
			return HttpStandIn.result(6, "成员不存在");
		}
		if (opType.equals("invite") && member.state != 0) {
			member.state = 1;
		} else if (opType.equals("hangup")) {
			hangUp(member, now);
		} else if (opType.equals("setSilence") || opType.equals("cancelSetSilence")) {
			member.canListen = opType.equals("setSilence") ? 0 : 1;
		} else if (opType.equals("mute") || opType.equals("cancelMute")) {
			member.isMute = opType.equals("mute") ? 1 : 0;
		} else if (opType.equals("openMemberRing")) {
			member.ring = true;
		} else {
			return HttpStandIn.result(7, opType.equals("invite") ? "该成员已在会议中" : "未知的操作");
		}
		return HttpStandIn.result(0, "");
	}

	static void hangUp(Member member, long now) {
		if (member.state == 0 || member.state == 1) {
			member.state = 3;
			member.leaveTime = now;
		}
	}

	static void pauseRecord(Conference conference, long now) {
		if (conference.recordStatus == 2) {
			conference.recordStatus = 1;
			conference.recordedMs += now - conference.recordStart;
		}
	}
}
