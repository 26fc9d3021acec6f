/*
 * Backs a ListView of past teleconferences: each row shows who scheduled it, the subject, the
 * time, and the participants other than the role-1 member. Tapping a row makes it the single
 * expanded row, which shows a nested member list and, when the conference has a recording, a play
 * area. The play button checks the network, asks once about mobile data, and then calls
 * playRecord, which drives the shared RecordPlayer singleton and binds it to that row's views.
 * Tapping a nested member toggles that member in the TmCache selection, refreshes this adapter and
 * sends a change broadcast. setListView must be called before any row is tapped, because the row
 * click handler scrolls lv.
 */
package cn.calnotra.activitys.teleconference.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.teleconference.TmCache;
import cn.calnotra.activitys.teleconference.TmCommonCache;
import cn.calnotra.activitys.teleconference.TmMemberBean;
import cn.calnotra.activitys.teleconference.api.beans.TmConferenceInfo;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberInfo;
import cn.calnotra.activitys.teleconference.base.BaseListAdapter;
import cn.calnotra.activitys.teleconference.receive.MembersForTmChangeReceiverHandle;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.cache.RecordPlayer;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.dialog.custom.SimpleDialogBuilder;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.Contact;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.ProgressBarCustom;

import java.util.ArrayList;
import java.util.List;

public class HistoryMeetingAdapter extends BaseListAdapter{
    /**
     * Outer list view, used only to scroll to a tapped row; it stays null until setListView is
     * called.
     */
    ListView lv;
    String tag = "HistoryMeetingAdapter3";

    /**
     * Conference id of the one expanded row, with 0 meaning none is expanded; for example, tapping
     * the row with id 42 sets it to 42, and tapping that row again resets it to 0.
     */
    long mCurrentTmConfIdExpend = 0;//记录被点击的项目
    List<TmConferenceInfo> lst_conferenceInfo = new ArrayList<TmConferenceInfo>();
    public boolean isNeedStartMeeting = true;
    /**
     * Ensures the mobile-data warning dialog appears at most once per adapter instance; it is
     * cleared as the dialog opens, whichever button is then pressed.
     */
    private boolean isNeedNoteMobileNet = true;
    
    HistoryFragment historyFragment;
    private LayoutInflater mInflater;
    
    public HistoryMeetingAdapter(HistoryFragment activity ,boolean isNeedStartMeeting) {
        super(activity.getActivity());
        RecordPlayer.getInstance();
        this.historyFragment = activity;
        // context is supplied by BaseListAdapter through the super call, so the inflater can only
        // be built after it.
        mInflater = LayoutInflater.from(context);
        this.isNeedStartMeeting = isNeedStartMeeting;
    }

    @Override
    public int getCount() {
        return lst_conferenceInfo.size();
    }
    @Override
    public Object getItem(int position) {
        return lst_conferenceInfo.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TmConferenceInfo info = lst_conferenceInfo.get(position);
            
            ItemHolder holder;
            // A recycled row keeps its holder in its tag, so each bind below must set every
            // property in both branches, or state from the previous conference would leak into
            // this row.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.tm_item_history_meeting3, null);
                holder = new ItemHolder();
                holder.viiewGroup_members = (ViewGroup)convertView.findViewById(R.id.tm_itemHistoryMeeting3_viewgroup_members);
                holder.viiewGroup_play = (ViewGroup)convertView.findViewById(R.id.tm_itemHistoryMeeting3_viewgroup_play);
                holder.tv_members = (TextView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_tv_members);
                holder.tv_linesub = (TextView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_lineSub);
                holder.tv_createTime = (TextView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_tv_date);
                holder.tv_accessnumber = (TextView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_tv_accessNumber);
                holder.tv_memberCount = (TextView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_tv_memberCount);
                holder.tv_username = (TextView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_tv_username);
                holder.tv_theme = (TextView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_tv_theme);
                holder.tv_charge = (TextView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_tv_charge);
                holder.iv_arrow = (ImageView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_iv_arrow);
                holder.iv_play = (ImageView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_iv_play);
                holder.iv_record = (ImageView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_iv_record);
                holder.pbcustom_play = (ProgressBarCustom)convertView.findViewById(R.id.tm_itemHistoryMeeting3_pbcustom);
                holder.lv = (ListView)convertView.findViewById(R.id.tm_itemHistoryMeeting3_lv);
                
                convertView.setTag(holder);

            }else{
                holder = (ItemHolder) convertView.getTag();
            }
            // Both play views are tagged with the current row's recording URL on every bind, so
            // recycled views never carry another conference's URL.
            holder.pbcustom_play.setTag(info.getRecordFileUrl());
            holder.iv_play.setTag(info.getRecordFileUrl());
            holder.tv_createTime.setText(info.getCreateFormatDataTime());
            // Copies the member list so the removal below does not change the list held by info.
            // Only the first member with role 1 is dropped. For example, [A(role 1), B, C] becomes
            // [B, C] and the count shows "(2人)".
            List<TmMemberInfo> list_members = new ArrayList<TmMemberInfo>(info.getTmMemberInfos());
            for(int i = 0; i < list_members.size(); i++){
                TmMemberInfo memb = list_members.get(i);
                if(memb.getMemberRole() == 1){
                    // Breaking right after the removal stops the loop before the shifted indexes
                    // could skip an element.
                    list_members.remove(i);
                    break;
                }
            }
            
