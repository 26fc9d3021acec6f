/*
 * Drives the teleconference screen through three display states: choosing participants before a
 * call, a conference being created, and a live conference whose member statuses refresh. Every
 * network reply arrives in onSuccess or onError, and the Ajax id tells them apart. The main path
 * is either a create reply (3) or a startup list lookup (1), then the conference details (4), then
 * the control-key login (2). After that login, TmCurrentState is given the handler and posts
 * status updates back to the screen. The TmCache start list, the TmCurrentState singleton and the
 * single adapter field are shared across these steps, and changeUI rebuilds or patches the grids
 * for whichever state applies.
 */
package cn.calnotra.activitys.teleconference;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.teleconference.adapter.TmInfoChangeAdapter;
import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.activitys.teleconference.api.beans.TmConferenceInfo;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberInfo;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberStatusInfo;
import cn.calnotra.activitys.teleconference.api.closeconference.ConferenceManagerControl;
import cn.calnotra.activitys.teleconference.api.closeconference.ConferenceManagerParse;
import cn.calnotra.activitys.teleconference.api.closeconference.ManagerResultModel;
import cn.calnotra.activitys.teleconference.api.conferenceinfo.ConferenceNowControl;
import cn.calnotra.activitys.teleconference.api.conferenceinfo.ConferenceNowModel;
import cn.calnotra.activitys.teleconference.api.conferenceinfo.ConferenceNowParse;
import cn.calnotra.activitys.teleconference.api.conferencelist.PageConferenceListControl;
import cn.calnotra.activitys.teleconference.api.conferencelist.PageConferenceListModel;
import cn.calnotra.activitys.teleconference.api.conferencelist.PageConferenceListParse;
import cn.calnotra.activitys.teleconference.api.createconference.CreateConferenceControl;
import cn.calnotra.activitys.teleconference.api.createconference.CreateConferenceParse;
import cn.calnotra.activitys.teleconference.api.createconference.CreateResultModel;
import cn.calnotra.activitys.teleconference.api.mediaapi.tmcontrolkey.RequestDataTmControlKey;
import cn.calnotra.activitys.teleconference.api.mediaapi.tmcontrolkey.TmControlKeyControl;
import cn.calnotra.activitys.teleconference.api.mediaapi.tmcontrolkey.TmControlKeyModel;
import cn.calnotra.activitys.teleconference.api.mediaapi.tmcontrolkey.TmControlKeyParse;
import cn.calnotra.activitys.teleconference.api.mediaapi.tmmembercontrol.MemberControlControl;
import cn.calnotra.activitys.teleconference.api.mediaapi.tmmembercontrol.MemberControlParse;
import cn.calnotra.activitys.teleconference.api.mediaapi.tmopt.TmOperatorControl;
import cn.calnotra.activitys.teleconference.api.mediaapi.tmopt.TmOperatorParse;
import cn.calnotra.activitys.teleconference.receive.MembersForTmChangeReceiverHandle;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.TmChooseNumDialog;
import cn.calnotra.dialog.TmControlMenuDialog;
import cn.calnotra.dialog.TmNoticePhoneDialog;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.util.DialogUtil;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.NewVersionFunctionSharePrefs;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.MyFloatView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 类说明  会议主界面
 */

public class ConferenceMainActivity extends SimbaBaseActivity implements View.OnClickListener,MembersForTmChangeReceiverHandle.MembersChangeHandle,TmControlMenuDialog.OnMenuClickListener
{
	private String tag = "ConferenceMainActivity";
	GridView gv_tmStart;
	GridView gv_persons;
	ListView lv_personState;
	Button btn_startConference,btn_closeConference;
	Button btn_back;
	Button btn_chooseAttendNum;
	TextView tv_tmStartState;
	TextView tv_conferenceState;
	View view_control;
	
	//adapter
	ConferencePersonAdater adapter;
	
	/**
	 * Lets onResume skip its adapter rebuild on the first pass, because initComponentValue has
	 * just built the contact adapter from the same cache.
	 */
	boolean isFirstOnResume = true;
	
	/**
	 * Set only after this screen creates a conference, so the details reply shows the
	 * access-number dialog for a new call and not for a conference found by the startup lookup.
	 */
	private boolean isCanShowNoticePhoneDialog = false;
	
	/**
	 * Each control is built once and reused, while its parse object is replaced before every
	 * request. onSuccess reads these parse fields to judge success, so it sees the parse of the
	 * most recently sent request of that kind.
	 */
	CreateConferenceControl createConferenceControl;
	CreateConferenceParse createConferenceParse;
	CreateResultModel createResultModel;
	
	PageConferenceListControl pageConferenceListControl;
	PageConferenceListParse pageConferenceListParse;
	
	ConferenceNowControl conferenceNowControl;
	ConferenceNowParse conferenceNowParse;
	
	TmControlKeyControl tmControlKeyControl;
	TmControlKeyParse tmControlKeyParse;
	
	ConferenceManagerControl managerControl;
	ConferenceManagerParse managerParse;
	
	ProgressDialogBuilder pDialog;
	
	TmControlKeyModel tmControlKeyModel;
	PageConferenceListModel pageConferenceListModel;
	ConferenceNowModel conferenceNowModel;
	ManagerResultModel managerResultModel;
	
