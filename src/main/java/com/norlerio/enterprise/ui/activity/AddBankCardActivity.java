/*
 * Screen for binding a bank card. As the user types the card number, spaces are stripped and the
 * number must have 15 to 19 digits and a correct Luhn check digit; only then is it sent to the
 * server to look up its bank and type. The lookup result is kept in bankCard. It decides which
 * extra rows are shown and whether validity and check code are required on submit. Submit checks
 * the fields in a fixed order and sends them through addBankCard. On success it notifies listeners
 * through EventBus and through the optional one-shot onNewCardAdded callback, then closes.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.norlerio.android.framework.Acceptor;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnMyBankListItemChangedEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.BankCard;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.ui.view.ContentWithSpaceEditText;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

public class AddBankCardActivity extends AppCompatActivity {

    /**
     * Callback that receives the id of a newly added card. It is held statically because it is
     * handed over across an Activity launch rather than through the Intent. It fires at most once
     * and is then cleared; onDestroy also clears it, so a later launch does not reuse it.
     */
    static Acceptor<String> onNewCardAdded;

    public static void startThis(Context context) {
        // Passing null clears any callback left over from an earlier launch.
        startThis(context, null);
    }

    public static void startThis(Context context, Acceptor<String> onNewCardAdded) {
        AddBankCardActivity.onNewCardAdded = onNewCardAdded;
        context.startActivity(new Intent(context, AddBankCardActivity.class));
    }

    private TitleBar v_titleBar;
    private ContentWithSpaceEditText mTvCardNo;
    private ContentWithSpaceEditText mTvAccountNo;
    private ContentWithSpaceEditText mTvPhone;
    private EditText tv_name;
    private EditText tv_validity;
    private EditText tv_check_code;
    private LinearLayout ll_bank_msg;
    private ImageView iv_banklogo;
    private TextView tv_bankdata;



    /**
     * Result of the latest successful card lookup. It stays null until a lookup succeeds, and on
     * submit it decides whether validity and check code are required.
     */
    private BankCard bankCard;
    private NetData<BankCard> bankCardNetData = new NetData<BankCard>() {
        @Override
        protected Call<ResponseBase<BankCard>> onRequestCreate() {
            // Reads the account field when the request is made, so each request() looks up
            // whatever number is typed at that moment, passed through trimAll.
            return API.create(Order.class).getBankCardData(UserHelper.getUserId(), StringUtils.trimAll(mTvAccountNo.getText().toString()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        initViews();
        initData();
    }

    private void initViews() {
        v_titleBar = findViewById(R.id.v_title);
        v_titleBar.showBackButton();
        mTvAccountNo = findViewById(R.id.tv_account_no);
        mTvCardNo = findViewById(R.id.tv_card_no);
        mTvPhone = findViewById(R.id.tv_phone);
        tv_name= findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        tv_validity = findViewById(R.id.tv_validity);
        tv_check_code =findViewById(R.id.tv_check_code);
        ll_bank_msg = findViewById(R.id.ll_bank_msg);
        iv_banklogo = findViewById(R.id.iv_banklogo);
        tv_bankdata = findViewById(R.id.tv_bankdata);


        // Every edit re-runs onCheckCard, so a lookup is fired each time the typed number passes
        // the local check.
        mTvAccountNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onCheckCard();
            }
        });

        // The iv_tip icon opens a dialog whose cancel button is hidden and whose confirm button
        // only dismisses it.
        findViewById(R.id.iv_tip).setOnClickListener(new NoDoubleClickListener(view -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(view.getContext(), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            });
            confirmDialog.setMessage("银行卡校验码是信用卡在进行网络或电话交易时的一个安全代码，通常是指卡片背面签名栏末尾的三位数字");
            confirmDialog.hiddenCancelButton();

            confirmDialog.show();
        }));

    }


    private void initData() {
        // Runs for each successful lookup. It keeps the card for submit validation, shows the bank
        // panel with the logo and bank name, and picks the visible rows by bank type.
        bankCardNetData.observe(this, new NetData.OnDataCallback<BankCard>() {
            @Override
            public void accept(BankCard bankCard) {

                AddBankCardActivity.this.bankCard=bankCard;
                ll_bank_msg.setVisibility(View.VISIBLE);
                Glide.with(AddBankCardActivity.this)
                        .load(bankCard.getBank_logo())
                        .into((ImageView) findViewById(R.id.iv_banklogo));
                //01	信用卡
                if (!StringUtils.isEmpty(bankCard.getBank_type())){
                    // Type "01" shows both the phone row and the credit-card row. Type "02" shows
                    // the phone row and hides the credit-card row. Any other type leaves
                    // visibility as it was, while the panel itself is still shown.
                    if (bankCard.getBank_type().equals("01")){
                        tv_bankdata.setText(bankCard.getBank_name()+"   信用卡");
                        findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_credit_card).setVisibility(View.VISIBLE);
                    }
                    //02	储蓄卡
                    else if (bankCard.getBank_type().equals("02")){
                        tv_bankdata.setText(bankCard.getBank_name()+"   储蓄卡");
                        findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_credit_card).setVisibility(View.GONE);
                    }
                }

            }
        });


        // Required fields are checked in this order: name, mTvCardNo, account number, phone. The
        // first empty one stops submission with a toast.
        findViewById(R.id.tv_submit).setOnClickListener(new NoDoubleClickListener(view -> {

            if (StringUtils.isEmpty(tv_name.getText().toString())){
                CustomToast.showShort("请输入持卡人姓名");
                return;
            }else if (StringUtils.isEmpty(mTvCardNo.getText().toString())){
                CustomToast.showShort("请输入身份证号");
                return;
            }else if (StringUtils.isEmpty(mTvAccountNo.getText().toString())){
                CustomToast.showShort("请输入卡号");
                return;
            }else if (StringUtils.isEmpty(mTvPhone.getText().toString())){
                CustomToast.showShort("请输入手机号");
                return;
            }

            // Validity and check code are required only when the last lookup reported type "01".
            // With no lookup result, or any other type, they are optional.
            if (bankCard != null && !StringUtils.isEmpty(bankCard.getBank_type())){
                //不是储蓄卡判断有效期和校验码
                if (bankCard.getBank_type().equals("01")){

                    if (StringUtils.isEmpty(tv_validity.getText().toString())){
                        CustomToast.showShort("请输入银行卡有效期");
                        return;
                    }else if (StringUtils.isEmpty(tv_check_code.getText().toString())){
                        CustomToast.showShort("请输入银行卡校验码");
                        return;
                    }


                }
            }
            // Validity and check code are always sent, as possibly empty strings after trimAll,
            // even when the card is not type "01".
            Order order = API.create(Order.class);
            order.addBankCard(UserHelper.getUserId(), StringUtils.trimAll(mTvAccountNo.getText().toString())
                    , StringUtils.trimAll(tv_name.getText().toString()), "01", StringUtils.trimAll(mTvCardNo.getText().toString())
                    , StringUtils.trimAll(mTvPhone.getText().toString())
                    , StringUtils.trimAll(tv_validity.getText().toString())
                    , StringUtils.trimAll(tv_check_code.getText().toString()))
                    .enqueue(new ResponseCallback<ResponseSimple>(view.getContext()) {
                        @Override
                        public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                            CustomToast.showShort("添加成功");
                            EventBus.post(new OnMyBankListItemChangedEvent());
                            // The callback gets the "paycard_id" entry from the response data and
                            // is then nulled, so it fires only once.
                            if (onNewCardAdded != null) {
                                onNewCardAdded.accept(response.body().getData().get("paycard_id"));
                                onNewCardAdded = null;
                            }
                            finish();
                        }

                        @Override
                        public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String error) {
                            CustomToast.showShort(error);
                        }
                    });
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static callback so it does not outlive this screen and carry over into the
        // next launch.
        onNewCardAdded = null;
    }


    /**
     * Hides the bank panel when the number is empty or fails the local check, and otherwise starts
     * a lookup. Only plain spaces are removed here; for example, "6222 0212 3456 789" becomes 15
     * digits before the check.
     */
    private void onCheckCard() {



        String mCard = mTvAccountNo.getText().toString().replace(" ","");



        if (TextUtils.isEmpty(mCard)) {
            ll_bank_msg.setVisibility(View.GONE);
            return;
        }


        boolean b = checkBankCard(mCard);
        if (!b) {
            ll_bank_msg.setVisibility(View.GONE);
            return;
        }



        bankCardNetData.request();
    }


    /**
     * Accepts only 15 to 19 characters whose last one equals the Luhn check digit computed from
     * the rest. Non-digit input makes getBankCardCheckCode return 'N', which never matches a
     * digit. For example, "79927398713" is rejected by the length rule even though its check digit
     * 3 is right.
     */
    public static boolean checkBankCard(String cardNum){

        boolean flag = false;

        if(cardNum.length()<15 || cardNum.length() > 19){

            flag = false;

        }else{

            String nonCheckCodeBankCard  = cardNum.substring(0, cardNum.length()-1);

            char checkCode = getBankCardCheckCode(nonCheckCodeBankCard);

            if(checkCode == 'N'){
                flag = false;
            }else{

                if(cardNum.charAt(cardNum.length()-1)==checkCode){

                    flag = true;

                }else{

                    flag = false;
                }

            }
        }

        return  flag;
    }

    /**
     * Computes the Luhn check digit for a digit string that does not yet include it. It returns
     * 'N' for null, blank or non-digit input.
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId){

        if(nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {

            return 'N'; //如果传的不是数据返回N
        }

        char[] chs = nonCheckCodeCardId.trim().toCharArray();

        int luhmSum = 0;

        // j counts positions from the right end, so the payload's rightmost digit is doubled. That
        // digit becomes the second from the right once the check digit is appended.
        for(int i = chs.length - 1,j = 0; i >= 0; i--,j++) {

            int k = chs[i] - '0';

            if(j % 2 == 0) { // Luhn: double every second digit, starting from the right

                k *= 2;

                // Adds the two digits of a doubled value, so 8 doubles to 16 and becomes 1 + 6 =
                // 7.
                k = k / 10 + k % 10;
            }

            luhmSum += k;

        }

        // Returns the digit that brings the total to a multiple of 10. For "7992739871" the sum is
        // 67, so the result is 10 - 7 = 3; a sum already ending in 0 gives '0'.
        return  (luhmSum % 10 == 0) ? '0' : (char)((10 - luhmSum % 10) + '0');

    }





}
