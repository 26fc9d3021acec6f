/*
 * Keeps one process-wide holder of the phone's contacts, with flags that track a background load.
 * startLoadData runs ContactHelper.loadContacts on the application thread pool at most once until
 * it finishes, then posts CONTACT_CHANGE on the default EventBus. clearCache drops the instance,
 * so the next getInstance starts with empty lists and fresh flags. The static helpers filter a
 * given list by number, name or pinyin, or scan allContacts for an exact phone-number match.
 */
package cn.calnotra.activitys.teleconference;

import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.Contact;
import cn.calnotra.util.ContactHelper;
import cn.calnotra.util.TextUtil;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/***
 * 负责 读取手机通讯录 
 */
public class LocalAllContactsCache {

    public final static String TAG = LocalAllContactsCache.class.getSimpleName();

    private static LocalAllContactsCache localAllContactsCache = null;
    public static boolean needReloadCallRecord = false;
    public static boolean needReloadContact = false;
    //通讯录
    public ArrayList<Contact> allContacts = new ArrayList<Contact>();
    //分割所有的联系人,避免重新分割
    public ArrayList<Contact> allContactSplits = new ArrayList<Contact>();
    //正在加载数据
    public boolean isLoadingData = false;
    //是否加载完成
    public boolean isLoadFinish = false;
    public boolean isOver = false;

    /***
     * 单例模式
     *
     * @return
     */
    public synchronized static LocalAllContactsCache getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (localAllContactsCache == null) {
            localAllContactsCache = new LocalAllContactsCache();
        }

        return localAllContactsCache;
    }

    /**
     * The lists are emptied on the old instance as well as the reference being dropped, so code
     * still holding the old object sees no contacts. A load already running on that old object
     * keeps writing its flags to it, not to the new instance.
     */
    public static void clearCache() {
        if (localAllContactsCache != null) {
            localAllContactsCache.isOver = true;
            localAllContactsCache.allContacts.clear();
            localAllContactsCache.allContactSplits.clear();
            localAllContactsCache.isLoadFinish = false;
            localAllContactsCache = null;
        }
    }

    /***
     * 加载手机通讯录
     *
     * @return
     */
    public synchronized int startLoadData() {

        // Returns 0 without doing anything while a load is running or after one has succeeded.
        // Returns 1 when a new load is queued. Because the method is synchronized, two callers
        // cannot both pass this check and start a load.
        if (isLoadingData || isLoadFinish) {
            return 0;
        }
        isLoadingData = true;

        Runnable onLineLogin = new Runnable() {
            @Override
            public void run() {
                try {

                    ContactHelper.loadContacts();
                    // Only the success path sets isLoadFinish. Both failure paths clear only
                    // isLoadingData, so a later startLoadData call retries the load.
                    isLoadingData = false;
                    isLoadFinish = true;
                    EventBus.getDefault().post(EventConstant.EventPhoneDB.CONTACT_CHANGE);
                } catch (Exception ex) {
                    //友盟 记录异常
                    MobclickAgent.reportError(SimbaApplication.mContext, ex);
                    isLoadingData = false;
                } catch (Error err) {
                    //友盟 记录异常
                    MobclickAgent.reportError(SimbaApplication.mContext, err);
                    isLoadingData = false;
                }

            }
        };
        SimbaApplication.simbaThreadpool.execute(onLineLogin);


        return 1;
    }

    /**
     * 在集合里查找一个号码的结果
     *
     * @param listContact
     * @param str
     * @return
     */
    public static List<Contact> search(List<Contact> listContact, String str) {
        List<Contact> filterList = new ArrayList<Contact>();
        // A query starting with a digit, '/' or '+' is treated as a number. Hyphens and whitespace
        // are stripped from the copy compared with phone numbers: "138-0013 8000" becomes
        // "13800138000". The name comparison uses the query unchanged.
        if (str.matches("^([0-9]|[/+]).*")) {
            String simpleStr = str.replaceAll("\\-|\\s", "");
            for (Contact contact : listContact) {
                if (TextUtil.isContain(contact.getName(), (str))
                        && !filterList.contains(contact)) {

                    filterList.add(contact);
                } else {

                    List<Contact.PhoneStruct> phoneStructs = contact.getPhones();
                    for (Contact.PhoneStruct phone : phoneStructs) {
                        String phoneNum = phone.phoneNumber;
                        if (TextUtil.isContain(phoneNum, (simpleStr))) {
                            // The matching phone is stored on the shared Contact object, so the
                            // caller sees which of the contact's numbers matched.
                            contact.setPhoneNum(phone.phoneNumber);
                            filterList.add(contact);
                            break;
                        }
                    }
                }

            }
        } else {// 按拼音搜索
            // Contacts with no pinyin lists are skipped. The loop stops at the shorter of the two
            // lists, so a contact with empty lists never matches, not even on its name.
            for (Contact contact : listContact) {

                List<String> fullNamesString = contact.pingYinName.fullNamesString;
                List<String> firstLetters = contact.pingYinName.firstLetters;

                if (fullNamesString == null || firstLetters == null)
                    continue;

                for (int k = 0; k < fullNamesString.size()
                        && k < firstLetters.size(); k++) {

                    // The check is case-insensitive. It matches when the query is inside the name,
                    // inside a full pinyin reading with spaces removed, or inside the initials.
                    // The break adds each contact at most once.
                    if (contact.getName().toLowerCase(Locale.CHINESE)
                            .contains(str.toLowerCase(Locale.CHINESE)) ||
                            (fullNamesString.get(k))
                                    .toLowerCase(Locale.CHINESE)
                                    .replace(" ", "")
                                    .contains(str.toLowerCase(Locale.CHINESE))
                            || (firstLetters.get(k))
                            .toLowerCase(Locale.CHINESE)
                            .contains(str.toLowerCase(Locale.CHINESE))) {
                        filterList.add(contact);
                        break;
                    }
                }

            }
        }
        return filterList;
    }

    /**
     * 根据号码查找一个联系人对应的姓名
     *
     * @param number
     * @return
     */
    public static String searchByNumber(String number) {
        // Returns "" when no contact matches. The first contact in allContacts whose phone number
        // equals the argument exactly, with no normalisation, gives the name.
        String searchName = "";
        for (Contact temp : LocalAllContactsCache.getInstance().allContacts) {
            if (temp.getPhoneNum().equals(number)) {
                searchName = temp.getName();
                break;
            }
        }

        return searchName;
    }

    /**
     * 根据号码查找联系人
     *
     * @param number
     * @return
     */
    public static Contact getContactIDByNumber(String number) {
        // Returns the first Contact object whose phone number is exactly equal to the argument, or
        // null if none matches.
        for (Contact temp : LocalAllContactsCache.getInstance().allContacts) {
            if (temp.getPhoneNum().equals(number)) {
                return temp;
            }
        }

        return null;
    }
}
