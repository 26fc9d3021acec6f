/*
 * Stand-in for the business servers' storage behind the Thrift services (ThriftServer): the
 * profiles, enterprises with their departments and members, invitations, the SMS codes "sent" (a
 * run or a test reads them here), the release notes and the configured URLs. The accounts are
 * ServerState.users, shared with the IM server. Guarded by the ServerState class lock.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThriftState {

	/** A user's profile beside the account. */
	public static class Profile {
		public String userName = "";
		public String picUrl = "";
		public String faceCustom = "";
		public String personLabel = "";
		public String bindMobile = "";
		public String homePhone = "";
		public String email = "";
		public String birthday = "";
		public int sex = 1;
		public int provinceId;
		public int cityId;
		public int selfInfoVer = 1;
		public long masterEnterId;
	}

	/** A member of an enterprise: manager 0 ordinary, 1 admin, 2 founder. */
	public static class Member {
		public long userId;
		public long simbaId;
		public long depId;
		public String userName;
		public String mobile;
		public String headship = "";
		public int manager;
	}

	public static class Enterprise {
		public long enterId;
		public String name;
		public String shortName;
		public String website;
		public String email = "";
		public String telNo = "";
		public int indstId;
		public int ver = 1;
		public final Map<Long, Member> members = new LinkedHashMap<Long, Member>();
	}

	public static class Department {
		public long depId;
		public long enterId;
		public long parentId;
		public String name;
		public int order;
	}

	/** An invitation to join an enterprise, made when an admin adds a registered user. */
	public static class Invite {
		public long enterId;
		public Member member;
	}

	/** "mobile:opType" to the SMS validation code sent. */
	public static final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Commit key of a checked reset code to its mobile. */
	public static final Map<String, String> commitKeys = new HashMap<String, String>();
	public static final Map<Long, Profile> profiles = new HashMap<Long, Profile>();
	public static final Map<Long, Enterprise> enterprises = new LinkedHashMap<Long, Enterprise>();
	public static final Map<Long, Department> departments = new LinkedHashMap<Long, Department>();
	public static final List<Invite> invites = new ArrayList<Invite>();
	public static final Map<Integer, String> industries = new LinkedHashMap<Integer, String>();
	/** Client version to its release notes. */
	public static final Map<String, String> versionLogs = new HashMap<String, String>();
	/** Light-app key to its URL. */
	public static final Map<String, String> configUrls = new HashMap<String, String>();
	private static long lastId = 5000;

	static {
		industries.put(1, "信息技术");
		industries.put(2, "制造业");
		industries.put(3, "教育");
	}

	/** The code last sent to the mobile for the purpose (1 register, 2 login, 3 certify, 4 password). */
	public static String smsCode(String mobile, int opType) {
		synchronized (ServerState.class) {
			return smsCodes.get(mobile + ":" + opType);
		}
	}

	static Profile profile(long userId) {
		Profile profile = profiles.get(userId);
		if (profile == null) {
			profile = new Profile();
			profiles.put(userId, profile);
		}
		return profile;
	}

	/** A new id for an enterprise or a department (one series, so a parent id names either). */
	static long newId() {
		return ++lastId;
	}
}
