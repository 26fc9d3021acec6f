/*
 * Parser for create-conference replies: status 200 is success, error text comes from "describe",
 * and getModel gives a fresh CreateResultModel.
 */
package cn.calnotra.activitys.teleconference.api.createconference;

import cn.calnotra.activitys.teleconference.api.base.ModelParserGson;

public class CreateConferenceParse extends ModelParserGson<CreateResultModel>
{

	
	public CreateConferenceParse()
	{
		super.successCode = 200;
		super.nameOferrorMsg = "describe";
	}

	@Override
	public CreateResultModel getModel() {
		return new CreateResultModel();
	}

	
	
}
