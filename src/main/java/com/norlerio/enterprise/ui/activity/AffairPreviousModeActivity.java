/*
 * Picker for when to be reminded before an affair. The caller's previous choice preselects a radio
 * button, and each later selection change maps the checked button to a localized label. Complete
 * returns that label as "notice" and the checked button id as "index" with RESULT_OK, then closes.
 * The caller can pass the returned id back through startThisForResult to restore the same
 * selection next time.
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

public class AffairPreviousModeActivity extends BaseActivity {

    private TitleBar titleBar;
    private RadioGroup radioGroup;
    private static final String INDEX = "index";
    /**
     * Label for the chosen option. Only the change listener writes it, and it is returned as the
     * "notice" extra.
     */
    private String noticeMode;

    /**
     * checkedRadioId is the id of the radio button to preselect, not a position. The caller usually passes
     * back the "index" from the previous result.
     */
    public static void startThisForResult(Activity context, int requestCode, int checkedRadioId) {
        Intent intent = new Intent(context, AffairPreviousModeActivity.class);
        intent.putExtra(INDEX, checkedRadioId);

        context.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_mode);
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
                // noticeMode unchanged.
                switch (checkedId) {
                    case R.id.rb_never:
                        noticeMode = getResources().getString(R.string.never);
                        break;
                    case R.id.rb_start:
                        noticeMode = getResources().getString(R.string.notice_start);
                        break;
                    case R.id.rb_five_minutes:
                        noticeMode = getResources().getString(R.string.notice_five_minutes);
                        break;
                    case R.id.rb_fifteen_minutes:
                        noticeMode = getResources().getString(R.string.notice_fifteen_minutes);
                        break;
                    case R.id.rb_thirty_minutes:
                        noticeMode = getResources().getString(R.string.notice_thirty_minutes);
                        break;
                    case R.id.rb_one_hour:
                        noticeMode = getResources().getString(R.string.notice_one_hour);
                        break;
                    case R.id.rb_one_day:
                        noticeMode = getResources().getString(R.string.notice_one_day);
                        break;
                }
            }
        });
        findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("notice", noticeMode);
                // The returned index is a raw view id rather than a position, so it is only
                // meaningful for this layout's buttons.
                intent.putExtra(INDEX, radioGroup.getCheckedRadioButtonId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
