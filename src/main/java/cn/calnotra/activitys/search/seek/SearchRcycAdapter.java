/*
 * Fills each row of the search-result list from a SearchResultBean, choosing the icon, name, memo
 * line, time and group tag by the bean's numeric type. The base adapter calls convert once per
 * bound row with a recycled holder. Each call first hides the time and tag views and sets the
 * highlighted name, then one switch branch overwrites what that type needs. Images load through
 * SimbaImageLoader or the universal ImageLoader, and department and company names come from shared
 * cache singletons. setShowSender changes only 110105 rows, and only those bound after it is
 * called.
 */
package cn.calnotra.activitys.search.seek;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.DepartRouteCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ResourcesUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pro.simba.db.message.bean.MessageItemTable;

public class SearchRcycAdapter extends BaseQuickAdapter<SearchResultBean> {

	//是否显示发送人
	private boolean showSender = false;



	public SearchRcycAdapter(List<SearchResultBean> list) {
		// Every result type is drawn in the one adapter_search_user_item layout, so each branch
		// below reuses the same view ids.
		super(R.layout.adapter_search_user_item, list);
	}
	
	public void setShowSender(boolean flag){
		
		// Nothing is refreshed here, so rows already on screen keep their old look until they are
		// rebound.
		showSender = flag;
	}



