/*
 * Connects the seven view fields of BsuiMessageActivity to the views in its inflated layout, and
 * clears them again later. bind looks up each view by resource id through the Finder and casts it
 * to the type of the field it fills. unbind sets every one of those fields back to null, so the
 * target stops holding the views after teardown.
 */
package cn.calnotra.activitys.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fxtone.activity.R;

/**
 * The type parameter lets one binder serve BsuiMessageActivity and any subclass of it, since every
 * assignment goes through T.
 */
public class BsuiMessageActivity$$ViewBinder<T extends BsuiMessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id and then cast into its field, one pair of calls per field; all seven
   * must be present in the layout that source refers to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target field; Butter Knife uses it in the error it raises
    // when a required view is missing, so it should match the field being filled.
    view = finder.findRequiredView(source, R.id.notice_rv_temp, "field 'noticeRvTemp'");
    target.noticeRvTemp = finder.castView(view, R.id.notice_rv_temp, "field 'noticeRvTemp'");
    view = finder.findRequiredView(source, R.id.notice_img_nodataprompt, "field 'noticeImgNodataprompt'");
    target.noticeImgNodataprompt = finder.castView(view, R.id.notice_img_nodataprompt, "field 'noticeImgNodataprompt'");
    view = finder.findRequiredView(source, R.id.notice_text_guide, "field 'noticeTextGuide'");
    target.noticeTextGuide = finder.castView(view, R.id.notice_text_guide, "field 'noticeTextGuide'");
    view = finder.findRequiredView(source, R.id.notice_text_empty_title, "field 'noticeTextEmptyTitle'");
    target.noticeTextEmptyTitle = finder.castView(view, R.id.notice_text_empty_title, "field 'noticeTextEmptyTitle'");
    view = finder.findRequiredView(source, R.id.notice_layout_empty, "field 'noticeLayoutEmpty'");
    target.noticeLayoutEmpty = finder.castView(view, R.id.notice_layout_empty, "field 'noticeLayoutEmpty'");
    view = finder.findRequiredView(source, R.id.fragment_app_lv_company, "field 'fragmentAppLvCompany'");
    target.fragmentAppLvCompany = finder.castView(view, R.id.fragment_app_lv_company, "field 'fragmentAppLvCompany'");
    view = finder.findRequiredView(source, R.id.fragment_app_view_company, "field 'fragmentAppViewCompany'");
    target.fragmentAppViewCompany = finder.castView(view, R.id.fragment_app_view_company, "field 'fragmentAppViewCompany'");
  }

  /**
   * Nulls the same seven fields that bind assigns, in the same order; a field added to bind needs
   * a matching line here.
   */
  @Override public void unbind(T target) {
    target.noticeRvTemp = null;
    target.noticeImgNodataprompt = null;
    target.noticeTextGuide = null;
    target.noticeTextEmptyTitle = null;
    target.noticeLayoutEmpty = null;
    target.fragmentAppLvCompany = null;
    target.fragmentAppViewCompany = null;
  }
}
