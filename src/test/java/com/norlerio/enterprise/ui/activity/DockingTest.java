package com.norlerio.enterprise.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.EnquiryDetail;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D: needs, enquiries, financing, declarations and achievements, and their docking. */
@RunWith(RobolectricTestRunner.class)
public class DockingTest {

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.logIn("13800000001");
    }

    private static FinancingActivity financing(String id) {
        TestHost.next();
        FinancingActivity.startThis(RuntimeEnvironment.getApplication(), true, id);
        FinancingActivity screen = (FinancingActivity) TestHost.next();
        TestHost.runUntil(() -> ((TextView) screen.findViewById(R.id.v_commentBottomBar)).getText().length() > 0);
        return screen;
    }

    @Test
    public void d10_financingPaywallOpensOpenMember() {
        FinancingActivity screen = financing("1191");
        screen.findViewById(R.id.v_commentBottomBar).performClick();
        Activity[] next = new Activity[1];
        TestHost.runUntil(() -> (next[0] = TestHost.next()) != null);
        assertTrue(String.valueOf(next[0]), next[0] instanceof OpenMemberActivity);
    }

    @Test
    public void d10_paidBranchSubmitsAndButtonTurnsApplied() {
        FinancingActivity screen = financing("1191");
        // The paid branch, taken by the test: pay stays unpaid here, so the app never takes it itself.
        ResponseBase<EnquiryDetail> detail = (ResponseBase<EnquiryDetail>) TestHost.await(API.create(Init.class).financingDetail("119", UserHelper.getUserId(), "1191"));
        FinancingAddInformationActivity.startThis(screen, detail.getData());
        Activity fill = TestHost.next();
        ((TextView) fill.findViewById(R.id.tv_content)).setText("希望对接贵方的融资产品");
        fill.findViewById(R.id.tv_submit).performClick();
        TestHost.runUntil(fill::isFinishing);
        assertEquals("提交成功", TestHost.toast());
        TestHost.runUntil(() -> "已申请对接".contentEquals(((TextView) screen.findViewById(R.id.v_commentBottomBar)).getText()));
        assertEquals("已申请对接", ((TextView) screen.findViewById(R.id.v_commentBottomBar)).getText().toString());
    }
}
