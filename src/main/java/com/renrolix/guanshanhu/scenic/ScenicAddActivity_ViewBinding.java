/*
 * Binds the two EditText fields of ScenicAddActivity from a view tree, after the FormActivity
 * bindings, and sets them to null again on unbind.
 */
package com.renrolix.guanshanhu.scenic;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.base.FormActivity_ViewBinding;

public class ScenicAddActivity_ViewBinding extends FormActivity_ViewBinding {
  private ScenicAddActivity target;

  @UiThread
  public ScenicAddActivity_ViewBinding(ScenicAddActivity target) {
    // Uses the window's decor view as the source, so the layout must already be inflated when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScenicAddActivity_ViewBinding(ScenicAddActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etItem1 = Utils.findRequiredViewAsType(source, R.id.et_item1, "field 'etItem1'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
  }

  @Override
  public void unbind() {
    ScenicAddActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etItem1 = null;
    target.etRemark = null;

    super.unbind();
  }
}
