/*
 * Replaces the plain content-view step with data binding, so subclasses reach their views and
 * variables through the typed binding.
 */
package com.lanbedex.citizenframeworklib.base;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Self-service screen whose layout is bound: {@link #binding} holds the binding of the layout
 * given by {@link #getLayoutID()}, with this activity as its lifecycle owner.
 *
 * @param <T> the binding class of the layout
 */
public abstract class BaseSelfServiceDataBindingActivity<T extends ViewDataBinding> extends BaseSelfServiceActivity {

    protected T binding;

    @Override
    protected void addContentView() {
        // Returns the binding and sets the content view in one step; super.addContentView is not
        // called, so the layout is inflated once.
        binding = DataBindingUtil.setContentView(this, getLayoutID());
        binding.setLifecycleOwner(this);
    }
}