	@Override
	protected void convert(BaseViewHolder baseViewHolder, SearchResultBean searchResultBean) {
		ImageView icon = baseViewHolder.getView(R.id.adapter_search_user_item_img_icon);
		TextView memo = baseViewHolder.getView(R.id.adapter_search_user_item_text_memo);
		TextView time = baseViewHolder.getView(R.id.adapter_search_user_item_text_time);
		ImageView groupTypeView = baseViewHolder.getView(R.id.adapter_search_item_text_grouptype);

		//默认不显示时间和群标志
		groupTypeView.setVisibility(View.GONE);
		// Holders are recycled, so these resets keep a time or tag shown for an earlier item from
		// leaking into this row. Only the 110105 branch (with showSender and a message) and group
		// types 1, 2 and 3 turn them back on.
		time.setVisibility(View.GONE);
		//全文 name 显示
		baseViewHolder.setText(R.id.adapter_search_user_item_text_name, searchResultBean.highLightName);
		switch (searchResultBean.type) {
			case 110100:
				

				//加载头像
				if(searchResultBean.user != null){
					UserInfoBean user = searchResultBean.user;
					SimbaImageLoader.displayUserImage(icon, user,ImageConfig.headerOptions);
				}
				else

					icon.setImageResource(R.drawable.face_male);


				// A phone-number match takes priority and fills memo; otherwise memo is handed to
				// the department route cache to fill.
				if (searchResultBean.highLightPhoneNumber != null) {

					memo.setVisibility(View.VISIBLE);
					memo.setText(searchResultBean.highLightPhoneNumber);
				} else {
					// setUser is called first, so the shared manager holds this row's user before
					// setDepartRoutName looks up that user id and writes into memo.
					DepartRouteCacheManager.getInstance().setUser(searchResultBean.user);
					DepartRouteCacheManager.getInstance().setDepartRoutName(searchResultBean.getUserid(), memo);
				}
				break;
			case 110101:
				
				memo.setVisibility(View.VISIBLE);
				// Memo falls back from the highlighted group memo, to a non-empty synopsis, to a
				// fixed no-synopsis message.
				if(searchResultBean.group != null && searchResultBean.group.highLightMemo != null)
					memo.setText(searchResultBean.group.highLightMemo);
				else
				{
					if(searchResultBean.group != null && !TextUtil.isEmpty(searchResultBean.group.synopsis))
						memo.setText(searchResultBean.group.synopsis);
					else
						memo.setText("暂无群简介");
				}
				if(searchResultBean.group != null && searchResultBean.group.type == 0){
					SimbaImageLoader.displayGroupIcon(icon, searchResultBean.group);
				}else if(searchResultBean.group != null && searchResultBean.group.type == 2){
					SimbaImageLoader.displayEnterIcon(icon);
					groupTypeView.setVisibility(View.VISIBLE);
					groupTypeView.setImageResource(R.drawable.tag_org);
					// Group types 1, 2 and 3 replace memo with their own description only when
					// there is no search highlight, so a highlighted match stays visible.
					if(searchResultBean.group.highLightMemo == null)
					{
						String str = "\""+searchResultBean.group.groupName +"\"的全员群";
						memo.setText(str);
					}
				}else if(searchResultBean.group != null && searchResultBean.group.type == 3){
					SimbaImageLoader.displayDepartIcon(icon);
					groupTypeView.setVisibility(View.VISIBLE);
					groupTypeView.setImageResource(R.drawable.tag_department);
					if(searchResultBean.group.highLightMemo == null)
					{
						// If the department is not cached, memo keeps the synopsis or fallback
						// text set above.
						DepartBean departBean = DepartCacheManager.getInstance().getDepart(searchResultBean.group.departId, searchResultBean.group.enterId);
						if(departBean != null){
							String str = "来自："+"\""+CompanyCacheManager.getInstance().getCompanyName(departBean.enterId)+"\"的部门群";
							memo.setText(str);
						}
					}
				}else if(searchResultBean.group != null && searchResultBean.group.type == 1){
					SimbaImageLoader.displayGroupIcon(icon, searchResultBean.group);
					groupTypeView.setVisibility(View.VISIBLE);
					groupTypeView.setImageResource(R.drawable.tag_internal);
					if(searchResultBean.group.highLightMemo == null)
					{
						String str = "来自："+"\""+CompanyCacheManager.getInstance().getCompanyName(searchResultBean.group.enterId)+"\"的内部群";
						memo.setText(str);
					}
				}
				break;

				case 110102:
				memo.setVisibility(View.GONE);
				// A depart whose id GlobalVarData treats as a company, or a bare company result,
				// gets the enterprise icon with no memo. Any other row gets the department icon,
				// and its memo reads "from" plus the company name for the department's enterId.
				if(searchResultBean.depart != null && GlobalVarData.getInstance().isCompany(searchResultBean.depart.departId)){
					SimbaImageLoader.displayEnterIcon(icon);
				}else if(searchResultBean.depart == null && searchResultBean.company != null){
					SimbaImageLoader.displayEnterIcon(icon);
				}else{
					
					memo.setVisibility(View.VISIBLE);
					String str = "来自："+CompanyCacheManager.getInstance().getCompanyName(searchResultBean.depart.enterId);
					memo.setText(str);
					
					SimbaImageLoader.displayDepartIcon(icon);
				}
				break;
			case 110104:
				memo.setVisibility(View.GONE);

				if (searchResultBean.chatContactBean != null) {

					//我的设备
					if (searchResultBean.chatContactBean.sessionId == GlobalVarData.getInstance().getCurrentUserId()) {
						SimbaImageLoader.displayMyDeviceIcon(icon);
					}else{

						// A non-empty msgTypeUrl overrides the built-in icons. Otherwise type 5
						// selects the system icon, and any other type selects the icon for its
						// bizGroupCode.
						if (!TextUtil.isEmpty(searchResultBean.chatContactBean.msgTypeUrl)) {


							String msgTypeUrl = searchResultBean.chatContactBean.msgTypeUrl;


							// An http or https prefix means a remote image. Any other value is
							// treated as a drawable resource name and resolved to an id through
							// mContext.
							if (msgTypeUrl.startsWith("http://") || msgTypeUrl.startsWith("https://")) {

								ImageLoader.getInstance()
										.displayImage(msgTypeUrl, icon, SimbaImageLoader.pushMsgOptions);
							} else {
								//为了资源图片的读取
								SimbaImageLoader.displayImage(icon, ResourcesUtil.getResIdByName(mContext, msgTypeUrl),
										SimbaImageLoader.pushMsgOptions);///加载本地资源里的图片

							}

						} else {


							/**
							 * 系统消息图
							 */
							if (searchResultBean.chatContactBean.type == 5) {

								SimbaImageLoader.displaySystemMsgIcon(icon);
							} else {

								SimbaImageLoader.displayBusiMsgIcon(icon, searchResultBean.chatContactBean.bizGroupCode);
							}

						}
					}

					//显示业务消息

				}else if(searchResultBean.bizTypeTable != null){

					// Same choice as for chat contacts: a remote URL, a local resource name, or
					// the business-group icon when the URL is empty.
					String url = searchResultBean.bizTypeTable.getTypeImgUrl();

					if(!TextUtil.isEmpty(url)){

						if (url.startsWith("http://") || url.startsWith("https://")) {

							ImageLoader.getInstance()
									.displayImage(url, icon, SimbaImageLoader.pushMsgOptions);
						} else {
							//为了资源图片的读取
							SimbaImageLoader.displayImage(icon, ResourcesUtil.getResIdByName(mContext, url),
									SimbaImageLoader.pushMsgOptions);///加载本地资源里的图片

						}

					}else{

						SimbaImageLoader.displayBusiMsgIcon(icon, searchResultBean.bizTypeTable.getBizGroupCode());
					}

				}

				break;
			case 110105:

				

				// The plain name replaces the highlighted name set above, and the highlighted text
				// moves into memo.
				baseViewHolder.setText(R.id.adapter_search_user_item_text_name, searchResultBean.name);

				memo.setVisibility(View.VISIBLE);
				memo.setText(searchResultBean.highLightName);
				// Zero means no sender was found. For example, with showSender false it stays 0,
				// so a user row shows that user's avatar and a group row shows the group contact's
				// image.
				long senderId = 0;
				//只有需要显示发送人时才显示时间并取发送人头像
				if(showSender)
				{
					MessageItemTable message = searchResultBean.msgIndexRecord.getMessage();

					if(message != null){
						senderId = message.getSenderId();
						time.setVisibility(View.VISIBLE);
						time.setText(TimeUtils.parseDate(TimeUtils.getDate(message.getTimestamp()), 6));
					}
				}
				if(searchResultBean.user != null)
				{
					if(senderId == 0)
						senderId = searchResultBean.user.userid;
					SimbaImageLoader.displayImage(icon, senderId);
				}else if(searchResultBean.group != null){
					if(senderId == 0)
						SimbaImageLoader.displayImage(icon, searchResultBean.group.getContact());
					else
						SimbaImageLoader.displayImage(icon, senderId);
				}
				break;
			default:
				break;
		}

	}


}
