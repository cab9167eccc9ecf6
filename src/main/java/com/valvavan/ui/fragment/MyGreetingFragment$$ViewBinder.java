/*
 * Binds a MyGreetingFragment's fourteen view fields to views found by id in a source view, and
 * returns an Unbinder that later nulls those same fields. bind asks the Finder for each required
 * view, casts it to the field's declared type and assigns it on the target. The returned unbinder
 * holds the target until unbind clears it, so the order is bind first, then unbind at most once
 * per unbinder.
 */
package com.valvavan.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvavan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyGreetingFragment$$ViewBinder<T extends MyGreetingFragment> implements ViewBinder<T> {
  /**
   * The unbinder is created before any lookup. findRequiredView fails instead of returning null
   * when an id is absent, so a layout missing one of these ids stops binding partway, with the
   * earlier fields already set and no unbinder returned.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    Object view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView((View) view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (ImageView) finder.castView((View) view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = (ImageView) finder.castView((View) view, R.id.signature, "field 'signature'");
    view = finder.findRequiredView(source, R.id.userPhoto, "field 'userPhoto'");
    target.userPhoto = (CircleImageView) finder.castView((View) view, R.id.userPhoto, "field 'userPhoto'");
    // The layout id here is message but the target field is messageTV. The quoted text only names
    // the field in error messages, so it follows the field name, not the id.
    view = finder.findRequiredView(source, R.id.message, "field 'messageTV'");
    target.messageTV = (TextView) finder.castView((View) view, R.id.message, "field 'messageTV'");
    view = finder.findRequiredView(source, R.id.addressTv, "field 'addressTv'");
    target.addressTv = (TextView) finder.castView((View) view, R.id.addressTv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.saveUploadBtn, "field 'saveUploadBtn'");
    target.saveUploadBtn = (Button) finder.castView((View) view, R.id.saveUploadBtn, "field 'saveUploadBtn'");
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'");
    target.cancelBtn = (Button) finder.castView((View) view, R.id.cancelBtn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.imageLayout, "field 'imageLayout'");
    target.imageLayout = (RelativeLayout) finder.castView((View) view, R.id.imageLayout, "field 'imageLayout'");
    view = finder.findRequiredView(source, R.id.personalityImage, "field 'personalityImage'");
    target.personalityImage = (ImageView) finder.castView((View) view, R.id.personalityImage, "field 'personalityImage'");
    view = finder.findRequiredView(source, R.id.footerImage, "field 'footerImage'");
    target.footerImage = (ImageView) finder.castView((View) view, R.id.footerImage, "field 'footerImage'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView((View) view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.buttonLay, "field 'buttonLay'");
    target.buttonLay = (LinearLayout) finder.castView((View) view, R.id.buttonLay, "field 'buttonLay'");
    view = finder.findRequiredView(source, R.id.toolbarLay, "field 'toolbarLay'");
    target.toolbarLay = (LinearLayout) finder.castView((View) view, R.id.toolbarLay, "field 'toolbarLay'");
    return unbinder;
  }

  /**
   * This is an overridable hook, so a subclass binder can return its own unbinder type while
   * reusing bind unchanged.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  /**
   * Keeps the bound target so unbind can clear it later. Dropping the target afterwards marks the
   * bindings as cleared.
   */
  protected static class FragmentUnbinder<T extends MyGreetingFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * This must null exactly the fields that bind assigns. Adding a binding above needs a matching
     * line here, or the view stays referenced after unbind.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.imageView = null;
      target.signature = null;
      target.userPhoto = null;
      target.messageTV = null;
      target.addressTv = null;
      target.saveUploadBtn = null;
      target.cancelBtn = null;
      target.imageLayout = null;
      target.personalityImage = null;
      target.footerImage = null;
      target.nameTv = null;
      target.buttonLay = null;
      target.toolbarLay = null;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Clearing the reference releases the fragment from this unbinder and arms the
      // already-cleared check for any later call.
      target = null;
    }
  }
}
