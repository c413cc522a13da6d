/*
 * Binds a SearchFragment's views by id into its fields through ButterKnife's finder, and sends
 * clicks on the close-panel view to the fragment's onClosePanelClick. bind looks up each required
 * view in the source and casts it to the field's type. unbind sets the same four fields back to
 * null, so the fragment keeps no view references afterwards.
 */
package com.app.post_co2r_client;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textDuree, "field 'textDuree'");
    target.textDuree = finder.castView(view, R.id.textDuree, "field 'textDuree'");
    view = finder.findRequiredView(source, R.id.textNameKira, "field 'textNameKira'");
    target.textNameKira = finder.castView(view, R.id.textNameKira, "field 'textNameKira'");
    // The list id feeds the field lvNavigation. Each description string names the field, so the
    // error raised for a missing required view says which one it was.
    view = finder.findRequiredView(source, R.id.list, "field 'lvNavigation'");
    target.lvNavigation = finder.castView(view, R.id.list, "field 'lvNavigation'");
    view = finder.findRequiredView(source, R.id.closePanel, "field 'closePanel' and method 'onClosePanelClick'");
    target.closePanel = finder.castView(view, R.id.closePanel, "field 'closePanel'");
    // The debouncing listener drops repeat taps that come in quick succession, so the handler runs
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClosePanelClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.textDuree = null;
    target.textNameKira = null;
    target.lvNavigation = null;
    target.closePanel = null;
  }
}
