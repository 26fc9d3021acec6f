/*
 * Stand-in for the servers' storage: the in-memory state that the IM core stand-in (AotImSvc) and
 * the business servers (StandInServer) share, so that what one request stores, the next finds.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerState {

	/** An account of the servers: the same user for the IM server and the business servers. */
	public static class User {
		public long userId;
		public long simbaId;
		public String mobile;
		public String password;
		public String nickName;
	}

	public static final List<User> users = new ArrayList<User>();

	public static synchronized User findUser(String account) {
		for (User user : users) {
			if (account.equals(user.mobile) || account.equals(String.valueOf(user.simbaId))) {
				return user;
			}
		}
		return null;
	}

	/** The files on the file server by their name there (FileStandIn). */
	public static final Map<String, byte[]> files = new HashMap<String, byte[]>();
}
