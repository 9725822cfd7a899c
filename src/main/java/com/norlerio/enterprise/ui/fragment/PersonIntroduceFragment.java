/*
 * Shows a fixed introduction layout, with no data loading or listeners.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseFragment;

public class PersonIntroduceFragment extends BaseFragment {

    /**
     * Takes no arguments and sets none, so every instance renders the same content.
     */
    public static PersonIntroduceFragment newInstance() {
        return new PersonIntroduceFragment();
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_person_introduce);
    }
}
