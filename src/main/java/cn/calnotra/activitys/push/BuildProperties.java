/*
 * Loads the system build.prop file once per instance and serves its entries by key with a default.
 * Callers get an instance through newInstance, which reads the file eagerly, so an unreadable file
 * surfaces as an IOException there rather than on lookup.
 */
package cn.calnotra.activitys.push;

import android.os.Environment;

import cn.calnotra.util.SimbaLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {

	private static final String TAG = BuildProperties.class.getName();
	
    private final Properties properties;

    /**
     * The stream is closed in finally, so it is released even when load throws; the IOException
     * still propagates to newInstance.
     */
    private BuildProperties() throws IOException {
        properties = new Properties();
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

	/**
	 * Falls back to defaultValue when the key is absent. The log substitutes the text "null" only
	 * when both the key and the default are missing.
	 */
	public String getProperty(String key,String defaultValue){
		String v = properties.getProperty(key,defaultValue);
		
		SimbaLog.i(TAG, String.format("getProperty ,key=%s,value=%s", key, v==null?"null":v));
		
		return v;
	}
    
    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

}
