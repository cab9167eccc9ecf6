/*
 * Fills the four view fields of a GreetingTextFragment by looking each id up in the given source
 * through the Finder and casting it to the field's type, then returns an unbinder that later nulls
 * those same fields. The binder and its FragmentUnbinder share only the target reference, which
 * the unbinder drops after clearing so that a second unbind fails.
 */
package com.valvavan.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvavan.R;

public class GreetingTextFragment$$ViewBinder<T extends GreetingTextFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    // The layout id greetingImagesView is what fills the field greetingTextView.
    target.greetingTextView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.greetingImagesView, "field 'greetingTextView'"), R.id.greetingImagesView, "field 'greetingTextView'");
    target.messageView = (TextView) finder.castView(finder.findRequiredView(source, R.id.messageView, "field 'messageView'"), R.id.messageView, "field 'messageView'");
    target.progressBar2 = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.progressBar2, "field 'progressBar2'"), R.id.progressBar2, "field 'progressBar2'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends GreetingTextFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.toolbar = null;
      target.greetingTextView = null;
      target.messageView = null;
      target.progressBar2 = null;
    }

    @Override
    public final void unbind() {
      // A cleared target marks the unbinder as used, so calling unbind twice throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }
  }
}
