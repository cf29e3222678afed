/*
 * Wires MyGoldenActivity's views for ButterKnife: bind looks up two score text views and the
 * withdraw-record row in the source by id, and stores the text views in the target's fields.
 * Clicks on the row go to the target's startActivity(). unbind clears both fields.
 */
package com.jm.bzy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jm.bzy.R;

public class MyGoldenActivity$$ViewBinder<T extends com.jm.bzy.activity.MyGoldenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_today_scores, "field 'tv_today_scores'");
    target.tv_today_scores = finder.castView(view, R.id.tv_today_scores, "field 'tv_today_scores'");
    view = finder.findRequiredView(source, R.id.tv_scores, "field 'tv_scores'");
    target.tv_scores = finder.castView(view, R.id.tv_scores, "field 'tv_scores'");
    view = finder.findRequiredView(source, R.id.rl_withdraw_record, "method 'startActivity'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_today_scores = null;
    target.tv_scores = null;
  }
}
