/*
 * Creates a chat group from a name, a public switch and an optional face image. createGroup checks
 * the name and maps the switch to attribute 2 or 1. It then either sends the create request or
 * first uploads the image through UploadFileManager and sends the returned URL. The wait dialog in
 * mDialog stays up until the CreateGroupEvent result reaches onEventMainThread; both the fail and
 * success paths dismiss it, show a toast and notify a hosting CreateGroupActivity. imagePath is
 * set only by displayImage, while selectUploadImage gives the picked Uri to the activity instead.
 */
package cn.calnotra.activitys.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.event.CreateGroupEvent;
import cn.calnotra.activitys.group.CreateGroupActivity;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.dialog.SelectPhotoDialog;
import cn.calnotra.file.upload.UploadFileManager;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.model.SyncMsgQuery;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.DialogUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.switchbutton.SwitchButton;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateGroupFragment extends SimbaBaseFragment {

    @Bind(R.id.edit_groupname)
    EditText           editGroupname;
    @Bind(R.id.switchbutton_ispublic)
    SwitchButton       switchbuttonIspublic;

    Dialog            mDialog;

    private String imagePath;
    @Bind(R.id.image_group_face)
    ImageView imageGroupFace;
    @Bind(R.id.image_clear)
    ImageView imageClear;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The switch starts on, so createGroup sends attribute 2 unless the user turns it off.
        switchbuttonIspublic.setChecked(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_group, container, false);
        // This fills the @Bind fields and click handlers through the generated binder. It has to
        // happen here, because onViewCreated and onActivityCreated use those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.image_group_face)
    public void selectUploadImage() {
        // The picked image is not shown here; the preview and imagePath change only when
        // displayImage is called.
        new SelectPhotoDialog(getActivity(), 0x50, new SelectPhotoDialog.SelectCaptureCallBack() {
            @Override
            public void selected(Uri imageUri) {
                if (getActivity() != null && getActivity() instanceof CreateGroupActivity) {
                    ((CreateGroupActivity)getActivity()).mImageUri = imageUri;
                }
            }
        }).show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is added after binding, once the view exists.
        editGroupname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty: "  " hides the clear icon and "a" shows
                // it. INVISIBLE keeps the icon's space in the layout.
                if (s != null && !"".equals(s.toString().trim())) {
                    imageClear.setVisibility(View.VISIBLE);
                }else {
                    imageClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.image_clear)
    public void clearText(){
        // Setting empty text fires onTextChanged, which hides the clear icon again.
        editGroupname.setText("");
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    

    public void createGroup() {
        final String groupName = editGroupname.getText().toString();
        // An empty name marks the field with an error and tells the activity the attempt failed,
        // without sending any request.
        if (TextUtil.isEmpty(groupName)) {
            editGroupname.setError("群组名称不能为空");
            if (getActivity() != null && getActivity() instanceof CreateGroupActivity) {
                CreateGroupActivity createGroupActivity = (CreateGroupActivity) getActivity();
                createGroupActivity.switchCreateGroupFail();
            }
        } else {
            int isPublic;
            // For example, a checked switch sends attribute 2 and an unchecked one sends 1.
            if (switchbuttonIspublic.isChecked()){
                isPublic = 2;
            }else {
                isPublic = 1;
            }
            // Without an image, the request goes out at once with an empty URL.
            if (TextUtil.isEmpty(imagePath)){
                sendCreateGroup(groupName,isPublic,"");
            }else {
                showDialog();
                File file = new File(imagePath);
                final int attribute =isPublic;
                // The callbacks post their UI work to the fragment's view, so it runs on the main
                // thread.
                UploadFileManager.uploadHeaderImage(file, new UploadFileManager.UploadImageListener() {
                    @Override
                    public void uploadSuccee(final String imageUrl) {
                        dismissDialog();
                        // If the view is already gone, the group is still created with the same
                        // arguments, but with no dialog and no failure toast.
                        if (getView() == null) {
                            AotImFeatureCom.createGroup(groupName, 0, 0, imageUrl, 1, attribute, "", "", 0);
                        } else {
                            getView().post(new Runnable() {
                                @Override
                                public void run() {
                                    sendCreateGroup(groupName,attribute,imageUrl);
                                }
                            });
                        }
                    }

                    @Override
                    public void uploadFail() {
                        // The dialog is dismissed on failure, and the request is not sent.
                        dismissDialog();
                        View view = getView();
                        // The failure toast appears only while the view still exists.
                        if (view != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.display(getActivity(),"头像上传失败");
                                }
                            });
                        }
                    }
                });
            }
        }
    }


    @Override
    public void dismissDialog() {
        // Clearing the field lets the next showDialog create a new dialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void showDialog() {
        // The null check keeps at most one dialog open. After an upload, uploadSuccee dismisses
        // the dialog and sendCreateGroup shows a new one.
        if (mDialog == null) {
            mDialog = DialogUtil.showCustomDialog(getActivity(), getString(R.string.please_wait));
            mDialog.show();
        }
    }

    /**
     * 调用创建群组接口创建群组
     */
    private void sendCreateGroup(String groupName,int attribute,String imageUrl) {
        showDialog();
        // A true return leaves the dialog up until onEventMainThread gets the result. A false
        // return dismisses it and shows a toast: the create failure message when the network is
        // available, otherwise the disconnect message.
        boolean succee = AotImFeatureCom.createGroup(groupName, 0, 0, imageUrl, 1, attribute, "", "", 0);
        if (!succee) {
            dismissDialog();
            if (NetWorkUtils.isAvailable(SimbaApplication.mContext)) {
                ToastUtils.display(SimbaApplication.mContext, R.string.create_group_fail);
            } else {
                ToastUtils.display(SimbaApplication.mContext, R.string.network_disconnect);
            }
        }
    }

    public void displayImage(String imagePath) {
        this.imagePath = imagePath;
        // The stored path is what createGroup later uploads as the group face.
        SimbaImageLoader.displaySDImage(imageGroupFace, imagePath, ImageConfig.groupOptions);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreateGroupEvent event) {
        if (event != null) {
            // Code -1 is the only failure; any other code is treated as success with event.gid.
            if (event.code == -1) {
                createGroupFail();
            } else {
                createGroupSuccee(event.gid);
            }
        }
    }

    public void createGroupFail() {
        dismissDialog();
        ToastUtils.display(getActivity(), R.string.create_group_fail);
        if (getActivity() != null && getActivity() instanceof CreateGroupActivity) {
            CreateGroupActivity createGroupActivity = (CreateGroupActivity) getActivity();
            createGroupActivity.switchCreateGroupFail();
        }
    }

    public void createGroupSuccee(long gid) {
        ToastUtils.display(getActivity(), R.string.create_group_succee);
        dismissDialog();
        //初始化同步拉取离线消息
        ChatContactBean contactBean = new ChatContactBean();
        // The session bean for the new group uses type 2 and the group id as sessionId; it is then
        // passed to SyncMsgQuery.
        contactBean.type = 2;
        contactBean.sessionId = gid;
        // 获取群信息
        AotImFeatureCom.getGroupInfo(gid);
        SyncMsgQuery.getInstance().setSyncMsgEnd(contactBean, true);
        // The activity is told only when it is a CreateGroupActivity; the toast and dialog steps
        // above run regardless.
        if (getActivity() != null && getActivity() instanceof CreateGroupActivity) {
            CreateGroupActivity createGroupActivity = (CreateGroupActivity) getActivity();
            createGroupActivity.switchCreateGroupSuccee(gid);
        }
    }
}