	MemberControlControl memberControlControl;
	MemberControlParse memberControlParse;
	
	TmOperatorControl tmOperatorControl;
	TmOperatorParse tmOperatorParse;
	
	//会议接入号码提示框
	TmNoticePhoneDialog d=null;
	
	/**
	 * 广播接收类,调用receiver中的广播接收
	 */
	MembersForTmChangeReceiverHandle receiveHandle;
	
	 @Override
    protected void onCreate(Bundle savedInstanceState) 
    {	
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_conferencemain);
		 
		 //设置已经点击过功能
		 NewVersionFunctionSharePrefs.setNewFunctionClick(1, 1);

		 // Contact loading starts in the background only if the permission check passes; otherwise
		 // the screen carries on without it.
		 if(PermissionUtil.checkContactPermission(this, true))
     	  {
     		// 异步加载联系人 
     		   LocalAllContactsCache.getInstance().startLoadData();
     	  }
		 
		 // Resets the creation counter kept in TmCurrentState before this screen sends any
		 // request. The init calls run in a fixed order: views are bound first, initComponentValue
		 // then builds the adapter that initIntentData needs to be non-null, and the conference
		 // lookup runs last so its loading view covers the prepared layout.
		 TmCurrentState.getInstance().setCount_creatingTimes(0);
		 initComponent();
		 initComponentValue();
		 initEvent();
		 initIntentData();
		 initConferenceState();

