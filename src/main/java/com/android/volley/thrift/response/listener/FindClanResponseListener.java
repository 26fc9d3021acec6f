/*
 * Abstract listener that takes both callbacks of a clan search and keeps its search key in a
 * public field that implementations can read.
 */
package com.android.volley.thrift.response.listener;

import cn.calnotra.service.thrift.clanandbuddy.ClanSearchResult;

import com.android.volley.Response;

public abstract class FindClanResponseListener implements Response.Listener<ClanSearchResult>, Response.ErrorListener
{
    public String searchKey;
    
    public FindClanResponseListener(String searchKey)
    {
        this.searchKey = searchKey;
    }
}
