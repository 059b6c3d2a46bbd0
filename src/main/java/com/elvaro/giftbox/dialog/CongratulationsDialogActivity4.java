/*
 * Activity whose window fills the screen, shown after a ticket wins. It lists the ticket's numbers
 * with the winning ones highlighted, plus the coins won. populateTickets reads the ticket and the
 * coin count from the intent and feeds each number to TicketNumberLayout as a red or a white ball,
 * according to its type. The confirm button and Back both finish with RESULT_OK.
 */
package com.elvaro.giftbox.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TicketNumberBean;
import com.elvaro.giftbox.bean.TicketPurchaseBean;
import com.elvaro.giftbox.ticket.TicketNumberLayout;
import com.elvaro.giftbox.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖后显示的一条dialog
 */
public class CongratulationsDialogActivity4 extends Activity implements View.OnClickListener {
    private TextView winningCoins;
    private TicketNumberLayout ticketLayout;
    private TextView confirmButton;
    private TicketPurchaseBean ticketPurchase;
    private int coin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_congratulations4);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
        populateTickets();
    }

    private void initViews() {
        winningCoins = (TextView) findViewById(R.id.winning_coins);
        ticketLayout = (TicketNumberLayout) findViewById(R.id.ticket_number_layout);

        confirmButton = (TextView) findViewById(R.id.ticket_confirm);
        confirmButton.setOnClickListener(this);

    }

    private void populateTickets() {
        Intent intent = getIntent();
        if (intent != null) {
            //深拷贝对象
            ticketPurchase = (TicketPurchaseBean) intent.getSerializableExtra("ticketNumber");
            // The ticketNumber extra must be present, because ticketPurchase is dereferenced in
            // the loop without a null check.
            coin = intent.getIntExtra("coin", 0);
            //装载白球
            List<Integer> white_numbers = new ArrayList<>();

            for (int i = 0; i < ticketPurchase.getTicket().getNumbers().size(); i++) {
                TicketNumberBean number = ticketPurchase.getTicket().getNumbers().get(i);
                // A number of type 1 becomes the single red ball, with a 23dp left margin. If
                // several numbers have type 1, the last one is what remains set.
                if (number.getType() == 1) {
                    ticketLayout.setRedData(number.getNumber());
                    ticketLayout.setRedBallLeftMargin(DensityUtils.dp2px(CongratulationsDialogActivity4.this, 23));
                    ticketLayout.setRedBallTextSize(DensityUtils.sp2px(CongratulationsDialogActivity4.this, 13.0f));
                    // The highlight is cleared first and set only when is_win_num is 1, so a
                    // number that did not win is drawn plain.
                    ticketLayout.setRedBallHighlight(false);
                    if (number.getIs_win_num() == 1) {
                        ticketLayout.setRedBallHighlight(true);
                    }

                } else {
                    // White balls are addressed by i, the number's position in the whole list, not
                    // by how many white numbers came before it.
                    ticketLayout.setWhiteBallTextSize(i, DensityUtils.sp2px(CongratulationsDialogActivity4.this, 13.0f));
                    white_numbers.add(number.getNumber());
                    // Every white ball except the one at index 0 gets a 5dp gap on its left.
                    if (i != 0) {
                        ticketLayout.setWhiteBallLeftMargin(i, DensityUtils.dp2px(CongratulationsDialogActivity4.this, 5));
                    }
                    ticketLayout.setWhiteBallHighlight(i, false);

                    //判断此号码是否中奖
                    if (number.getIs_win_num() == 1) {
                        ticketLayout.setWhiteBallHighlight(i, true);
                    }
                }
            }
            // The white numbers are handed over together after the loop, in list order.
            ticketLayout.setWhiteData(white_numbers);
            winningCoins.setText(getString(R.string.ticket_wining_coin, coin));
        }
    }


    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Back and the confirm button share this path, so the caller gets RESULT_OK either way.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.activity_alpha_out, R.anim.activity_top_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ticket_confirm:
                finishWithResult();
                break;
        }

    }
}