		 //注册通知
		 receiveHandle = new MembersForTmChangeReceiverHandle(this, this);
		 // The receiver is registered after the UI is built and is unregistered in onDestroy.
		 receiveHandle.registerReceive();
	}
	
	 
	 /**
	  * Runs for handler message 4. It stops the status refresh, wipes TmCurrentState, and gives
	  * the error view a conference-list request object built with the same id 1 and arguments as
	  * initConferenceState.
	  */
	 private void handldTmingNoNet()
	 {
		 //清理空间
		 TmCurrentState.getInstance().stopRefreshHandle();
		 TmCurrentState.getInstance().clearAll();
		 pageConferenceListControl = new PageConferenceListControl(ConferenceMainActivity.this);
		 pageConferenceListParse = new PageConferenceListParse();
		 Ajax 	ajax = pageConferenceListControl.getAjaxObject(1, 2, pageConferenceListParse, this, this, 1);
		 ViewChooseTool.showErrorView(this, ajax);
	 }
	 
	 /**
	  * 接收传递过来的参数
	  */
	 private void initIntentData()
	 {
		 Intent intent = getIntent();
		 // Participant ids come in as a long array under "simbas". Ids below 1 are skipped; each
		 // other id is resolved through UserCacheManager and added to the TmCache start list.
		 long[] simbas = intent.getLongArrayExtra("simbas");
		 intent.getStringArrayExtra("names");
		 int froms = intent.getIntExtra("from", 0);
		 // Unless the caller passes from=1, the start list is reset first; with from=1 the passed
		 // ids are added to the list already cached.
		 if(froms != 1)
		 {
			 TmCache.initContactBeansForStartTm();
		 }
		 // adapter is non-null here because initComponentValue ran changeUI(null,null) just
		 // before; with no "simbas" extra the grid is not re-bound.
		 if(adapter != null)
		 {
			 if (simbas != null)
			 {
				 for(int i = 0;i< simbas.length;i++)
				 {
					 if(simbas[i] >= 1)
					 {
					 UserInfoBean infoBean = UserCacheManager.getInstance().getUserInfoBySimbaid(simbas[i]);
					 TmMemberBean tmMemberBean = TmMemberBean.createBean(infoBean);
					 TmCache.addOneContactBeanForStartTm(tmMemberBean);
					 }
				 }
				 // Rebinds the type-0 adapter to the cache list so the added members appear in the
				 // pre-start grid.
				 adapter.setBeanType(0);
				 adapter.setDataContactBean(TmCache.getLst_beanForStartTm());
			 }
		 }
	 }
	 
	 @Override
	protected void onStop() 
	{
		super.onStop();
		 // While a conference runs, leaving the screen shows the floating view; onResume destroys
		 // it again.
		 if( TmCurrentState.getInstance().isTming())
		 {
			 MyFloatView.createView();
		 }
	}
	 
	@Override
	protected void initComponent() {
		super.initComponent();
		// Binds the views. The person-state list gets an adapter over the change-text list owned
		// by TmCurrentState, which handler message 5 edits in place before calling
		// notifyDataSetChanged.
		lv_personState = (ListView)findViewById(R.id.conferencemain_lv_personstate);
		 gv_persons = (GridView)findViewById(R.id.conferencemain_gv_tmUnStart);
		 // A transparent selector removes the grid's default press highlight.
		 gv_persons.setSelector(new ColorDrawable(0));
		 gv_tmStart = (GridView)findViewById(R.id.conferencemain_gv_tmStart);
		 gv_tmStart.setSelector(new ColorDrawable(0));
		 btn_startConference = (Button) findViewById(R.id.conferencemain_btn_startConference);
		 btn_back = (Button)findViewById(R.id.conferencemain_btn_back);
		 btn_chooseAttendNum = (Button)findViewById(R.id.conferencemain_btn_attendNum);
		 btn_closeConference = (Button) findViewById(R.id.conferencemain_btn_closeConference);
		 tv_conferenceState = (TextView)findViewById(R.id.conferencemain_tv_tmUnStartState);
		 tv_tmStartState = (TextView)findViewById(R.id.conferencemain_tv_tmStartState);
		 view_control = findViewById(R.id.conferencemain_view_conferenceControl);
		 //adapter
		 lv_personState.setAdapter(new TmInfoChangeAdapter(TmCurrentState.getInstance().getList_tmInfoChangeText(), this));
	}
	 
	 
	 /**
	  * 常规初始化
	  */
	@Override
	protected void initEvent() {
		super.initEvent();
		 btn_startConference.setOnClickListener(this);
		 btn_back.setOnClickListener(this);
		 btn_chooseAttendNum.setOnClickListener(this);
		 btn_closeConference.setOnClickListener(this);
		 // Image loading pauses while the contact grid scrolls or flings, through the two true
		 // flags of PauseOnScrollListener.
		 gv_persons.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		 
		 //会议中成员点击事件，有两种
		 gv_tmStart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
			 @Override
			 public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				 
				 // The in-conference grid reacts to clicks only for type 1, the live status list;
				 // in the creating state (type 2) clicks are ignored. An entry flagged as the
				 // add-member slot opens member selection with true, and any other entry opens the
				 // control menu in mode 1 for that member.
				 if(adapter.getBeanType() == 1){
					 
					 final TmMemberStatusInfo info = (TmMemberStatusInfo) adapter.getItem(position); 
					 if(info.local_isForAddNewMember){
						 TmActivityUtil.toSelectTmMemberActivityForResult(
								 getActivity(),
								 true);
					 }else{
						 new TmControlMenuDialog(getActivity(), info, 1, ConferenceMainActivity.this).show();
					 }
					 
				 }
			 }
		 });
		 
		 gv_persons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
			 @Override
			 public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				 
				 // In the pre-start grid, position 0 opens the attendee-count dialog. Positions at
				 // or past the start list's size open member selection after TmCache prepares its
				 // choice data, and any other position opens the control menu in mode 0 for that
				 // cached bean. For example, with three cached beans, position 3 opens selection
				 // and position 2 opens the menu.
				 if(position == 0)
				 {
					 chooseAttendNum();
				 }
				 else
				 {
					 if(position >= TmCache.getLst_beanForStartTm().size())
					 {
						 TmCache.initChooseTmPersonData();
						 TmActivityUtil.toSelectTmMemberActivityForResult(
								 getActivity(),
								 false);
					 }else if(position<TmCache.getLst_beanForStartTm().size()){
						 TmMemberBean bean = (TmMemberBean) TmCache.getLst_beanForStartTm().get(position);
						 new TmControlMenuDialog(getActivity(), bean, 0, ConferenceMainActivity.this).show();
					 }
				 }
			 }
		 });
		 
		 
	}

	@Override
	protected void initComponentValue() {
		 super.initComponentValue();
		 // Starts in the not-started state, which clears TmCurrentState and builds the contact
		 // adapter before the list query decides the real state.
		 changeUI(null,null);
	}
	

	@Override
	protected void onResume() 
	{
		MyFloatView.destroyView();
		 // Only in the pre-start state is the adapter rebuilt from TmCache, so changes made to the
		 // cached start list by member selection or removal appear here. The in-conference grids
		 // are updated by the handler instead.
		 if(!isFirstOnResume && adapter.getBeanType() == 0)
		 {
			 adapter = new ConferencePersonAdater(this);
			 adapter.setBeanType(0);
			 adapter.setDataContactBean(TmCache.getLst_beanForStartTm());
			 gv_persons.setAdapter(adapter);
		 }
		 isFirstOnResume = false;
		 // Tells TmCurrentState the screen is visible; onPause sets this back to false.
		 TmCurrentState.getInstance().setVisiable(true);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.conferencemain_btn_back:
			//返回
			backUI();
			break;
		case R.id.conferencemain_btn_attendNum:
			//选择参会人数
			chooseAttendNum();
			break;
		case R.id.conferencemain_btn_startConference:
			//开始会议
			startConference();
			break;
		case R.id.conferencemain_btn_closeConference:
			//结束会议
			closeConference();
			break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(Object result, Response response) {
		// Every reply is routed by the Ajax id it was sent with. Each success branch still checks
		// its parse object's flag, because a delivered reply can report failure.
		Ajax ajax = response.getAjax();
		switch(ajax.getId())
		{
		//会议状态查询
		case 1:
			if(pageConferenceListParse != null && pageConferenceListParse.isSuccess())
			{
				pageConferenceListModel =(PageConferenceListModel)result;
				List<TmConferenceInfo> lst = pageConferenceListModel.getConferences();
				if(lst != null && lst.size()>0)
				{
					// Picks the conference currently in progress from the list. Its tmConfId
					// becomes the current id, and its conferenceId, parsed with Integer.valueOf,
					// becomes the id used for control calls.
					TmConferenceInfo info = TmDataTool.getCurrentTm_ing(lst);
					if(info != null)
					{
						long id = info.getTmConfId();
						TmCurrentState.getInstance().setCurrentTmId((int)id);
						TmCurrentState.getInstance().setCurrentTmIdForControl(Integer.valueOf(info.getConferenceId()));
						// A creation time saved earlier for this id is restored only when it is
						// non-zero and earlier than now. A saved 0 or a future timestamp is
						// ignored, so the running timer counts from a real start.
						long savetime = TmCurrentState.getInstance().getTmconfigIdCreatedTimeForSharePre(id+"");
						if(savetime != 0 && savetime< System.currentTimeMillis())
						{
							TmCurrentState.getInstance().setCurrentTmCreatedSystime(savetime,"当前有会议 save");
						}
					   //更新会议内部数据
						
						changeUI(null,info.getTmMemberInfos());
						//获取会议conferenceId 
						httpGetConferenceIdForControl();
						
					}else{
						changeUI(null,null);
					}
				}else{
					changeUI(null,null);
				}
				// The container view is shown for every successful list reply, whichever state was
				// chosen.
				ViewChooseTool.showContainerView(this, null);
			}else{
				ViewChooseTool.showErrorView(this, ajax);
			}
			break;
		case 2:
			if(tmControlKeyParse != null && tmControlKeyParse.isSuccess())
			{
				tmControlKeyModel = (TmControlKeyModel)result;
				// Stores the control key for later member and conference operations. Only then
				// does TmCurrentState get the handler and start polling member status, which
				// reaches changeUI through message 0.
				TmCurrentState.getInstance().setCurrentTmKey(tmControlKeyModel.getResponseData().controlKey);
				//成功，开启刷新
				TmCurrentState.getInstance().setHandler(handler);
				TmCurrentState.getInstance().startRrefreshTmMemberStatus();
			}else {
				// Without a control key the screen falls back to the not-started state.
				changeUI(null,null);
			}
			break;
		case 3:
			if(createConferenceParse != null && createConferenceParse.isSuccess())
			{
				//创建会议success
				createResultModel = (CreateResultModel) result;
				// Stores the new conference's tmConfId and saves the members. The details request
				// that follows supplies the conferenceId needed for the control login.
				TmCurrentState.getInstance().setCurrentTmId(Integer.valueOf(createResultModel.getTmConfId()));
				isCanShowNoticePhoneDialog = true;
				saveMemberToDb();
				httpGetConferenceIdForControl();
			}else{
				 ViewChooseTool.showErrorView(this,ajax);
			}
			break;
		case 4:
			if(conferenceNowParse != null && conferenceNowParse.isSuccess())
			{
				conferenceNowModel = (ConferenceNowModel)result;
				
				//获取会议信息
				if(conferenceNowModel.getTmConferenceInfo() != null)
					FileUtils.writeTmLogToFile(true, conferenceNowModel.getTmConferenceInfo().toString());
				//根据返回状态设定界面跳转
				if(conferenceNowModel.getTmConferenceInfo() != null && (conferenceNowModel.getTmConferenceInfo().isCreated()||//正在进行
		    		   conferenceNowModel.getTmConferenceInfo().isCreating()))//会议创建中
				{
					//获取会议conferenceId
					TmCurrentState.getInstance().setCurrentTmIdForControl(Integer.valueOf(conferenceNowModel.getTmConferenceInfo().getConferenceId()));
					// Both a running and a still-creating conference use the member-info branch of
					// changeUI. That branch shows the creating layout with an add-member slot
					// until status polling replaces it.
					changeUI(null,conferenceNowModel.getTmConferenceInfo().getTmMemberInfos());
					
					
					//登录获取操作会议controlkey
					controlLogin(conferenceNowModel.getTmConferenceInfo());
					
					ViewChooseTool.showContainerView(this, null);
					// The access-number dialog is kept in d so that onPause and handler message 1
					// can cancel it.
					if(isCanShowNoticePhoneDialog)
					{
						d = new TmNoticePhoneDialog(this, conferenceNowModel.getTmConferenceInfo().getAccessNumber());
						d.show();
						d.setCanceledOnTouchOutside(true);
					}
				}else{
					// Any other reported state, or a reply with no conference info, returns to the
					// not-started layout.
					changeUI(null,null);
					ViewChooseTool.showContainerView(getActivity(), null);
				}
			}else{
				ViewChooseTool.showErrorView(this, ajax);
			}
			break;
		case 5:
			if(managerParse != null && managerParse.isSuccess())
			{
				managerResultModel = (ManagerResultModel) result;
				 // After a successful close, the refresh stops, the start list is reset and the
				 // not-started layout is rebuilt. The progress dialog is dismissed in both
				 // outcomes.
				 ToastUtils.display(this, "会议已经结束");
				 //清理空间
				 TmCurrentState.getInstance().stopRefreshHandle();
				 TmCache.initContactBeansForStartTm();
				 changeUI(null,null);
			}else{
				ToastUtils.display(this, managerParse.getErrMsg());
			}
			dismissProgressDialog();
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			// Member-control replies share one branch. Success needs no UI change here, and
			// failure shows the server message.
			if(memberControlParse == null || !memberControlParse.isSuccess())
			{
				ToastUtils.display(this, memberControlParse.getErrMsg());
			}
			dismissProgressDialog();
			break;
		case 15:
			if(tmOperatorParse != null && tmOperatorParse.isSuccess())
			{
				// Conference-wide operations come in on/off pairs: 15/16 set mute, 17/18 set
				// recording, and 19/20 set ring. The flag in TmCurrentState changes only on
				// success.
				TmCurrentState.getInstance().setCurrentTmIsMute(true);
			}else {
				ToastUtils.display(this, tmOperatorParse.getErrMsg());
			}
			dismissProgressDialog();
			break;
		case 16:
			if(tmOperatorParse != null && tmOperatorParse.isSuccess())
			{
				TmCurrentState.getInstance().setCurrentTmIsMute(false);
			}else {
				ToastUtils.display(this, tmOperatorParse.getErrMsg());
			}
			dismissProgressDialog();
			break;
		case 17:
			if(tmOperatorParse != null && tmOperatorParse.isSuccess())
			{
				TmCurrentState.getInstance().setIsRecordIng(true);
			}else {
				ToastUtils.display(this, tmOperatorParse.getErrMsg());
			}
			dismissProgressDialog();
			break;
		case 18:
			if(tmOperatorParse != null && tmOperatorParse.isSuccess())
			{
				TmCurrentState.getInstance().setIsRecordIng(false);
			}else {
				ToastUtils.display(this, tmOperatorParse.getErrMsg());
			}
			dismissProgressDialog();
			break;
		case 19:
			if(tmOperatorParse != null && tmOperatorParse.isSuccess())
			{
				TmCurrentState.getInstance().setCurrentTmIsOpenRing(true);
			}else {
				ToastUtils.display(this, tmOperatorParse.getErrMsg());
			}
			dismissProgressDialog();
			break;
		case 20:
			if(tmOperatorParse != null && tmOperatorParse.isSuccess())
			{
				TmCurrentState.getInstance().setCurrentTmIsOpenRing(false);
			}else {
				ToastUtils.display(this, tmOperatorParse.getErrMsg());
			}
			dismissProgressDialog();
			break;
		case 21:
			if(managerParse != null && managerParse.isSuccess())
			{
				// A successful subject change is recorded as a line in the change-text list rather
				// than shown as a toast.
				TmCurrentState.getInstance().addTmInfoChangeText("修改主题成功");
			}else{
				ToastUtils.display(this, managerParse.getErrMsg());
			}
			dismissProgressDialog();
			break;
		default:
			dismissProgressDialog();
			break;
		}
	}

	/**
	 * 保存会议
	 */
	private void saveMemberToDb()
	{
		TmCurrentState.getInstance().saveMemberToDb();
	}

	/**
	 * 获取会议conferenceId 
	 */
	private void httpGetConferenceIdForControl()
	{
		// The lookup uses the tmConfId stored by the list or create reply, and its reply arrives
		// as id 4.
		if(conferenceNowControl == null)
			conferenceNowControl = new ConferenceNowControl(this);
		conferenceNowParse = new ConferenceNowParse();
		conferenceNowControl.getData(
				TmCurrentState.getInstance().getCurrentTmId()+"",
				4,
				conferenceNowParse,
				this,
				this);
	}
	
	private void controlLogin(TmConferenceInfo tmConferenceInfo)
	{
		if(tmControlKeyControl == null)
			tmControlKeyControl = new TmControlKeyControl(this);
		// The login uses the conferenceId stored from the details reply, not the tmConfId,
		// together with the current user's id and the conference password. Its reply arrives as id
		// 2.
		tmControlKeyParse = new TmControlKeyParse();
		//需要用conferenceId
		RequestDataTmControlKey requestData = new RequestDataTmControlKey(
				TmCurrentState.getInstance().getCurrentTmIdForControl(),
				GlobalVarData.getInstance().getCurrentSimbaId(),
				tmConferenceInfo.getConferencePwd());
		tmControlKeyControl.getData(requestData, tmControlKeyParse, this, this, 2);
	
	}
	
	@Override
	public void onError(Ajax ajax, Response response) 
	{
		
		//如果是网络异常的情况下的回调，进行相应的处理。
		switch(ajax.getId())
		{
		// Failures of the lookup, control-key, create and details requests (ids 1 to 4) replace
		// the screen with the error view. Every other failure only dismisses the progress dialog.
		case 1:
			//网络异常
			ViewChooseTool.showErrorView(this, ajax);
			break ;
		case 2:
			ViewChooseTool.showErrorView(this, ajax);
			break ;
		case 3:
			ViewChooseTool.showErrorView(this,ajax);
			break ;
		case 4:
			//网络异常
			ViewChooseTool.showErrorView(this, ajax);
			break ;
		case 5:
			dismissProgressDialog();
			break;
		default:
			dismissProgressDialog();
			break;
		}
	}
	
	
	private void startConference()
	{
		// The start list must hold between 2 and 299 entries. With 1 entry the user is asked to
		// choose members, with 300 the limit message shows, and only counts from 2 to 299 reach
		// the confirmation dialog.
		if(TmCache.getLst_beanForStartTm().size()<2)
		{
			ToastUtils.display(this, "请选择参会人员");
		}else if(TmCache.getLst_beanForStartTm().size()>299)
		{
			ToastUtils.display(this, "会议人员超过299");
		}else{
			DialogUtil.showCancelOrOkDialog(this, null,
					  "确定召开会议？",
					  new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							createConference();
						}
					});
		}
	}
	
	private void backUI()
	{
		// Uses the inherited back-press handling.
		super.onBackPressed();
	}
	
	private void chooseAttendNum()
	{
		new TmChooseNumDialog(this).show();
	}
	
	private void closeConference()
	{
		DialogUtil.showCancelOrOkDialog(
				this, 
				DialogUtil.getContentDes(R.string.tm_dialogTitle_default), 
				DialogUtil.getContentDes(R.string.tm_dialogMessage_closeconference),
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					  	// The close request runs only after the user confirms. It targets the
					  	// current tmConfId, and its outcome is read from managerParse.
					  	if(managerControl == null)
			    		{
			    			managerControl = new ConferenceManagerControl(ConferenceMainActivity.this);
			    		}
			    		 managerParse = new ConferenceManagerParse();
			    		 showProgressDialog();
			    		 managerControl.close(TmCurrentState.getInstance().getCurrentTmId()+"",managerParse,ConferenceMainActivity.this,ConferenceMainActivity.this);
						   
					}
				});
	}
	
	/**
	 * Chooses the layout from its arguments. A non-null status list means a live conference (grid
	 * type 1), a non-empty member-info list means a conference being created (type 2), and data ==
	 * null means not started (type 0, with TmCurrentState cleared). A null status list with an
	 * empty, non-null data list changes nothing.
	 */
	private void changeUI(List<TmMemberStatusInfo> memberStatusInfos,	List<TmMemberInfo> data)
	{
		if(memberStatusInfos != null)
		{
			//会议中#########################################
			findViewById(R.id.conferencemain_rl_middle_tmUnStart).setVisibility(View.GONE);
			findViewById(R.id.conferencemain_rl_middle_tmStart).setVisibility(View.VISIBLE);
			btn_startConference.setVisibility( View.INVISIBLE);
			// An empty status list still switches the layout above but leaves the grid untouched.
			if(memberStatusInfos.size()>=1)
			{
				btn_chooseAttendNum.setVisibility(View.INVISIBLE);
				btn_startConference.setText(R.string.tm_btntag_closeconference);
				 
				//更新gridview
				if(adapter != null&&(adapter.getBeanType() == 1))
				{
					// When the member count is unchanged, the existing beans are patched in place
					// instead of the adapter being rebuilt, so the grid does not redraw on every
					// poll.
					List<TmMemberStatusInfo> lst_old = adapter.getList_TmMemberStatusInfo();
					//数量匹配
					if(lst_old.size() == memberStatusInfos.size())
					{
						//重组
						HashMap<String, TmMemberStatusInfo> newMapData = new HashMap<String, TmMemberStatusInfo>();
						// Indexes the new statuses by phone number; if two entries share a phone,
						// the later one wins.
						for(int i=0;i<memberStatusInfos.size();i++)
						{
							TmMemberStatusInfo n = memberStatusInfos.get(i);
							newMapData.put(n.getMemberPhone(), n);
						}
						
						//最后刷新界面
						boolean needRefresh = false;
						// Each old bean is updated from the entry with the same phone, and old
						// beans with no match keep their data. The grid is refreshed once if any
						// copy reported a change. For example, three members with one changed
						// status cause one notifyDataSetChanged, and no change causes no refresh.
						for(int i=0;i<lst_old.size();i++)
						{
							TmMemberStatusInfo bean = lst_old.get(i);
							TmMemberStatusInfo newBean = newMapData.get(bean.getMemberPhone());
							if(newBean != null)
							{
								boolean b = newBean.copyDataToAnotherBean(bean);
								if(!needRefresh)
								{
									needRefresh = b;
								}
							}
						}
						
						if(needRefresh)
						{
							adapter.notifyDataSetChanged();
						}
					}else{
						// A different count, such as 3 old and 4 new statuses, replaces the data
						// with a copy of the new list and re-attaches the adapter.
						List<TmMemberStatusInfo> list_TmMemberStatusInfo= new ArrayList<TmMemberStatusInfo>();
						list_TmMemberStatusInfo.addAll(memberStatusInfos);
						adapter.setData(list_TmMemberStatusInfo);
						gv_tmStart.setAdapter(adapter);
					}
				}else{
					// Coming from another state, the adapter is replaced with a type-1 adapter
					// holding a copy of the statuses.
					adapter =  new ConferencePersonAdater(this);
					adapter.setBeanType(1);
					List<TmMemberStatusInfo> list_TmMemberStatusInfo= new ArrayList<TmMemberStatusInfo>();
					list_TmMemberStatusInfo.addAll(memberStatusInfos);
					adapter.setData(list_TmMemberStatusInfo);
					gv_tmStart.setAdapter(adapter);
				}
			}
		}else if(data != null && data.size()>0)
		{
			//会议创建中#########################################
			findViewById(R.id.conferencemain_rl_middle_tmUnStart).setVisibility(View.GONE);
			findViewById(R.id.conferencemain_rl_middle_tmStart).setVisibility(View.VISIBLE);
			btn_startConference.setVisibility( View.INVISIBLE);
			tv_tmStartState.setText("会议创建中");
			btn_startConference.setText(R.string.tm_btntag_closeconference);
			btn_chooseAttendNum.setVisibility(View.INVISIBLE);
			
			adapter =  new ConferencePersonAdater(this);
			adapter.setBeanType(2);
			List<TmMemberInfo> list_TmMemberInfo= new ArrayList<TmMemberInfo>();
			list_TmMemberInfo.addAll(data);
			//添加新成员 add
			TmMemberInfo object = new TmMemberInfo();
			// Appends a trailing placeholder entry, flagged for adding a member, after the real
			// members.
			object.setSelfIsForAddMember();
			list_TmMemberInfo.add(object);
			adapter.setDataTmMemberInfo(list_TmMemberInfo);
			gv_tmStart.setAdapter(adapter);
		}else if(data == null)
		{
			//会议界面，并且没有开启
			//初始化
			TmCurrentState.getInstance().clearAll();
			//会议还未开启#########################################
			btn_startConference.setVisibility( View.VISIBLE);
			// In the pre-start layout, the contact adapter is built from TmCache's start list
			// after TmCurrentState has been cleared.
			findViewById(R.id.conferencemain_rl_middle_tmUnStart).setVisibility(View.VISIBLE);
			findViewById(R.id.conferencemain_rl_middle_tmStart).setVisibility(View.GONE);
			
			adapter =  new ConferencePersonAdater(this);
			adapter.setBeanType(0);
			adapter.setDataContactBean((TmCache.getLst_beanForStartTm()));
			gv_persons.setAdapter(adapter);
			btn_startConference.setText(R.string.tm_btntag_startconference);
			
			tv_conferenceState.setText("会议尚未启动");
			btn_startConference.setVisibility( View.VISIBLE);
			btn_chooseAttendNum.setVisibility(View.VISIBLE);
		}
	}

	private void createConference()
	{
		String token = TmConfig.getToken();
	    // Creation needs a non-empty token from TmConfig; without one, only a toast appears and no
	    // request is sent.
	    if(TextUtil.isEmpty(token))
	    {
	    	ToastUtils.display(this, "token 无效");
	    	return;
	    }else{
	  //创建tm,没有时候进行创建
    	createConferenceControl = new CreateConferenceControl(this);
    	createConferenceParse = new CreateConferenceParse();
    	// Sends an immediate conference with the attendee count from TmCurrentState and a default
    	// subject. The reply arrives as id 3, and the loading view covers the screen until then.
    	createConferenceControl.postData(TmCache.getParams("immediate",TmCurrentState.getInstance().getCurrentTmAttendNumber(),"电话会议","",""),
    			3,
    			createConferenceParse, this, this);
    	
    	ViewChooseTool.showLoadingView(this, null);
	    }
	}
	
	private void showProgressDialog()
	{
		// A new builder is made only when pDialog is null, and touching outside it does not cancel
		// it; an existing builder is left as it is.
		if(pDialog != null)
		{
			if(pDialog.isShowing()){
				return ;
			}
		}else{
			pDialog = new ProgressDialogBuilder(getActivity());
			pDialog.isCancelableOnTouchOutside(false);
		}
	}
	
	/**
	 * 关闭进度条
	 */
	private void dismissProgressDialog()
	{
		if(pDialog != null)
		{
			// Clears pDialog after dismissing so the next showProgressDialog builds a new one.
			// With no dialog, this does nothing.
			pDialog.dismiss();
			pDialog = null;
		}
	}
	
	/**
	 * 查询当前会议状态
	 */
	private void initConferenceState()
	{
		String token = TmConfig.getToken();
		 // The startup lookup also needs the token; without it, the screen stays in the
		 // not-started layout from initComponentValue.
		 if(TextUtil.isEmpty(token))
		 {
				 ToastUtils.display(this, "token 无效");
				 return;
		 }else{
	pageConferenceListControl = new PageConferenceListControl(this);
	pageConferenceListParse = new PageConferenceListParse();
	// The reply to this list query arrives as id 1.
	pageConferenceListControl.getData(1, 2,
					pageConferenceListParse, this, this, 1);
	ViewChooseTool.showLoadingView(this,null);
		 }
	}
	
	
	
	private void httpControlMembers(String memberId,String type)
	{
		if(memberControlControl == null)
			memberControlControl = new MemberControlControl(this);
		showProgressDialog();
		memberControlParse = new MemberControlParse();
		// Member operations use the control key from the login reply (id 2). The memberId and type
		// come straight from the control menu dialog.
		memberControlControl.memeberControl(type,
				memberId,
				TmCurrentState.getInstance().getCurrentTmKey(),
				memberControlParse,
				this,
				this);
	
	}
	
	private void httpOperatorTm(String type)
	{
		if(tmOperatorControl == null)
			tmOperatorControl = new TmOperatorControl(this);
		showProgressDialog();
		 tmOperatorParse =new TmOperatorParse();
		// Conference-wide operations also need the stored control key; the type string from the
		// menu is passed through unchanged.
		tmOperatorControl.operatorTm(type,
				TmCurrentState.getInstance().getCurrentTmKey(), 
				tmOperatorParse,
				this,
				this);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Only forwards to the base class; chosen members are picked up from TmCache when onResume
    	// rebuilds the pre-start adapter.
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onDestroy() 
    {
    	// Stops polling, unregisters the receiver and clears the handler so TmCurrentState stops
    	// posting to this destroyed screen.
    	TmCurrentState.getInstance().stopRefreshHandle();
    	receiveHandle.cancelRegisterReceive();
    	TmCurrentState.getInstance().setHandler(null);
    	super.onDestroy();
    }
    
    @Override
	protected void onPause() {
    	// Cancels the access-number dialog when the screen pauses and tells TmCurrentState the
    	// screen is no longer visible.
    	if(d != null){
    		d.cancel();
    		d=null;
    	}
    	TmCurrentState.getInstance().setVisiable(false);
		super.onPause();
	}
    
    /**
     *用于接受消息进行相关操作的Handler类 
     */
    Handler handler = new Handler()
    {
    	// Messages from TmCurrentState are handled on the thread that created this handler.
    	// Message 0 refreshes the grid from the latest status copy, 1 means the conference ended,
    	// 2 updates the elapsed-time text, 3 reports a timeout, 4 a network loss, and 5 adds or
    	// clears a change line.
    	@Override
    	public void handleMessage(Message msg) 
    	{
    		if(msg.what == 0)
    		{
    			List<TmMemberStatusInfo> list_copy = TmCurrentState.getInstance().getCurrentMemberStatusInfos();
    			// An empty or missing status list is ignored, so the grid keeps its last state.
    			if(list_copy != null && list_copy.size()>0)
    			{
    				changeUI(list_copy,null);	
    			}
        
    		}else if(msg.what == 1)
    	    {
    			if(d!= null)
    			{
    				d.cancel();
    				d = null;
    			}
    			// After the conference ends, the start list is reset and the not-started layout is
    			// rebuilt.
    			TmCache.initContactBeansForStartTm();
    			changeUI(null,null);

    	    }else if(msg.what == 2)
    	    {
    	    	tv_tmStartState.setText(TmCurrentState.getInstance().getCurrentTmCountTimeStr() );
    	    }else if(msg.what == 3){
	    		
	    		ToastUtils.display(getApplication(), "会议超时");
    	    	changeUI(null,null);
    	    }else if(msg.what  == 4){
    	    	  handldTmingNoNet();
    	    }else if(msg.what == 5)
    	    {
    	    	// A null obj clears the change list, and any other obj is appended as text.
    	    	if(msg.obj == null)
    	    	{
    	    		TmCurrentState.getInstance().getList_tmInfoChangeText().clear();
    	    	}else{
    	    		TmCurrentState.getInstance().getList_tmInfoChangeText().add(msg.obj+"");
    	    	}
				// After the need-refresh flag is reset, the list scrolls to its last entry only
				// when that index is above 0, that is, with two or more lines.
				TmCurrentState.getInstance().setTmInfoNeedRefresh(false);
				//刷新 listview的adapter
    	    	((BaseAdapter)lv_personState.getAdapter()).notifyDataSetChanged();
               //自动scroll到最底部
    	    	if(TmCurrentState.getInstance().getList_tmInfoChangeText().size()-1>0)
    	    		lv_personState.smoothScrollToPosition(TmCurrentState.getInstance().getList_tmInfoChangeText().size()-1);
    	    }
    	}
    };

	@Override
	public void onchange() {
	}

	@Override
	public void onInviteNew(String name, String phoneNumber) {
		
		
	}

	@Override
	public void removeOneCheck(TmMemberBean contactBean) {
		
		// Removes the bean from the start list and reruns onResume, whose pre-start branch
		// rebuilds the grid from the updated cache.
		TmCache.removeOneContactBeanForStartTm(contactBean);
		
		onResume();
	}

	@Override
	public void tmEditTheme() {
		
		// The entered subject is sent for the current tmConfId with a new managerParse, and the
		// progress dialog is requested before the call.
		DialogUtil.showEditDialog(this, "请输入会议主题", new DialogUtil.OnSureEditContentListener() {
			
			@Override
			public void onSureEditContent(String content) {
				if(managerControl == null)
		    		{
		    			managerControl = new ConferenceManagerControl(ConferenceMainActivity.this);
		    		}
		    		 managerParse = new ConferenceManagerParse();
		    		 showProgressDialog();
		    		 managerControl.modifySubject(TmCurrentState.getInstance().getCurrentTmId()+"",
		    				 content,
		    				 managerParse,ConferenceMainActivity.this,ConferenceMainActivity.this);
			}
		});
	}

	@Override
	public void tmMemberControl(String memberId, String type) {
		
		// Menu callbacks forward straight to the request helpers above.
		httpControlMembers(memberId,type);
	}

	@Override
	public void tmControl(String type) {
		
		httpOperatorTm(type);
	}

	@Override
	public void onEventMainThread(Integer event)
	{
		super.onEventMainThread(event);
	}

}
