/*
 * Shows one card and runs its redemption. onClick checks the email, then the stored coin figure
 * against the card's cost, saves the email and country, and asks for confirmation. Confirming
 * calls ExchangeCardTask, which answers through onSuccess or onError. The insufficient-balance
 * dialog answers through onConfirm and onCancel, and onConfirm closes the screen like a redemption
 * does.
 */
package com.elvaro.giftbox.reward;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.common.AppConstants;
import com.elvaro.giftbox.dialog.EmailVerifyDialog;
import com.elvaro.giftbox.reward.bean.BalanceResponse;
import com.elvaro.giftbox.reward.db.CountryManage;
import com.elvaro.giftbox.reward.manager.RewardManager;
import com.elvaro.giftbox.reward.util.BalanceInsufficientDialog;
import com.elvaro.giftbox.reward.util.CoinConvertDialog;
import com.elvaro.giftbox.reward.util.ExchangeCardTask;
import com.elvaro.giftbox.reward.util.RewardDetailPrefs;
import com.elvaro.giftbox.utils.BalanceStore;
import com.elvaro.giftbox.utils.ImageLoader;
import com.elvaro.giftbox.utils.SpUtils;
import com.elvaro.giftbox.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One gift card (the extras RewardListFragment sends) and its redemption: the user's email and
 * country, a confirmation, then exchangeCard. The coins last loaded (SpUtils.getLastCoins, which the
 * list loads before it opens this screen) decide whether the card is affordable. After a
 * redemption, or when the user goes to earn coins, the result is AppConstants.RESULT_CODE_REFRESH.
 */
