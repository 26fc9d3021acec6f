/*
 * Parser for the history-list reply that counts code 200 as success and creates
 * PageHistoryConfListModel instances.
 */
package cn.calnotra.activitys.teleconference.api.history;

import cn.calnotra.activitys.teleconference.api.base.ModelParserGson;

public class PageHistoryConfListParse extends ModelParserGson<PageHistoryConfListModel>
{
	public PageHistoryConfListParse()
	{
		super();
		successCode=200;
	}
	@Override
	public PageHistoryConfListModel getModel()
	{
		return new PageHistoryConfListModel();
	}
	
}
