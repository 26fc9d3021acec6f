/*
 * Times named login steps and writes each elapsed time to the log under one tag. setStartTag
 * records the current millisecond time in a static map keyed by step name. printEndTag,
 * printFailEndTag and networkfail later read that start, subtract it from the current time and
 * hand the result to printStep. A step has to be started before it is ended: the end and fail
 * variants log nothing for a tag that has no recorded start.
 */
package cn.calnotra.util;

import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.push.ImLoginStatusManager;

import java.util.HashMap;

public class LogIntervalUtil
{
    public static final  String LOGINEND         = "LoginEnd";// 登录用时
    public static final  String IM_DISCONNECT    = "ImDisconnect";// 极光镜像异常
    public static final  String LGSAUTH          = "LgsAuth";// 认证用时
    public static final  String LGSGETNBR        = "LgsGetNbr";// 获取能力集用时
    public static final  String LGSGETCONFIG     = "LgsGetConfig";// 获取配置信息用时
    public static final  String GETUSERDATA      = "GetUserData";// 下载数据用时
    public static final  String IMSLOGIN         = "ImsLogin";// 联接用时
    /**
     * Log tag for every line this class writes; the other String constants are step names passed
     * as the tag argument.
     */
    public static final  String TAG              = "AOT_IM_LOGIN";
    public static final  String PARSE_LGSAUTH    = "Parse_LgsAuth";// 解析认证数据包耗时
    public static final  String PARSE_LGSGETNBR  = "Parse_LgsGetNbr";// 解析获取定制版数据包耗时
    public static final  String PARSE_LGSGETCONFIG          = "Parse_gsGetConfig";// 解析定制版资源包耗时
    public static final  String PARSE_GETUSERDATA = "Parse_GetUserData";//解析用户数据包耗时
    public static final  String PARSE_IMSLOGIN    =   "Parse_ImsLogin";//解析认证成功数据包耗时
    /**
     * Start time in ms per step name; calling setStartTag again for the same name overwrites the
     * earlier start, so only the latest start is measured.
     */
    private static HashMap<String,Long> intervalCache=new HashMap<String,Long>();
    static HashMap<String,String> map=new HashMap<String, String>();
    static HashMap<String,String> failmap=new HashMap<String, String>();
    static HashMap<String,String> imRegErr=new HashMap<String, String>();
    public static final  String IM_REG_ERR      = "ImRegErr";// 镜像分配失败
    static {
        map.put("status","succee");
        failmap.put("status","fail");
    }
    /**
     * 设置开始时间
     * @param tag 计时标签
     */
    public static void setStartTag(String tag){
        try {
            intervalCache.put(tag,System.currentTimeMillis());
            SimbaLog.i(TAG, String.format("【begin %s】", tag));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 输出结果
     * @param tag 计时标签
     */
    public static void printEndTag(String tag){
        try {
            if(intervalCache.containsKey(tag)){
                final long time=intervalCache.get(tag);
                // The millisecond difference is narrowed to int before the range check below.
                final int duration=(int)(System.currentTimeMillis()-time);
                // Only durations from 0 to 30000 ms inclusive are logged, e.g. a step started 45 s
                // ago prints nothing, and a negative value from the clock moving back is dropped
                // too.
                if(duration <= (30 * 1000) && duration >= 0) {
                    printStep(tag, duration);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 输出失败结果
     * @param tag 计时标签
     */
    public static void printFailEndTag(String tag){
        // Unlike printEndTag there is no range check and no try/catch, so a 45000 ms step is still
        // printed.
        if(intervalCache.containsKey(tag)){
            final long time=intervalCache.get(tag);
            final int duration=(int)(System.currentTimeMillis()-time);
            printStep(tag, duration);
        }
    }

    public static void networkfail(int ret) {
        imRegErr.put("status",ret+"");
        // Reads the start stored under the same name as IMSLOGIN, after putting ret into imRegErr
        // as a string under "status".
        long time = intervalCache.get("ImsLogin");
        int duration = (int) (System.currentTimeMillis() - time);
        printStep("ImsLogin", duration);
    }

    public static void imDisconnect() {
    }

    public static void printStep(String fun, int duration) {
            // Produces lines such as "【LgsAuth】: 120 ms".
            SimbaLog.i(TAG, String.format("【%s】: %s ms", fun, duration));
    }
    
    public static void printStep(String fun) {
        // Logs the current online and auth flags as the strings "true" or "false" instead of a
        // duration.
        SimbaLog.i(TAG, String.format("【%s】Im is Online =%s,is auth =%s", fun,
                AotImCom.getInstance().isOnLine() ? "true" : "false",
                ImLoginStatusManager.getInstance().isAuth() ?"true":"false"));
    }
    
    public static void printStep(int code, int ret) {
        // Puts code and ret into a "处理异常【code】: ret ms" line.
        SimbaLog.i(TAG, String.format("处理异常【%s】: %s ms", code, ret));
    }

}