public class RewardDetailActivity extends BaseActivity implements View.OnClickListener,
        BalanceInsufficientDialog.BalanceInsufficientListener, ExchangeCardTask.ExchangeResultListener {

    /**
     * The coins the card costs, from the reward_coin extra; 0 if the extra is absent.
     */
    private int coin;
    /**
     * Read under the key spelled "rewrad_card_id", which a sender must use exactly; 0 if absent.
     */
    private int cardId;
    /**
     * The card's value as display text, shown here and handed unchanged to the confirmation
     * dialog.
     */
    private String price;
    private EditText emailEdit;
    private Spinner countrySpinner;
    /**
     * Maps each country name to the value that setCountry saves; null if CountryManage returns
     * null.
     */
    private HashMap<String, String> countries;
    /**
     * The sorted keys of countries. Spinner positions index this list, and so does the saved
     * country index.
     */
    private List<String> countryNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detail);
        Intent intent = getIntent();
        coin = intent.getIntExtra("reward_coin", 0);
        cardId = intent.getIntExtra("rewrad_card_id", 0);
        price = intent.getStringExtra("reward_price");
        setTitle(intent.getStringExtra("reward_title"));
        ((TextView) findViewById(R.id.detail_title)).setText(intent.getStringExtra("reward_title"));
        ((TextView) findViewById(R.id.detail_price)).setText(price);
        ((TextView) findViewById(R.id.detail_coin)).setText(getString(R.string.reward_card_coins, coin));
        ((TextView) findViewById(R.id.detail_description)).setText(intent.getStringExtra("reward_description"));
        ((TextView) findViewById(R.id.detail_desc)).setText(intent.getStringExtra("reward_card_detail_desc"));
        String banner = intent.getStringExtra("reward_banner");
        if (!TextUtils.isEmpty(banner)) {
            ImageLoader.loadImage(this, (ImageView) findViewById(R.id.detail_banner), banner);
        }

        emailEdit = (EditText) findViewById(R.id.detail_email);
        String email = RewardDetailPrefs.getEmail(this);
        // A saved email is filled in, so a returning user needn't type it again.
        if (email != null) {
            emailEdit.setText(email);
        }
        countrySpinner = (Spinner) findViewById(R.id.detail_country);
        countries = new CountryManage(this).queryCountries();
        // A null map gives an empty list, which leaves the spinner empty instead of failing.
        countryNames = new ArrayList<String>(countries == null ? new ArrayList<String>() : countries.keySet());
        // Sorting keeps positions stable from one opening to the next while the country set is
        // unchanged, so a saved index points to the same name.
        Collections.sort(countryNames);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countryNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
        // A saved index past the end, such as 5 with 3 countries, is ignored, and the spinner
        // keeps its default selection.
        if (RewardDetailPrefs.getCountryIndex(this) < countryNames.size()) {
            countrySpinner.setSelection(RewardDetailPrefs.getCountryIndex(this));
        }
        findViewById(R.id.detail_redeem).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String email = emailEdit.getText().toString().trim();
        // The trimmed text must match Android's EMAIL_ADDRESS pattern; otherwise the verify dialog
        // opens and nothing is saved.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            new EmailVerifyDialog(this).showDialog();
            return;
        }
        // This is the locally stored figure, not a server check: 450 coins against a 500-coin card
        // opens the insufficient dialog without any request.
        final int balance = SpUtils.getLastCoins(this);
        if (balance < coin) {
            new BalanceInsufficientDialog(this, this).show();
            return;
        }
        // Email and country are saved before the confirmation dialog opens, so they are kept
        // whether or not the exchange goes ahead.
        RewardDetailPrefs.setEmail(this, email);
        int index = countrySpinner.getSelectedItemPosition();
        // The position is -1 when nothing is selected, as with an empty list, and then no country
        // is saved.
        if (index >= 0 && index < countryNames.size()) {
            RewardDetailPrefs.setCountry(this, countries.get(countryNames.get(index)));
            RewardDetailPrefs.setCountryIndex(this, index);
        }
        // The third value is the balance after the exchange: 1200 coins and a 500-coin card give
        // 700.
        new CoinConvertDialog(this).showConvertConfirm(price, String.valueOf(coin), balance - coin,
                new CoinConvertDialog.ConvertConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The activity serves both as the context and as the listener that
                        // receives onSuccess or onError.
                        ExchangeCardTask.getInstance().exchangeCard(RewardDetailActivity.this, cardId, null, null,
                                RewardDetailActivity.this);
                    }
                });
    }

    @Override
    public void onSuccess(BalanceResponse response) {
        // A refused exchange shows the server's message, or the generic failure text when that
        // message is empty. The screen stays open.
        if (!ExchangeCardTask.getInstance().isPositive(response.getStatus())) {
            ToastUtils.show(this, TextUtils.isEmpty(response.getErrorMsg())
                    ? getString(R.string.reward_exchange_fail) : response.getErrorMsg());
            return;
        }
        // The server's new balance goes to RewardManager, to the last-coins pref that onClick
        // reads, and to BalanceStore.
        RewardManager.getInstance(this).setRewardPoints(response.getBalance());
        SpUtils.setLastCoins(this, response.getBalance());
        BalanceStore.getInstance().setBalance(response.getBalance());
        BalanceStore.getInstance().updateBalance(this, -coin);
        ToastUtils.show(this, getString(R.string.reward_exchange_success));
        // Tells the opening screen to reload before this screen closes.
        setResult(AppConstants.RESULT_CODE_REFRESH);
        finish();
    }

    @Override
    public void onError(String error) {
        // No answer came back; the screen stays open and the redeem button still works, so the
        // user can try again.
        ToastUtils.show(this, getString(R.string.reward_exchange_fail));
    }

    /** Go and earn coins: the main screen shows the task tab. */
    @Override
    public void onConfirm() {
        // Uses the same code as a redemption, so the caller can't tell the two cases apart by
        // result code.
        setResult(AppConstants.RESULT_CODE_REFRESH);
        finish();
    }

    /**
     * Declining leaves the user on this screen with nothing changed.
     */
    @Override
    public void onCancel() {
    }
}