            holder.tv_members.setText("参会人:"+getParterStr(list_members));
            holder.tv_memberCount.setText("("+list_members.size()+"人)");
            holder.tv_accessnumber.setText("("+info.getScheduserMobile()+")");
            holder.tv_username.setText(info.getUserName());
            holder.tv_theme.setText(info.getSubject());
            holder.tv_charge.setText("会议费用:"+info.getChargeSum().toString()+"元");

            // The expanded row gets a new SubAdapter on each bind, so the checkmarks in the nested
            // list are re-read from TmCache every time the outer list refreshes.
            if(info.getTmConfId() == mCurrentTmConfIdExpend){
                holder.iv_arrow.setImageResource(R.drawable.tm_i_btn_arrowdown);
                holder.lv.setAdapter(new SubAdapter(list_members));
                holder.lv.setVisibility(View.VISIBLE);
                holder.tv_linesub.setVisibility(View.VISIBLE);
            }else{
                holder.iv_arrow.setImageResource(R.drawable.tm_i_btn_arrowleft);
                holder.lv.setVisibility(View.GONE);
                holder.tv_linesub.setVisibility(View.GONE);
            }

            // There are three layouts: expanded with a recording shows the play area and the fee;
            // expanded without a recording shows only the fee; collapsed shows the member summary
            // instead. The last condition always holds when reached.
            if(info.getTmConfId() == mCurrentTmConfIdExpend && info.isHaveRecord()){
                holder.tv_charge.setVisibility(View.VISIBLE);
                holder.viiewGroup_members.setVisibility(View.GONE);
                holder.viiewGroup_play.setVisibility(View.VISIBLE);
            }else if(info.getTmConfId() == mCurrentTmConfIdExpend){
                holder.viiewGroup_members.setVisibility(View.GONE);
                holder.viiewGroup_play.setVisibility(View.GONE);
                holder.tv_charge.setVisibility(View.VISIBLE);
            }else if(info.getTmConfId() != mCurrentTmConfIdExpend){
                holder.viiewGroup_members.setVisibility(View.VISIBLE);
                holder.viiewGroup_play.setVisibility(View.GONE);
                holder.tv_charge.setVisibility(View.GONE);
            }
            
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without
            // recordings stay aligned.
            if(info.isHaveRecord()){
                holder.iv_record.setVisibility(View.VISIBLE);
            }else{
                holder.iv_record.setVisibility(View.INVISIBLE);
            }
            // If the player is busy with this row's URL, it is rebound to this row's (possibly
            // recycled) views so progress keeps showing on the row that now displays that
            // conference. Every other row gets the play icon.
            if(RecordPlayer.getInstance().isPreparing() | RecordPlayer.getInstance().isPlaying()){
                if(RecordPlayer.getInstance().getUrl().equals(info.getRecordFileUrl())){
                    RecordPlayer.getInstance().setBindView(holder.pbcustom_play, holder.iv_play);
                    RecordPlayer.getInstance().setBindView(holder.pbcustom_play, holder.iv_play);
                    holder.iv_play.setImageResource(R.drawable.tm_i_btn_pauserecord);
                }else{
                    holder.iv_play.setImageResource(R.drawable.tm_i_btn_playrecord);
                }
            }else{
                holder.iv_play.setImageResource(R.drawable.tm_i_btn_playrecord);
            }
            
