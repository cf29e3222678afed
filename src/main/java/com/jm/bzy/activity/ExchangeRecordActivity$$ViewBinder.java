/*
 * Binds ExchangeRecordActivity's swipe-refresh layout and recycler view to its fields, and clears
 * them again on unbind.
 */
package com.jm.bzy.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jm.bzy.R;

public class ExchangeRecordActivity$$ViewBinder<T extends ExchangeRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view by id in source and casts it into the target's field; findRequiredView
   * fails at once if the layout lacks either id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipe_refresh'");
    target.swipe_refresh = finder.castView(view, R.id.swipe_refresh, "field 'swipe_refresh'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
  }

  /**
   * Nulls both fields so the target stops holding its views.
   */
  @Override public void unbind(T target) {
    target.swipe_refresh = null;
    target.recycler_view = null;
  }
}
