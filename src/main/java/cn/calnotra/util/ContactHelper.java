/*
 * Reads the address book's phone rows, sorted by display name, and groups them by contact id into
 * one Contact per person. It then refills the shared list in LocalAllContactsCache. The query
 * needs the contacts read permission.
 */
package cn.calnotra.util;

import android.database.Cursor;
import android.provider.ContactsContract;

import cn.calnotra.activitys.teleconference.LocalAllContactsCache;
import cn.calnotra.application.SimbaApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContactHelper {

	/** Reads the phone's address book into LocalAllContactsCache: one Contact per person, with each of its numbers. */
	public static void loadContacts() {
		// LinkedHashMap keeps persons in the order first seen, which is the query's name order.
		Map<Long, Contact> contacts = new LinkedHashMap<Long, Contact>();
		Cursor cursor = SimbaApplication.mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// All rows of one person share its CONTACT_ID; the first row creates the Contact
				// and computes its pinyin once.
				Contact contact = contacts.get(cursor.getLong(0));
				if (contact == null) {
					contact = new Contact();
					contact.setName(cursor.getString(1) == null ? "" : cursor.getString(1));
					String[] pinyin = PinYinHelper.getPinYin(contact.getName());
					contact.pingYinName.fullNamesString = Collections.singletonList(pinyin[0]);
					contact.pingYinName.firstLetters = Collections.singletonList(pinyin[1]);
					contacts.put(cursor.getLong(0), contact);
				}
				Contact.PhoneStruct phone = new Contact.PhoneStruct();
				// Spaces and hyphens are stripped, so "138 0013-8000" becomes "13800138000"; a
				// null or empty number is kept as "".
				phone.phoneNumber = TextUtil.isEmpty(cursor.getString(2)) ? "" : cursor.getString(2).replaceAll("[\\s-]", "");
				// A person's first number becomes the number shown for them.
				if (contact.getPhones().isEmpty()) {
					contact.setPhoneNum(phone.phoneNumber);
				}
				contact.getPhones().add(phone);
			}
			cursor.close();
		}
		// The shared list is cleared and refilled in place, so anyone holding it sees the new
		// contents; when the cursor is null the list ends up empty.
		ArrayList<Contact> all = LocalAllContactsCache.getInstance().allContacts;
		all.clear();
		all.addAll(contacts.values());
	}
}
