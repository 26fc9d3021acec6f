/*
 * Binds RegisterFragment's fields to their views by resource id and routes clicks on four views to
 * the fragment's handler methods, each through a DebouncingOnClickListener. bind must run before
 * the fragment reads any field, and unbind clears those fields again.
 */
package cn.calnotra.activitys.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fxtone.activity.R;
import cn.calnotra.view.checkbox.SmoothCheckBox;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every bound view
    // must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.edit_username, "field 'editUsername'");
    target.editUsername = finder.castView(view, R.id.edit_username, "field 'editUsername'");
    view = finder.findRequiredView(source, R.id.img_auth_status_username, "field 'imgAuthStatusUsername'");
    target.imgAuthStatusUsername = finder.castView(view, R.id.img_auth_status_username, "field 'imgAuthStatusUsername'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword'");
    target.editPassword = finder.castView(view, R.id.edit_password, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.edit_mobile, "field 'editMobile'");
    target.editMobile = finder.castView(view, R.id.edit_mobile, "field 'editMobile'");
    // A single lookup serves both the field and the click handler for switchPassWordInputType.
    view = finder.findRequiredView(source, R.id.img_password_eye, "field 'imgPasswordEye' and method 'switchPassWordInputType'");
    target.imgPasswordEye = finder.castView(view, R.id.img_password_eye, "field 'imgPasswordEye'");
    // Debouncing drops clicks that arrive before a pending one has been dispatched, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.switchPassWordInputType();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_validcode, "field 'editValidcode'");
    target.editValidcode = finder.castView(view, R.id.edit_validcode, "field 'editValidcode'");
    view = finder.findRequiredView(source, R.id.btn_send_validcode, "field 'btnSendValidcode' and method 'sendValidCode'");
    target.btnSendValidcode = finder.castView(view, R.id.btn_send_validcode, "field 'btnSendValidcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendValidCode();
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    // text_protocol is looked up only for its click handler; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.text_protocol, "method 'toProtocolActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toProtocolActivity();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.editUsername = null;
    target.imgAuthStatusUsername = null;
    target.editPassword = null;
    target.editMobile = null;
    target.imgPasswordEye = null;
    target.editValidcode = null;
    target.btnSendValidcode = null;
    target.checkbox = null;
    target.btnRegister = null;
  }
}
