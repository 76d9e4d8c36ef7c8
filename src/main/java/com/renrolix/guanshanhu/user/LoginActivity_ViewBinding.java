package com.renrolix.guanshanhu.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.base.FormActivity_ViewBinding;

/**
 * Butter Knife binding for LoginActivity: the constructor runs the base binding, then looks up
 * et_mobile and et_password in the given view (the window's decor view by default) and assigns
 * them to the activity. unbind clears both fields, then the base binding, and throws
 * IllegalStateException on a second call.
 */
public class LoginActivity_ViewBinding extends FormActivity_ViewBinding {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etPassword = null;

    super.unbind();
  }
}
