/*
 * Full-screen host for LiveShowDetailFragment. The fragment builds the extras from the id, and the
 * activity hands them back unchanged as its arguments.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.ui.fragment.LiveShowDetailFragment;

public class LiveShowDetailActivity extends FullScreenActivity {

    public static void startThis(Context context, String id) {
        startThis(context, false, id);
    }

    /**
     * This starter checks neither login nor an empty id. newTask adds FLAG_ACTIVITY_NEW_TASK,
     * which starts from non-activity contexts need.
     */
    public static void startThis(Context context, boolean newTask, String id) {
        // replaceExtras makes the fragment's bundle the intent's whole extra set.
        Intent intent = new Intent(context, LiveShowDetailActivity.class)
                .replaceExtras(LiveShowDetailFragment.createBundle(id));
        if (newTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        LiveShowDetailFragment fragment = new LiveShowDetailFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(com.norlerio.shanrongzhilian.R.id.v_container, fragment).commit();
    }

}
