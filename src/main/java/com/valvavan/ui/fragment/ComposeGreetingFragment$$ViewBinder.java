/*
 * Binds the compose-greeting fragment's twelve view fields to views found in a layout source, and
 * returns an Unbinder that later nulls those same fields. bind looks up each id through the Finder
 * as a required view, casts it to the field's declared type and assigns it to the target. The
 * Unbinder keeps the target until unbind is called, which may happen only once. The quoted field
 * names are the descriptions the Finder uses when a view is missing or has the wrong type.
 */
package com.valvavan.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvavan.R;

public class ComposeGreetingFragment$$ViewBinder<T extends ComposeGreetingFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only if every lookup succeeds;
    // a missing view throws out of bind first.
    Unbinder unbinder = createUnbinder(target);
    View view;
    // Each pair of lines follows one pattern: findRequiredView fails when the id is absent from
    // the source, and castView fails when the view is not the field's type, for example a
    // non-Toolbar under R.id.toolbar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.selectedET, "field 'selectedET'");
    target.selectedET = (EditText) finder.castView(view, R.id.selectedET, "field 'selectedET'");
    view = finder.findRequiredView(source, R.id.ownET, "field 'ownET'");
    target.ownET = (EditText) finder.castView(view, R.id.ownET, "field 'ownET'");
    view = finder.findRequiredView(source, R.id.selectedCard, "field 'selectedCard'");
    target.selectedCard = (ImageView) finder.castView(view, R.id.selectedCard, "field 'selectedCard'");
    view = finder.findRequiredView(source, R.id.addPhotoLbl, "field 'addPhotoLbl'");
    target.addPhotoLbl = (TextView) finder.castView(view, R.id.addPhotoLbl, "field 'addPhotoLbl'");
    view = finder.findRequiredView(source, R.id.closeBtn, "field 'closeBtn'");
    target.closeBtn = (ImageView) finder.castView(view, R.id.closeBtn, "field 'closeBtn'");
    view = finder.findRequiredView(source, R.id.signCloseBtn, "field 'signCloseBtn'");
    target.signCloseBtn = (ImageView) finder.castView(view, R.id.signCloseBtn, "field 'signCloseBtn'");
    view = finder.findRequiredView(source, R.id.addSignLbl, "field 'addSignLbl'");
    target.addSignLbl = (TextView) finder.castView(view, R.id.addSignLbl, "field 'addSignLbl'");
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = (ImageView) finder.castView(view, R.id.signature, "field 'signature'");
    view = finder.findRequiredView(source, R.id.userPhoto, "field 'userPhoto'");
    target.userPhoto = (ImageView) finder.castView(view, R.id.userPhoto, "field 'userPhoto'");
    view = finder.findRequiredView(source, R.id.createBtn, "field 'createBtn'");
    target.createBtn = (Button) finder.castView(view, R.id.createBtn, "field 'createBtn'");
    view = finder.findRequiredView(source, R.id.nameET, "field 'nameET'");
    target.nameET = (EditText) finder.castView(view, R.id.nameET, "field 'nameET'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return an unbinder that clears more fields.
   */
  protected ComposeGreetingUnbinder<T> createUnbinder(T target) {
    return new ComposeGreetingUnbinder<>(target);
  }

  /**
   * Holds the fragment only between bind and unbind; unbind clears the fields and then drops the
   * reference.
   */
  protected static class ComposeGreetingUnbinder<T extends ComposeGreetingFragment> implements Unbinder {
    private T target;

    protected ComposeGreetingUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls exactly the twelve fields that bind assigned, so the fragment no longer holds views
     * from the discarded layout.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.selectedET = null;
      target.ownET = null;
      target.selectedCard = null;
      target.addPhotoLbl = null;
      target.closeBtn = null;
      target.signCloseBtn = null;
      target.addSignLbl = null;
      target.signature = null;
      target.userPhoto = null;
      target.createBtn = null;
      target.nameET = null;
    }
  }
}
