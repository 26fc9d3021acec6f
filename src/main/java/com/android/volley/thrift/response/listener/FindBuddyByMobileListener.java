/*
 * Abstract listener that takes both the success and the error callback of a buddy search, and
 * keeps the key given at construction in a public field.
 */
package com.android.volley.thrift.response.listener;

import cn.calnotra.service.thrift.clanandbuddy.BuddySearchResult;

import com.android.volley.Response;

public abstract class FindBuddyByMobileListener implements Response.Listener<BuddySearchResult>, Response.ErrorListener
{
    public String key;

    public FindBuddyByMobileListener(String key)
    {
        this.key = key;
    }
}
