/*
 * Hosts a NormalListFragment that is declared in the layout and gives it a mode id and an optional
 * title taken from the intent. All startThis overloads funnel into the four-argument version. That
 * version adds the title extra only when the title is non-empty, so onCreate passes null when no
 * title was given.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.ui.fragment.normallist.NormalListFragment;
import com.norlerio.enterprise.utils.StringUtils;

public class NormalListActivity extends BaseActivity {

    private NormalListFragment normalListFragment;

    private static final String INTENT_TITLE = "title_string";
    private static final String INTENT_MODEL_ID = "mode_id";

    public static void startThis(Context context, String modeId) {
        startThis(context, false, modeId, null);
    }

    public static void startThis(Context context, String modeId, String title) {
        startThis(context, false, modeId, title);
    }

    public static void startThis(Context context, boolean requestNew, String modeId) {
        startThis(context, requestNew, modeId, null);
    }

    /**
     * For example, startThis(ctx, "7") becomes startThis(ctx, false, "7", null), which puts only
     * the mode extra and no new-task flag.
     */
    public static void startThis(Context context, boolean requestNew, String modeId, String title) {
        Intent intent = new Intent(context, NormalListActivity.class).putExtra(INTENT_MODEL_ID, modeId);
        if (requestNew) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!StringUtils.isEmpty(title)) intent.putExtra(INTENT_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_list);
        // The fragment comes from the inflated layout, so this lookup must come after
        // setContentView.
        normalListFragment = (NormalListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_normalList);
        normalListFragment.initModeId(getIntent().getStringExtra(INTENT_MODEL_ID), getIntent().hasExtra(INTENT_TITLE) ? getIntent().getStringExtra(INTENT_TITLE) : null);
    }
}
