/*
 * Hosts ActivityDetailFragment in a full-screen activity. startThis packs the activity id into the
 * intent extras through the fragment's createBundle. onCreate hands those same extras to the
 * fragment as its arguments, so the fragment reads the id directly.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.ui.fragment.ActivityDetailFragment;

public class ActivityDetailActivity extends FullScreenActivity {

    public static void startThis(Context context, String id) {
        startThis(context, false, id);
    }
    public static void startThis(Context context,boolean isSignUp, String id) {
            Intent intent = new Intent(context, ActivityDetailActivity.class)
                    .replaceExtras(ActivityDetailFragment.createBundle(id));
            // FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that is not an activity.
            // setFlags replaces any flags already on the intent.
            if (isSignUp) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        ActivityDetailFragment fragment = new ActivityDetailFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(com.norlerio.shanrongzhilian.R.id.v_container, fragment).commit();
    }
}
