/*
 * Hosts the group creation form and, after success, a success page in the same container. The form
 * fragment does the creation and reports back through switchCreateGroupSuccee or
 * switchCreateGroupFail. The header's right button first submits the form, then after success
 * opens the new group's chat. Picked or captured images are cropped through CapturePhotoHelper,
 * and the cropped file is shown in the form; the success flag and group id are saved with the
 * instance state so the success page returns after recreation.
 */
package cn.calnotra.activitys.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.CreateGroupFragment;
import cn.calnotra.activitys.fragment.CreateGroupSucceeFragment;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.util.CapturePhotoHelper;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.SimbaMessageGenerator;

import java.io.File;

/**创建群页面*/
public class CreateGroupActivity extends SimbaHeaderActivity{

    /**
     * Image being processed: first the source for cropping, then the crop result. For request 1 it
     * must already be set when the result arrives.
     */
    public Uri mImageUri;

    /**
     * Request code for the crop step; codes 1 and 2 lead into it from onActivityResult.
     */
    protected final int REQUEST_IMAGE_CAPTURE = 3;
    protected CreateGroupFragment createGroupFragment;

    protected CapturePhotoHelper capturePhotoHelper;
    private File mFile;
    private long gid;
    /**
     * Switches the right button from submitting the form to opening the created group; only
     * switchCreateGroupSuccee sets it.
     */
    private boolean createSuccee = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);
        initComponent();
        initEvent();
        initComponentValue();
        
        // A fresh start adds a new form fragment. After recreation, the form already in the
        // container is looked up instead of adding a second one; after success the container holds
        // the success page instead.
        if (savedInstanceState == null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            createGroupFragment = new CreateGroupFragment();
            t.replace(R.id.container, createGroupFragment);
            t.commitAllowingStateLoss();
        }else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreateGroupFragment){
            createGroupFragment = (CreateGroupFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        
        
    }


	@Override
    protected void initComponentValue() {
        super.initComponentValue();
        mRightBtn.setText("完成");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // Disabled to stop repeated submits; the form's outcome re-enables it through
        // switchCreateGroupSuccee or switchCreateGroupFail.
        mRightBtn.setEnabled(false);
        if(!createSuccee){
	        if (createGroupFragment != null) {
	            createGroupFragment.createGroup();
	        }
        }else{
        	// After success the group must be in the cache; otherwise the button is re-enabled and
        	// the screen stays open.
        	GroupBean group = GroupCacheManager.getInstance().getGroup(gid);
        	
        	mRightBtn.setEnabled(true);
        	if (group != null) {
				OpenChatActivityUtil.openChatActivityByGroup(gid, group.groupName,getActivity());
				// Adds a generated guide message for the new group before the screen closes.
				SimbaMessageGenerator.generatorGroupGuidMsg(GlobalVarData.getInstance().getCurrentUserId(), 
						GlobalVarData.getInstance().getCurrentUserId(), 
						gid, group.groupName);
				
				finish();
			}
        	
        }
    }


    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored form keeps what was entered, and a new form is put in only when none was
        // restored. After success the success page is shown again for the created group.
        if (savedInstanceState.getBoolean("createSuccee")) {
            switchCreateGroupSuccee(savedInstanceState.getLong("gid"));
        } else if (createGroupFragment == null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            createGroupFragment = new CreateGroupFragment();
            t.replace(R.id.container, createGroupFragment);
            t.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onRestoreInstanceState.
        outState.putBoolean("createSuccee", createSuccee);
        outState.putLong("gid", gid);
    }


    @Override
    protected void initComponent() {
        super.initComponent();
        capturePhotoHelper = new CapturePhotoHelper(this);
        setTitle(getString(R.string.creategroup));
    }
    
    
   
    @SuppressWarnings("deprecation")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Result 1 crops the image already held in mImageUri.
                case 1:
                	try{
	                    capturePhotoHelper.startPhotoZoom(mImageUri,REQUEST_IMAGE_CAPTURE);
                    }catch(Exception e){
                    	
                    }
                    break;
                case 2:
                	try{
	                    if (data != null)
	                    {
	                        // Result 2 gives a URI from the picker. It is turned into a file path
	                        // and then a file URI before cropping, and a path that cannot be
	                        // resolved stops the step here.
	                        mImageUri = data.getData();
	                        if(mImageUri != null)
	                        {
	                            String str = Bitmaphelper.getImageRealPathFromURI(this, mImageUri) ;
	                            if(str != null)
	                            {
	                                File file = new File(str);
	                                mImageUri = Uri.fromFile(file);
	                                capturePhotoHelper.startPhotoZoom(mImageUri,REQUEST_IMAGE_CAPTURE);
	                            }
	                        }
	                        
	                    }
                    }catch(Exception e){
                    	
                    }
                    break;
                case REQUEST_IMAGE_CAPTURE:
                	try{
        				// The helper's crop URI is the default, and a URI returned in the intent
        				// replaces it.
        				mImageUri = capturePhotoHelper.getCropImageUri();
        				if(data != null && data.getData()!= null){
        					mImageUri = data.getData();
        				}
                        // The cropped image is saved to a file whose path is shown in the form;
                        // nothing is shown if saving returns null or no form exists.
                        mFile = capturePhotoHelper.saveCropPhotoToFilepath(mImageUri);
                        if (mFile != null&&createGroupFragment != null) {
                            createGroupFragment.displayImage(mFile.getPath());
                        }
                    }catch(Exception e){
                    	
                    }
                    break;
                default:
                    break;
            }
        }
    }


	/**
	 * Replaces the form with the success page for gid and records gid and the flag so they are
	 * saved with the state. The title ends as the last setTitle value.
	 */
	public void switchCreateGroupSuccee(long gid) {
		Bundle bundle = new Bundle();
		bundle.putLong("gid", gid);
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        CreateGroupSucceeFragment createGroupSucceeFragment = new CreateGroupSucceeFragment();
        t.replace(R.id.container, createGroupSucceeFragment);
        createGroupSucceeFragment.setArguments(bundle);
        t.commitAllowingStateLoss();
        this.gid = gid;
        setTitle(getString(R.string.creategroup));
        mRightBtn.setText("完成");
        mRightBtn.setEnabled(true);
        this.setTitle("新建成功");
        createSuccee = true;
	}
	
	
	/**
	 * Only re-enables the button so the user can submit the form again.
	 */
	public void switchCreateGroupFail(){
		mRightBtn.setEnabled(true);
	}
}
