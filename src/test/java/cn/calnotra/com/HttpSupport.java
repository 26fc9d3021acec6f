package cn.calnotra.com;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnotra.AotImSvc;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;

import com.android.volley.thrift.ThriftCalls;

import org.json.JSONObject;

import standin.ServerState;

/**
 * Test helpers of the plain HTTP jobs: a logged-in user, business messages pushed by the IM
 * server, and taps on a row or on a shown text.
 */
public class HttpSupport {

	public static ServerState.User loggedIn() throws Exception {
		ServerState.User user = ImSupport.user();
		ImSupport.login(user);
		return user;
	}

	/** The IM server pushes the business message to the user; waits until it is handled. */
	public static void busiMessage(ServerState.User user, JSONObject msg) throws Exception {
		int before = DaoFactory.getInstance().getBusiMessageDao().search(msg.getString("msgType")).size();
		AotImSvc.notifyUser(user.userId, "<xml><type>5</type><content><![CDATA[" + msg + "]]></content></xml>");
		ThriftCalls.waitUntil(() -> DaoFactory.getInstance().getBusiMessageDao().search(msg.optString("msgType")).size() > before);
		ImSupport.settle();
	}

	/** The row of the list at the position, laid out. */
	public static View row(RecyclerView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Clicks the view whose text is the text; false when there is none. */
	public static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			view.performClick();
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
