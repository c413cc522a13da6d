/*
 * Connects HistoricFragment's view fields to the inflated layout. bind looks up each view by id,
 * casts it to the field's type and stores it on the target. It also wires the connect button's
 * clicks to buttonCnxClick. unbind clears the same eight fields, so the fragment no longer holds
 * the views. bind must run before any of these fields is used.
 */
package com.app.post_co2r_client;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HistoricFragment$$ViewBinder<T extends HistoricFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description, naming the field, when the id is
        // absent from the layout, so every one of these views must exist.
        view = finder.findRequiredView(source, R.id.list_historic, "field 'listViewHistory'");
        target.listViewHistory = finder.castView(view, R.id.list_historic, "field 'listViewHistory'");

        view = finder.findRequiredView(source, R.id.buttonCnx, "field 'buttonCnx' and method 'buttonCnxClick'");
        target.buttonCnx = finder.castView(view, R.id.buttonCnx, "field 'buttonCnx'");

        // The debouncing listener suppresses repeat clicks in quick succession, so a fast double
        // tap does not start two logins at once.
        final DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.buttonCnxClick(v);
            }
        };
        // The listener is attached here, while the local variable still holds the button and
        // before it is reused for the next lookup.
        view.setOnClickListener(onClick);

        view = finder.findRequiredView(source, R.id.layout_connexion, "field 'linearLayoutConnect'");
        target.linearLayoutConnect= finder.castView(view, R.id.layout_connexion, "field 'linearLayoutConnect'");

        view = finder.findRequiredView(source, R.id.layout_list, "field 'linearLayoutList'");
        target.linearLayoutList= finder.castView(view, R.id.layout_list, "field 'linearLayoutList'");

        view = finder.findRequiredView(source, R.id.textErr, "field 'textErr'");
        target.textErr= finder.castView(view, R.id.textErr, "field 'textErr'");

        view = finder.findRequiredView(source, R.id.textEmail, "field 'textMail'");
        target.textMail= finder.castView(view, R.id.textEmail, "field 'textMail'");

        view = finder.findRequiredView(source, R.id.textPWD, "field 'textPwd'");
        target.textPwd= finder.castView(view, R.id.textPWD, "field 'textPwd'");

        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout= finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");

    }

    @Override
    public void unbind(T target) {

        target.listViewHistory = null;
        target.buttonCnx = null;
        target.linearLayoutConnect = null;
        target.linearLayoutList = null;
        target.textErr = null;
        target.textMail = null;
        target.textPwd = null;
        target.swipeRefreshLayout = null;
    }

}
