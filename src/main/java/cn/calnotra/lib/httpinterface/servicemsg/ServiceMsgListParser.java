/*
 * Gives the base parser a new ServiceMsgListResponseModel for each reply, so no two replies share
 * a model.
 */
package cn.calnotra.lib.httpinterface.servicemsg;

import cn.calnotra.lib.base.BaseRegistModelParser;

public class ServiceMsgListParser extends BaseRegistModelParser<ServiceMsgListResponseModel>
{
  public ServiceMsgListResponseModel getModel()
  {
    return new ServiceMsgListResponseModel();
  }
}
