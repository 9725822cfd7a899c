/*
 * Picker for how often an affair repeats. The caller's previous choice preselects a radio button,
 * and each later selection change maps the checked button to a localized label such as daily or
 * yearly. Complete returns that label as "repeat" and the checked button id as "index" with
 * RESULT_OK, then closes.
 */
package com.norlerio.enterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.ui.view.RadioGroup;
import com.norlerio.enterprise.ui.view.TitleBar;

public class AffairRepeatModeActivity extends BaseActivity {
    private TitleBar titleBar;
    private RadioGroup radioGroup;
    private static final String INDEX = "index";
    /**
     * Label for the chosen option. Only the change listener writes it, and it is returned as the
     * "repeat" extra.
     */
    private String repeatMode;

    /**
     * checkedRadioId is the radio button id to preselect, usually the "index" returned by a previous
     * result.
     */
    public static void startThisForResult(Activity context, int requestCode, int checkedRadioId) {
        Intent intent = new Intent(context, AffairRepeatModeActivity.class);
        intent.putExtra(INDEX, checkedRadioId);
        context.startActivityForResult(intent, requestCode);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_mode);
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        radioGroup = findViewById(R.id.radio_group);
        // Falls back to rb_never when the Intent carries no index extra.
        radioGroup.check(getIntent().getIntExtra(INDEX, R.id.rb_never));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each known button id maps to one string resource. Ids outside these cases leave
                // repeatMode unchanged.
                switch (checkedId) {
                    case R.id.rb_never:
                        repeatMode = getResources().getString(R.string.never);
                        break;
                    case R.id.rb_day:
                        repeatMode = getResources().getString(R.string.every_day);
                        break;
                    case R.id.rb_week:
                        repeatMode = getResources().getString(R.string.every_week);
                        break;
                    case R.id.rb_month:
                        repeatMode = getResources().getString(R.string.every_month);
                        break;
                    case R.id.rb_year:
                        repeatMode = getResources().getString(R.string.every_year);
                        break;
                }
            }
        });
        findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("repeat", repeatMode);
                // The returned index is a raw view id meant to be passed back into
                // startThisForResult to restore the selection.
                intent.putExtra(INDEX, radioGroup.getCheckedRadioButtonId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

}
