/*
 * Stand-in for the storage of the phone-conference servers (ConferenceStandIn): the conferences a
 * user scheduled, their members and each member's line. The phone network is not rebuilt: the
 * members' phones are these calls (answer), which a run or a test makes as the other side.
 * Guarded by the ServerState class lock.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class ConferenceState {

	/** The server's number that phones the chair and every member. */
	public static final String ACCESS_NUMBER = "02566686000";

	public static class Member {
		public int memberId;
		public String name;
		public String phone;
		/** 1 chair, 2 member. */
		public int role = 2;
		/** 0 in conference, 1 dialing, 3 left. */
		public int state = 1;
		public long enterTime;
		public long leaveTime;
		public int isMute;
		public int canListen = 1;
		public boolean ring;
	}

	public static class Conference {
		public long tmConfId;
		public int conferenceId;
		public long chairSimbaId;
		public String userName;
		public String chairPhone;
		public String subject;
		public String pwd;
		public String controlKey;
		/** 2 creating, 3 created, 5 ended. */
		public int state = 2;
		/** 1 recording supported, 2 recording. */
		public int recordStatus = 1;
		public long recordedMs;
		public long recordStart;
		public boolean ring;
		public long createdTime;
		public long endTime;
		public final List<Member> members = new ArrayList<Member>();

		public boolean running() {
			return state == 2 || state == 3;
		}

		public Member member(int memberId) {
			for (Member member : members) {
				if (member.memberId == memberId) {
					return member;
				}
			}
			return null;
		}
	}

	public static final List<Conference> conferences = new ArrayList<Conference>();

	/** The member's phone picks up the server's call: the member enters; the chair's entry opens the conference. */
	public static boolean answer(String phone) {
		synchronized (ServerState.class) {
			for (Conference conference : conferences) {
				for (Member member : conference.members) {
					if (conference.running() && member.phone.equals(phone) && member.state == 1) {
						member.state = 0;
						member.enterTime = System.currentTimeMillis();
						if (member.role == 1) {
							conference.state = 3;
						}
						return true;
					}
				}
			}
			return false;
		}
	}
}
