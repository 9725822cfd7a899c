/*
 * Personal-information screen behind a login check. A TabLayout is linked to a ViewPager whose
 * adapter holds one tab, 基本信息, showing an EditPersonDataFragment.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.ui.fragment.EditPersonDataFragment;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.calendarview.FragmentAdapter;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonDataActivity extends BaseActivity {
    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, PersonDataActivity.class));
    }

    // views

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TitleBar titleBar;

    // Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        initView();
    }

    // init

    private void initView() {
        titleBar=findViewById(R.id.v_title);
        titleBar.showBackButton();

        tabLayout=(TabLayout)findViewById(R.id.tabLayout);
        viewPager=findViewById(R.id.viewPager);
        // FragmentAdapter takes titles and fragments in two separate reset calls. Here each list
        // has one entry, at index 0.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.reset(new String[]{"基本信息"});
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(EditPersonDataFragment.newInstance());
        fragmentAdapter.reset(fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Called after setAdapter so that TabLayout builds its tabs from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
