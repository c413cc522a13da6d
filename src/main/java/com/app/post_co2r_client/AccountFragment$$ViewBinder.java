/*
 * Wires AccountFragment's views by resource id. bind looks up each required view in the inflated
 * layout, casts it to the field's declared type and assigns it. unbind clears the same thirteen
 * fields, so the fragment holds no views after they are released. AccountFragment.onCreateView
 * drives bind through ButterKnife.bind. The quoted field names serve only as labels in lookup and
 * cast error messages.
 */
package com.app.post_co2r_client;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds a view and then casts it. A missing id, or a view of another type,
    // stops binding with an error, so the layout must contain all thirteen ids. Id and field names
    // differ in places: R.id.textEmail fills textMail, R.id.textPWD fills textPwd and
    // R.id.tableLayoutAuth fills tabLayout.
    view = finder.findRequiredView(source, R.id.layout_connexion, "field 'linearLayoutConnect'");
    target.linearLayoutConnect = finder.castView(view, R.id.layout_connexion, "field 'linearLayoutConnect'");
    view = finder.findRequiredView(source, R.id.linearLayout_account, "field 'linearLayoutAccount'");
    target.linearLayoutAccount = finder.castView(view, R.id.linearLayout_account, "field 'linearLayoutAccount'");
    view = finder.findRequiredView(source, R.id.textErr, "field 'textErr'");
    target.textErr = finder.castView(view, R.id.textErr, "field 'textErr'");
    view = finder.findRequiredView(source, R.id.textName, "field 'textName'");
    target.textName = finder.castView(view, R.id.textName, "field 'textName'");
    view = finder.findRequiredView(source, R.id.textEmail, "field 'textMail'");
    target.textMail = finder.castView(view, R.id.textEmail, "field 'textMail'");
    view = finder.findRequiredView(source, R.id.textPWD, "field 'textPwd'");
    target.textPwd = finder.castView(view, R.id.textPWD, "field 'textPwd'");
    view = finder.findRequiredView(source, R.id.btnMyAddr, "field 'btnMyAddr'");
    target.btnMyAddr = finder.castView(view, R.id.btnMyAddr, "field 'btnMyAddr'");
    view = finder.findRequiredView(source, R.id.btnFavoris, "field 'btnFavoris'");
    target.btnFavoris = finder.castView(view, R.id.btnFavoris, "field 'btnFavoris'");
    view = finder.findRequiredView(source, R.id.list_element, "field 'listElement'");
    target.listElement = finder.castView(view, R.id.list_element, "field 'listElement'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.image_profile, "field 'imageProfile'");
    target.imageProfile = finder.castView(view, R.id.image_profile, "field 'imageProfile'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tableLayoutAuth, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tableLayoutAuth, "field 'tabLayout'");
  }

  @Override
  public void unbind(T target) {
    // Each field that bind sets is reset to null here, one for one. A field added to bind needs a
    // matching line here, or the fragment keeps a reference to the old view.
    target.linearLayoutConnect = null;
    target.linearLayoutAccount = null;
    target.textErr = null;
    target.textName = null;
    target.textMail = null;
    target.textPwd = null;
    target.btnMyAddr = null;
    target.btnFavoris = null;
    target.listElement = null;
    target.swipeRefreshLayout = null;
    target.imageProfile = null;
    target.mViewPager = null;
    target.tabLayout = null;
  }
}
