/*
 * Full-screen host for a PagerSnapListFragment. The fragment is built from a model id and a
 * starting position, both read from the intent. The model id is kept in a field and saved in the
 * instance state under the same key as the intent extra. When the intent lacks it, onCreate
 * restores it from there. onNewIntent updates only that field.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.ui.fragment.normallist.PagerSnapListFragment;

public class NormalListDetailDarkActivity extends FullScreenActivity {
    private static final String INTENT_MODEL_ID = "INTENT_MODEL_ID";
    private static final String INTENT_SELECTED_POSITION = "INTENT_SELECTED_POSITION";
    private String model_id;

    private static final String TAG = "NormalListDetailDarkActivity";

    /**
     * Starts at position 0.
     */
    public static void startThis(Context context, String modelId) {
        startThis(context, modelId, 0);
    }

    public static void startThis(Context context, String modelId, int selectedPosition) {
        context.startActivity(new Intent(context, NormalListDetailDarkActivity.class)
                .putExtra(INTENT_MODEL_ID, modelId)
                .putExtra(INTENT_SELECTED_POSITION, selectedPosition)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved value is used only when the intent has no model id and a saved bundle exists.
        // Otherwise the intent value wins, even if it is null.
        if (!getIntent().hasExtra(INTENT_MODEL_ID) && savedInstanceState != null) {
            model_id = savedInstanceState.getString(INTENT_MODEL_ID);
        } else model_id = getIntent().getStringExtra(INTENT_MODEL_ID);
        setContentView(R.layout.activity_normal_list_detail_dark);
        // replace means a recreated activity swaps in a new fragment under the TAG rather than
        // stacking a second one. The position comes from the intent and defaults to 0.
        getSupportFragmentManager().beginTransaction()
                .replace(com.norlerio.shanrongzhilian.R.id.v_container, PagerSnapListFragment.newInstance(model_id, getIntent().getIntExtra(INTENT_SELECTED_POSITION, 0)).setShowGoBackButton(true), TAG)
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The field changes only when the new intent carries a model id. The displayed fragment is
        // not touched here.
        if (intent.hasExtra(INTENT_MODEL_ID)) model_id = intent.getStringExtra(INTENT_MODEL_ID);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the intent extra's key, which is the key onCreate reads back from the saved
        // bundle.
        outState.putString(INTENT_MODEL_ID, model_id);
        super.onSaveInstanceState(outState);
    }

}
