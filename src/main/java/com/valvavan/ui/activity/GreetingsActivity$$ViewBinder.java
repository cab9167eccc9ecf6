/*
 * Binds the six views of GreetingsActivity's layout to its fields, and returns an Unbinder that
 * later clears them again. bind looks up each view by id in the given source and casts it to the
 * field's type. The returned ActivityUnbinder keeps the target until unbind is called, then nulls
 * the same six fields.
 */
package com.valvavan.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GreetingsActivity$$ViewBinder<T extends com.valvavan.ui.activity.GreetingsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, com.valvavan.R.id.toolbar, "field 'toolbars'");
    target.toolbars = finder.castView(view, com.valvavan.R.id.toolbar, "field 'toolbars'");
    view = finder.findRequiredView(source, com.valvavan.R.id.imageLayout, "field 'imageLayout'");
    target.imageLayout = finder.castView(view, com.valvavan.R.id.imageLayout, "field 'imageLayout'");
    view = finder.findRequiredView(source, com.valvavan.R.id.greetingImage, "field 'imageView'");
    target.imageView = finder.castView(view, com.valvavan.R.id.greetingImage, "field 'imageView'");
    view = finder.findRequiredView(source, com.valvavan.R.id.imageTitle, "field 'imageTitle'");
    target.imageTitle = finder.castView(view, com.valvavan.R.id.imageTitle, "field 'imageTitle'");
    view = finder.findRequiredView(source, com.valvavan.R.id.messageView, "field 'messageView'");
    target.messageView = finder.castView(view, com.valvavan.R.id.messageView, "field 'messageView'");
    view = finder.findRequiredView(source, com.valvavan.R.id.sendWishes, "field 'sendWishes'");
    target.sendWishes = finder.castView(view, com.valvavan.R.id.sendWishes, "field 'sendWishes'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own ActivityUnbinder that releases more fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.valvavan.ui.activity.GreetingsActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works once: the first call nulls the target's view fields and then drops the target, so a
     * second call throws IllegalStateException.
     */
    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.toolbars = null;
      target.imageLayout = null;
      target.imageView = null;
      target.imageTitle = null;
      target.messageView = null;
      target.sendWishes = null;
    }
  }
}
