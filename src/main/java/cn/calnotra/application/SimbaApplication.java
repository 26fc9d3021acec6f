package cn.calnotra.application;

import android.app.Application;
import android.content.Context;

import cn.calnotra.db.AccountDatabase;
import cn.calnotra.manager.OrganizationLoadManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * The program's application: holds the context and the thread pool the other classes use, and
 * creates what the program needs when it starts.
 */
public class SimbaApplication extends Application {

	public static Context mContext;
	public static ExecutorService simbaThreadpool = Executors.newCachedThreadPool();

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		AccountDatabase.getInstance(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The organisation download starts once the user's memberships are stored (event 8).
		if (!EventBus.getDefault().isRegistered(OrganizationLoadManager.getInstance())) {
			EventBus.getDefault().register(OrganizationLoadManager.getInstance());
		}
	}
}
