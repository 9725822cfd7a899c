/*
 * Full-screen activity that only hosts HomeIMFragment. The starter passes no extras.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.ui.fragment.HomeIMFragment;

public class IMActivity extends FullScreenActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, IMActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);
        // The container id comes from another package's R class. replace drops whatever the
        // container held, and the fragment gets the tag "IMActivity".
        getSupportFragmentManager().beginTransaction()
                .replace(com.norlerio.shanrongzhilian.R.id.v_container, new HomeIMFragment(), "IMActivity").commit();
    }
}
