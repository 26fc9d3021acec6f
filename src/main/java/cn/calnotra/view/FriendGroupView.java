/*
 * Header row for a friend group in a list: the constructors inflate the group item layout into
 * this LinearLayout, and initComponentValue fills in the group name and an online/total member
 * count.
 */
package cn.calnotra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.im.status.ImStatusCacheManager;

public class FriendGroupView extends LinearLayout {
    private TextView groupNameText;
    private TextView groupCountText;

    private Context mContext;

    private FriendGroupBean friendGroup;
    private boolean isShowUserCount = true;

    public FriendGroupView(Context context) {
        super(context);
        mContext = context;
        getView();
    }

    public FriendGroupView(Context context, boolean isShowUserCount) {
        super(context);
        mContext = context;
        this.isShowUserCount = isShowUserCount;
        getView();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view before
     * the text views are looked up; both constructors call it.
     */
    public void getView()
    {
        LayoutInflater.from(mContext).inflate(R.layout.adapter_friendlist_group_item, this,true);

        groupNameText = (TextView)findViewById(R.id.friendlist_group_name);
        groupCountText = (TextView)findViewById(R.id.friendlist_group_count);
    }


    public void initComponentValue(FriendGroupBean friendGroup)
    {
        this.friendGroup = friendGroup;

        groupNameText.setText(friendGroup.groupName);

		// With 3 online members out of 10 relations the count reads "(3/10)"; with null relations
		// it reads "(0)"; when counts are turned off the count view is hidden.
		if(isShowUserCount){
			if(friendGroup.friendRelations != null)
				groupCountText.setText(String.format("(%s/%s)", ImStatusCacheManager.getInstance().getFriendGroupOnLineCount(friendGroup.fgId), friendGroup.friendRelations.size()));
			else
				groupCountText.setText("(0)");
		} else
			groupCountText.setVisibility(View.GONE);


    }
}
