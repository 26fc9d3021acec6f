/*
 * Binds the four views of CreateGroupFragment by id and routes clicks on the group face image to
 * selectUploadImage and on the clear icon to clearText. findRequiredView fails when an id is
 * missing and uses the given description in its error. The click listeners extend
 * DebouncingOnClickListener, so rapid repeat taps are dropped. unbind clears the same four fields
 * so the fragment keeps no views after its view is destroyed.
 */
package cn.calnotra.activitys.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.fxtone.activity.R;
import cn.calnotra.view.switchbutton.SwitchButton;

public class CreateGroupFragment$$ViewBinder<T extends CreateGroupFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_groupname, "field 'editGroupname'");
    target.editGroupname = finder.castView(view, R.id.edit_groupname, "field 'editGroupname'");
    view = finder.findRequiredView(source, R.id.switchbutton_ispublic, "field 'switchbuttonIspublic'");
    target.switchbuttonIspublic = finder.castView(view, R.id.switchbutton_ispublic, "field 'switchbuttonIspublic'");
    // The description names both the field and the click method because both depend on this view.
    view = finder.findRequiredView(source, R.id.image_group_face, "field 'imageGroupFace' and method 'selectUploadImage'");
    target.imageGroupFace = finder.castView(view, R.id.image_group_face, "field 'imageGroupFace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectUploadImage();
      }
    });
    view = finder.findRequiredView(source, R.id.image_clear, "field 'imageClear' and method 'clearText'");
    target.imageClear = finder.castView(view, R.id.image_clear, "field 'imageClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearText();
      }
    });
  }

  /**
   * ButterKnife.unbind in the fragment's onDestroyView reaches this method.
   */
  @Override public void unbind(T target) {
    target.editGroupname = null;
    target.switchbuttonIspublic = null;
    target.imageGroupFace = null;
    target.imageClear = null;
  }
}
