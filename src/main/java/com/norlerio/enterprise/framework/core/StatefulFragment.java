/*
 * Fragment base that owns a Parcelable state object. onCreateState creates it when the fragment is
 * constructed. onSaveInstanceState saves it under a key built from the state's class, and onCreate
 * replaces it with the saved copy.
 */
package com.norlerio.enterprise.framework.core;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class StatefulFragment<T extends Parcelable> extends BaseFragment {

    public T state;
    private final String KEY;

    public StatefulFragment() {
        super();
        this.state = onCreateState();
        // onCreateState must not return null, because the key comes from the state's class: a
        // state class named FormState gives "FormState#state".
        this.KEY = this.state.getClass().getSimpleName() + "#state";
    }

    protected abstract T onCreateState();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null && savedInstanceState.containsKey(this.KEY)) {
            Log.i(StatefulFragment.class.getSimpleName(), "restoreState:" + savedInstanceState.toString());
            // If reading the saved value fails, the exception is printed and the state created in
            // the constructor is kept.
            try {
                this.state = (T) savedInstanceState.getParcelable(this.KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(this.KEY, this.state);
    }
}