            //设置空点击，拦截播放区域的点击事件
            holder.viiewGroup_play.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });
            // A final copy of the holder, so the click listeners below can capture it.
            final ItemHolder holder1 = holder;
            holder.iv_play.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // With no network, a toast is shown and nothing is played.
                    if(!NetWorkUtils.isAvailable(HistoryMeetingAdapter.this.context)){
                        ToastUtils.display(HistoryMeetingAdapter.this.context,R.string.network_error);
                        return;
                    }
                    // On mobile data, only the first tap opens a confirmation dialog. Because the
                    // flag is cleared before the dialog is shown, later taps play at once even if
                    // the user pressed cancel.
                    if(NetWorkUtils.isMobileNetWork(HistoryMeetingAdapter.this.context) && isNeedNoteMobileNet){
                        isNeedNoteMobileNet = false;
                        final SimpleDialogBuilder builder = new SimpleDialogBuilder(HistoryMeetingAdapter.this.context);
                        builder.withMessageText("当前非wifi网络环境，确定收听录音？");
                        builder.withButton1Text(R.string.cancel);
                        builder.withButton2Text(R.string.ok);
                        
                        OnClickListener click2 = new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                // The OK button plays with the conference and holder captured when
                                // this row was bound.
                                playRecord(info, holder1);
                                builder.dismiss();
                            }
                        };
                        builder.setButton2Click(click2);
                        OnClickListener click1 = new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        };
                        builder.setButton1Click(click1);
                        builder.show();
                    }else{
                        playRecord(info, holder1);
                    }
                }
            });

            
            // The row click toggles expansion. A single id is stored, so expanding one row
            // collapses any other. notifyDataSetChanged rebinds all visible rows before the scroll
            // to this position.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    
                    if(mCurrentTmConfIdExpend == info.getTmConfId()){
                        mCurrentTmConfIdExpend = 0;
                    }else{
                        mCurrentTmConfIdExpend = info.getTmConfId();
                    }
                    notifyDataSetChanged();
                    lv.smoothScrollToPosition(position);
                }
            });
            
            return convertView;
        }

        /**
         * If the player is busy, it is stopped first. When the busy URL is this conference's, the
         * tap acts as stop: the play icon is restored and the method returns. Otherwise the player
         * loads this URL, binds to this row's views and starts. For example, tapping B while A
         * plays stops A and starts B.
         */
        public void playRecord(TmConferenceInfo info,ItemHolder holder) {
            if(RecordPlayer.getInstance().isPlaying() | RecordPlayer.getInstance().isPreparing()){
                RecordPlayer.getInstance().stop();
                if(RecordPlayer.getInstance().getUrl().equals(info.getRecordFileUrl())){
                    holder.iv_play.setImageResource(R.drawable.tm_i_btn_playrecord);
                    return;
                }
            }
            //准备播放录音
            RecordPlayer.getInstance().setData(info.getRecordFileUrl());
            RecordPlayer.getInstance().setBindView(holder.pbcustom_play, holder.iv_play);
            RecordPlayer.getInstance().play();
            holder.iv_play.setImageResource(R.drawable.tm_i_btn_pauserecord);
        }
    /**
     * Caches one row's child views so findViewById runs only when a row is inflated.
     */
    public class ItemHolder{
        ImageView iv_record;
        ImageView iv_play;
        ProgressBarCustom pbcustom_play;
        
        ViewGroup viiewGroup_members;//未展开时显示
        ViewGroup viiewGroup_play;//展开且有录音时显示
        
        TextView tv_members;
        TextView tv_linesub;
        TextView tv_memberCount;//参会人数
        TextView tv_username;
        TextView tv_theme;
        TextView tv_createTime;
        public TextView tv_charge;
        TextView tv_accessnumber;//发起人手机号
        ListView lv;
        ImageView iv_arrow;
    }
    /**
     * Keeps the given list itself rather than a copy, so a later addListConferenceInfo appends
     * into the caller's list.
     */
    public void setListConferenceInfo(List<TmConferenceInfo> list) {
        lst_conferenceInfo = list;
        notifyDataSetChanged();
    }
    
    /**
     * Appends to whatever list is currently held and refreshes; the expanded id is kept.
     */
    public void addListConferenceInfo(List<TmConferenceInfo> list) {
        lst_conferenceInfo.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 拼接所有参会人的名称
     */
    private String getParterStr(List<TmMemberInfo> lst){
        // Each name is followed by "."; for example, [B, C] gives "B.C.", and an empty list gives
        // "".
        String str = "";
        for(int i = 0; i< lst.size(); i++){
            str += lst.get(i).getMemberName()+".";
        }
        return str;
    }
    
    /**
     * Must be called before rows can be tapped, since the row click handler calls
     * lv.smoothScrollToPosition.
     */
    public void setListView(ListView lv) {
        this.lv = lv;
    }
    
    /**
     * 二级列表
     */
    public class SubAdapter extends BaseAdapter {
        /**
         * Holds the members passed in; the rows themselves are built from list.
         */
        List<TmMemberInfo> lst_members = new ArrayList<TmMemberInfo>();;
        /**
         * Converts each member into a Contact carrying the name and mobile number. A null list
         * leaves the nested list empty.
         */
        public SubAdapter(List<TmMemberInfo> lst_members){
            this.lst_members = lst_members;
            if(this.lst_members != null){
                for(TmMemberInfo info : this.lst_members){
                    Contact bean = new Contact();
                    bean.setName(info.getMemberName());
                    bean.setPhoneNum(info.getMobile());
                    list.add(bean);
                }
            }
        }
        /**
         * Although it is declared after the constructor, this initializer runs before the
         * constructor body, so list already exists when the loop above adds to it.
         */
        private List<Contact> list = new ArrayList<Contact>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Contact bean = list.get(position);
            // A new row view is inflated on every call and convertView is never reused, so nothing
            // from an earlier member carries over.
            convertView = inflater.inflate(R.layout.tm_item_localcontacts_2, parent, false);
            SubItemHolder holder = new SubItemHolder();
            holder.tv_bottomline = (TextView) convertView.findViewById(R.id.itemLocalcontacts_tv_bottomline);
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            holder.name = (TextView) convertView.findViewById(R.id.selectcontact_text_name);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.itemLocalcontacts_iv_headimg);
            holder.tv_headtag = (TextView) convertView.findViewById(R.id.itemLocalcontacts_tv_headtag);
            holder.tv_left = (TextView) convertView.findViewById(R.id.itemLocalcontacts_tv_left);
            holder.number = (TextView) convertView.findViewById(R.id.selectcontact_text_title);
            
            //已选中的成员显示勾选状态
            final TmMemberBean tmMemberBean = TmMemberBean.createBean(bean);
            // The check background shows whether this member is currently in the TmCache
            // selection.
            if(TmCache.isChooseTmPersonListContain(tmMemberBean)){
                holder.tv_left.setBackgroundResource(R.drawable.i_choosemember_check_1);
            }else{
                holder.tv_left.setBackgroundResource(R.drawable.i_choosemember_check_0);
            }
            
            // The last row hides its divider line; INVISIBLE keeps the row height the same as the
            // others.
            if (position >= getCount() - 1) {
                holder.tv_bottomline.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_bottomline.setVisibility(View.VISIBLE);
            }

            holder.name.setText(bean.getName());
            holder.number.setText(bean.getPhoneNum());
            
            // When TmCommonCache recognises the phone number, it is parsed as an int to look up a
            // user id for the avatar. Otherwise a text drawable is drawn from the name.
            if(TmCommonCache.isSimbaNumber(bean.getPhoneNum()))
            {
                bean.setSimbaNumber(true);
                int sim = Integer.valueOf(bean.getPhoneNum());
                SimbaImageLoader.displayUnGrayImage(holder.iv_head,  UserCacheManager.getInstance().getUserIdBySimbaId(sim));
            }
            else
            {
                holder.iv_head.setTag(null);
                SimbaImageLoader.displayTextDrawable(holder.iv_head,  bean.getName(), ImageConfig.headerOptions);
            }
            
            holder.tv_headtag.setVisibility(View.INVISIBLE);
            holder.alpha.setVisibility(View.GONE);
            
            initEvent(convertView,bean);
            
            return convertView;
        }
        
        /**
         * Attaches the click that toggles this contact's selection in TmCache.
         */
        private void initEvent(View convertView,final Contact cb) {
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //切换该成员的选中状态
                    final TmMemberBean tmMemberBean = TmMemberBean.createBean(cb);
                    if(TmCache.isChooseTmPersonListContain(tmMemberBean)){
                        TmCache.removeOneFromChooseTmPersonList(tmMemberBean);
                    }else{
                        TmCache.addOneContactBeanToChooseTmPerson(true, tmMemberBean);
                    }
                    
                    // Refreshing the outer adapter rebinds the expanded row, whose new SubAdapter
                    // re-reads TmCache, so the checkmark updates. The broadcast then notifies
                    // other listeners of the selection change.
                    HistoryMeetingAdapter.this.notifyDataSetChanged();
                    MembersForTmChangeReceiverHandle.sendBroad(context);
                }
            });
        }
    }
    /**
     * Used only as a local bundle inside one getView call, since sub-rows are never recycled or
     * tagged.
     */
    public class SubItemHolder {

        TextView tv_bottomline;
        TextView alpha;
        ImageView iv_head;
        TextView name;
        TextView number;
        TextView tv_headtag;
        TextView tv_left;
    }
}
