/*
 * Connects the views of a SeekActivity layout to the activity's fields, and routes clicks on six
 * of them to the activity's onClick. The constructor looks up each view by id inside source and
 * fails if one is missing or of the wrong type. It keeps its own references to the clickable
 * views. unbind reverses all of this: it clears the target's fields, detaches every listener it
 * set and drops the target, so each binding can be unbound once.
 */
package cn.calnotra.activitys.search.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fxtone.activity.R;
import cn.calnotra.view.SearchEditText;

public class SeekActivity_ViewBinding<T extends SeekActivity> implements Unbinder {
  protected T target;

  /**
   * These six references exist only so unbind can remove the click listener set on each view.
   */
  private View typeOrgIvView;

  private View typeContactsIvView;

  private View typeGroupIvView;

  private View typeMsgIvView;

  private View searchCleanView;

  private View searchCancelTvView;

  @UiThread
  public SeekActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", SearchEditText.class);
    // findRequiredView throws if the id is absent, and the quoted description names the field and
    // method in that error. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.type_org_iv, "field 'typeOrgIv' and method 'onClick'");
    target.typeOrgIv = Utils.castView(view, R.id.type_org_iv, "field 'typeOrgIv'", ImageView.class);
    typeOrgIvView = view;
    // The debouncing listener ignores a click that arrives before it re-enables itself, so fast
    // repeated taps call onClick once. All six views share one onClick, which gets the tapped view
    // to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_contacts_iv, "field 'typeContactsIv' and method 'onClick'");
    target.typeContactsIv = Utils.castView(view, R.id.type_contacts_iv, "field 'typeContactsIv'", ImageView.class);
    typeContactsIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_group_iv, "field 'typeGroupIv' and method 'onClick'");
    target.typeGroupIv = Utils.castView(view, R.id.type_group_iv, "field 'typeGroupIv'", ImageView.class);
    typeGroupIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_msg_iv, "field 'typeMsgIv' and method 'onClick'");
    target.typeMsgIv = Utils.castView(view, R.id.type_msg_iv, "field 'typeMsgIv'", ImageView.class);
    typeMsgIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clean, "field 'searchClean' and method 'onClick'");
    target.searchClean = Utils.castView(view, R.id.search_clean, "field 'searchClean'", ImageView.class);
    searchCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handling, so no extra reference is kept beyond the target's field.
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'searchRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_cancel_tv, "field 'searchCancelTv' and method 'onClick'");
    target.searchCancelTv = Utils.castView(view, R.id.search_cancel_tv, "field 'searchCancelTv'", TextView.class);
    searchCancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentFragment = Utils.findRequiredViewAsType(source, R.id.content_fragment, "field 'contentFragment'", FrameLayout.class);
    target.noResultTv = Utils.findRequiredViewAsType(source, R.id.no_result_tv, "field 'noResultTv'", TextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here instead of working
    // on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEt = null;
    target.typeOrgIv = null;
    target.typeContactsIv = null;
    target.typeGroupIv = null;
    target.typeMsgIv = null;
    target.searchClean = null;
    target.searchLayout = null;
    target.searchRecyclerView = null;
    target.searchCancelTv = null;
    target.contentFragment = null;
    target.noResultTv = null;
    target.layoutProgress = null;

    // Each anonymous listener captured target, so removing the listeners breaks the link from
    // these views back to the activity.
    typeOrgIvView.setOnClickListener(null);
    typeOrgIvView = null;
    typeContactsIvView.setOnClickListener(null);
    typeContactsIvView = null;
    typeGroupIvView.setOnClickListener(null);
    typeGroupIvView = null;
    typeMsgIvView.setOnClickListener(null);
    typeMsgIvView = null;
    searchCleanView.setOnClickListener(null);
    searchCleanView = null;
    searchCancelTvView.setOnClickListener(null);
    searchCancelTvView = null;

    // Nulling target makes any later unbind hit the check above.
    this.target = null;
  }
}
