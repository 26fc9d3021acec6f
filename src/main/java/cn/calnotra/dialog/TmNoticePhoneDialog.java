/*
 * Builds a dialog with a running wait animation and a message that includes the number the user
 * will get a call from. All setup happens in the constructor through init.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.dialog.custom.SimpleDialogBuilder;
import cn.calnotra.util.UIHelper;

public class TmNoticePhoneDialog extends SimpleDialogBuilder
{

    public TmNoticePhoneDialog(Context context, String phoneNum)
    {
        super(context);

        init(phoneNum);
    }
 
    private void init(String phoneNum)
    {
        View custview = LayoutInflater.from(getContext()).inflate(
                R.layout.tm_dialog_noticephone, null);

        TextView tv = (TextView) custview.findViewById(R.id.tmDialogNoticePhone_tv);

        ImageView iv = (ImageView) custview.findViewById(R.id.tmDialogNoticePhone_iv);
        iv.setImageResource(R.drawable.listanim_waitphone);

        // The cast requires the listanim_waitphone drawable to be an animation drawable. The
        // animation starts as soon as the dialog is built.
        AnimationDrawable ad = (AnimationDrawable) iv.getDrawable();
        ad.start();

        String content = "你将收到来自" + phoneNum + "的免费电话，接听后等待其他人进入会议...";
        // UIHelper.setFilterStr receives both the number and the full message for this TextView.
        UIHelper.setFilterStr(tv, phoneNum, content);
        
        setCustomView(custview, getContext());
        // mFrameLayoutCustomView comes from SimpleDialogBuilder and is padded only after
        // setCustomView has placed the view.
        mFrameLayoutCustomView.setPadding(0, 0, 0, 0);
        
        // Tapping outside the dialog closes it.
        isCancelableOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
