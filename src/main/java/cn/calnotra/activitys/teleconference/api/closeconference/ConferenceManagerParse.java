/*
 * Parser for close and subject-change replies: status 200 is success, error text comes from
 * "describe", and getModel gives a fresh ManagerResultModel.
 */
package cn.calnotra.activitys.teleconference.api.closeconference;

import cn.calnotra.activitys.teleconference.api.base.ModelParserGson;

public class ConferenceManagerParse extends ModelParserGson<ManagerResultModel>
{

	public ConferenceManagerParse() 
	{
		super.successCode = 200;
		super.nameOferrorMsg = "describe";
	}

	@Override
	public ManagerResultModel getModel() 
	{
		return new ManagerResultModel();
	}

	
	
}
