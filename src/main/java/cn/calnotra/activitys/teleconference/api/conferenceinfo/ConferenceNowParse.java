/*
 * Parser for conference-info replies: status 200 is success, error text comes from "describe", and
 * getModel gives a fresh ConferenceNowModel.
 */
package cn.calnotra.activitys.teleconference.api.conferenceinfo;

import cn.calnotra.activitys.teleconference.api.base.ModelParserGson;

public class ConferenceNowParse extends ModelParserGson<ConferenceNowModel>
{

	public ConferenceNowParse() 
	{
		super.successCode = 200;
		super.nameOferrorMsg = "describe";
	}

	@Override
	public ConferenceNowModel getModel() 
	{
		return new ConferenceNowModel();
	}

	
	
}
