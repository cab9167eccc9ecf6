/*
 * Binds the greeting-images fragment's five view fields from a layout source and returns an
 * Unbinder that nulls them again. Each id is looked up as a required view and cast to the field's
 * type, so a missing or wrongly typed view makes bind throw. The returned Unbinder may be used
 * once.
 */
package com.valvavan.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvavan.R;

public class GreetingImagesFragment$$ViewBinder<T extends GreetingImagesFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups, but returned only if all five succeed.
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.greetingImagesView, "field 'greetingImagesView'");
    target.greetingImagesView = (RecyclerView) finder.castView(view, R.id.greetingImagesView, "field 'greetingImagesView'");
    view = finder.findRequiredView(source, R.id.messageView, "field 'messageView'");
    target.messageView = (TextView) finder.castView(view, R.id.messageView, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.addButton, "field 'addButton'");
    target.addButton = (FloatingActionButton) finder.castView(view, R.id.addButton, "field 'addButton'");
    view = finder.findRequiredView(source, R.id.progressBar2, "field 'progressBar2'");
    target.progressBar2 = (ProgressBar) finder.castView(view, R.id.progressBar2, "field 'progressBar2'");
    return unbinder;
  }

  protected GreetingImagesUnbinder<T> createUnbinder(T target) {
    return new GreetingImagesUnbinder<>(target);
  }

  /**
   * Holds the target until unbind. A second unbind throws, because the first sets target to null.
   */
  protected static class GreetingImagesUnbinder<T extends GreetingImagesFragment> implements Unbinder {
    private T target;

    protected GreetingImagesUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears exactly the five fields bind assigned, releasing the fragment's hold on the old
     * layout's views.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.greetingImagesView = null;
      target.messageView = null;
      target.addButton = null;
      target.progressBar2 = null;
    }
  }
}
