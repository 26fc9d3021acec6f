/*
 * Binds the required view R.id.layout into the target's layout field, failing through the finder
 * when it is absent, and clears that field again on unbind.
 */
package cn.calnotra.activitys;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.fxtone.activity.R;

public class ImageActivity$$ViewBinder<T extends ImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
  }

  @Override public void unbind(T target) {
    target.layout = null;
  }
}
