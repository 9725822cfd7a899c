/*
 * Ties listeners to a LifecycleOwner so they are removed when it is destroyed. runOnDestroy adds a
 * one-shot observer that runs a cleanup on ON_DESTROY, and the public helpers use it to drop
 * LiveData observers or a TextWatcher.
 */
package com.norlerio.enterprise.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.norlerio.android.framework.Acceptor;

import java.util.Arrays;

public class LifecycleUtils {

    /**
     * Removes the owner's observers from the live data when the owner is destroyed.
     */
    public static void clearLiveDataOnDestroy(LifecycleOwner owner, LiveData<?> liveData) {
        // removeObservers(owner) drops only the observers registered with this owner.
        runOnDestroy(owner, () -> liveData.removeObservers(owner));
    }

    /**
     * Limits the text to maxCount characters and hands the text to onChanged after each change,
     * until the owner is destroyed.
     */
    public static void watchTextView(LifecycleOwner owner, TextView textView, int maxCount, Acceptor<Editable> onChanged) {
        // The length filter is appended to a copy of the current filters, so earlier filters stay.
        // Calling this twice stacks two length filters, and the smaller limit wins.
        InputFilter[] filters = Arrays.copyOf(textView.getFilters(), textView.getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter.LengthFilter(maxCount);
        textView.setFilters(filters);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including text set in code.
                onChanged.accept(s);
            }
        };
        textView.addTextChangedListener(watcher);
        runOnDestroy(owner, () -> textView.removeTextChangedListener(watcher));
    }

    private static void runOnDestroy(LifecycleOwner owner, Runnable runnable) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself before the cleanup, so the cleanup runs once.
                    source.getLifecycle().removeObserver(this);
                    runnable.run();
                }
            }
        });
    }
}
