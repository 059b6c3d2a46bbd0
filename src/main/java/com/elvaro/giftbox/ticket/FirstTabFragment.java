/*
 * Runs the lottery ticket tab through TicketController. When the view is created, it builds the
 * two number grids, registers itself as the active listener, leaves confirm mode and loads the
 * draw details. showDetails fills in the price, balance, rules and last winning ticket, then
 * starts a one-second countdown that reloads the details when it ends. The adapters' selection
 * callbacks keep red and whites up to date. The buy button needs one red and five whites: the
 * first tap only turns on confirm mode, and the second tap sends the purchase. onDestroyView
 * releases the timer and the listener.
 */
package com.elvaro.giftbox.ticket;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TicketBean;
import com.elvaro.giftbox.bean.TicketDetailsBean;
import com.elvaro.giftbox.bean.TicketNoBean;
import com.elvaro.giftbox.bean.TicketNumberBean;
import com.elvaro.giftbox.bean.UserBalance;
import com.elvaro.giftbox.common.widget.FullyGridLayoutManager;
import com.elvaro.giftbox.ticket.adapter.TicketRedAdapter;
import com.elvaro.giftbox.ticket.adapter.TicketWhiteAdapter;
import com.elvaro.giftbox.ticket.controller.TicketController;
import com.elvaro.giftbox.utils.BalanceStore;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.JsonUtils;
import com.elvaro.giftbox.utils.TimeFormat;
import com.elvaro.giftbox.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticket tab: the last winning ticket, the balance, the time to the draw, the number pickers
 * (one red, five white) and the buy button, which asks once for confirmation.
 */
public class FirstTabFragment extends Fragment implements View.OnClickListener, TicketController.ActiveListener {
    private TicketNumberLayout lastWinTicket;
    private TextView roundView;
    private TextView balanceView;
    private TextView drawTimeView;
    private TextView rulesView;
    private TextView buyView;
    private TicketRedAdapter redAdapter;
    private TicketWhiteAdapter whiteAdapter;
    private CountDownTimer drawTimer;
    /**
     * The ticket price from the last details. It fills the button text and is subtracted from the
     * stored balance after a buy. It stays 0 until details arrive.
     */
    private int price;
    /**
     * null means no red ball is chosen.
     */
    private Integer red;
    /**
     * The chosen white numbers, in the order they were picked.
     */
    private final List<Integer> whites = new ArrayList<>();

    /**
     * The title argument is not used.
     */
    public static FirstTabFragment newInstance(String title) {
        return new FirstTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_first, container, false);
        lastWinTicket = (TicketNumberLayout) view.findViewById(R.id.last_win_ticket);
        roundView = (TextView) view.findViewById(R.id.round);
        balanceView = (TextView) view.findViewById(R.id.balance);
        drawTimeView = (TextView) view.findViewById(R.id.draw_time);
        rulesView = (TextView) view.findViewById(R.id.rules);
        buyView = (TextView) view.findViewById(R.id.buy);
        buyView.setOnClickListener(this);
        // Indices 1 to 4 get a 5 dp gap, so every white ball except the first is spaced from the
        // one before it.
        for (int i = 1; i < 5; i++) {
            lastWinTicket.setWhiteBallLeftMargin(i, DensityUtils.dp2px(getActivity(), 5));
        }
        lastWinTicket.setRedBallLeftMargin(DensityUtils.dp2px(getActivity(), 23));

        redAdapter = new TicketRedAdapter(getActivity());
        redAdapter.setListener(new TicketRedAdapter.OnSelectListener() {
            @Override
            public void onSelectChanged(boolean selectStatus, Integer number) {
                // Selecting a red replaces the previous one. A deselect clears red only if it
                // matches the current choice, so deselecting an older number cannot wipe a newer
                // pick.
                if (selectStatus) {
                    red = number;
                } else if (number.equals(red)) {
                    red = null;
                }
            }
        });
        whiteAdapter = new TicketWhiteAdapter(getActivity());
        whiteAdapter.setListener(new TicketWhiteAdapter.OnSelectListener() {
            @Override
            public void onSelectChanged(boolean selectStatus, Integer number) {
                // number is an Integer, so this call is remove(Object): it removes the value, not
                // an index. Removing first means a repeated select never adds a duplicate.
                whites.remove(number);
                if (selectStatus) {
                    whites.add(number);
                }
            }
        });
        setupPicker((RecyclerView) view.findViewById(R.id.white_numbers), whiteAdapter);
        setupPicker((RecyclerView) view.findViewById(R.id.red_numbers), redAdapter);
        // This must run after both adapters exist, since it gives them their items.
        resetPickers();

        TicketController.getInstance().setActiveListener(this);
        // Every new view starts outside confirm mode, so a confirmation left pending from before
        // does not carry over.
        TicketController.getInstance().setActive(false);
        loadDetails();
        return view;
    }

    private void setupPicker(RecyclerView picker, RecyclerView.Adapter adapter) {
        picker.setLayoutManager(new FullyGridLayoutManager(getActivity(), 7));
        picker.setNestedScrollingEnabled(false);
        picker.setAdapter(adapter);
    }

    /**
     * Clears both picks and hands each adapter a new list of numbers.
     */
    private void resetPickers() {
        red = null;
        whites.clear();
        whiteAdapter.setItems(numbers(TicketController.WHITE_NUMBERS));
        redAdapter.setItems(numbers(TicketController.RED_NUMBERS));
    }

    /**
     * The numbers are one-based: a count of 5 gives beans for 1, 2, 3, 4 and 5.
     */
    private static List<TicketNoBean> numbers(int count) {
        List<TicketNoBean> numbers = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            numbers.add(new TicketNoBean(i));
        }
        return numbers;
    }

    private void loadDetails() {
        TicketController.getInstance().loadDetails(getActivity(), new TicketController.TabCallback(this) {
            @Override
            public void onSuccess(String response) {
                // getView is null once the view is destroyed, so a late response changes nothing.
                if (getView() != null) {
                    showDetails(JsonUtils.fromJson(response, TicketDetailsBean.class));
                }
            }
        });
    }

    private void showDetails(TicketDetailsBean details) {
        price = details.getAmount();
        balanceView.setText(getString(R.string.ticket_balance, details.getBalance()));
        rulesView.setText(details.getRules());
        // The button text is refreshed here because price is only known now.
        onActiveChanged(TicketController.getInstance().isActive());
        TicketBean ticket = details.getLast_win_ticket();
        if (ticket != null) {
            roundView.setText(getString(R.string.ticket_last_round, ticket.getRound()));
            List<Integer> numbers = new ArrayList<>();
            for (int i = 0; i < ticket.getNumbers().size(); i++) {
                TicketNumberBean number = ticket.getNumbers().get(i);
                // Type 1 marks the red ball. Every other type is a white ball, collected in order
                // for setWhiteData.
                if (number.getType() == 1) {
                    lastWinTicket.setRedData(number.getNumber());
                    lastWinTicket.setRedBallHighlight(number.getIs_win_num() == 1);
                } else {
                    numbers.add(number.getNumber());
                    lastWinTicket.setWhiteBallHighlight(i, number.getIs_win_num() == 1);
                }
            }
            lastWinTicket.setWhiteData(numbers);
        }
        // The old timer is cancelled so reloads do not leave several countdowns running.
        if (drawTimer != null) {
            drawTimer.cancel();
        }
        // The timer ticks each second over the remaining time. onFinish reloads the details, which
        // starts a new timer from the next remaining time.
        drawTimer = new CountDownTimer(details.getRemain_time(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                drawTimeView.setText(getString(R.string.ticket_draw_time, TimeFormat.hours(millisUntilFinished),
                        TimeFormat.minutes(millisUntilFinished), TimeFormat.seconds(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                loadDetails();
            }
        }.start();
    }

    @Override
    public void onActiveChanged(boolean active) {
        // price is passed as the format argument for both texts.
        buyView.setText(getString(active ? R.string.ticket_confirm_buy : R.string.ticket_buy, price));
    }

    @Override
    public void onClick(View v) {
        // Picks are checked first, then confirm mode. For example, with valid picks the first tap
        // turns active on, and the controller's callback switches the text to the confirm label.
        // The second tap turns it off and buys.
        if (red == null || whites.size() < 5) {
            ToastUtils.show(getActivity(), getString(R.string.ticket_pick_numbers));
        } else if (!TicketController.getInstance().isActive()) {
            TicketController.getInstance().setActive(true);
        } else {
            // Confirm mode is turned off before the request, so the next purchase again needs two
            // taps.
            TicketController.getInstance().setActive(false);
            TicketController.getInstance().buy(getActivity(), red, whites, new TicketController.TabCallback(this) {
                @Override
                public void onSuccess(String response) {
                    if (getView() != null) {
                        // The screen shows the balance from the response, while the stored balance
                        // is lowered locally by price.
                        balanceView.setText(getString(R.string.ticket_balance, JsonUtils.fromJson(response, UserBalance.class).getBalance()));
                        resetPickers();
                        ToastUtils.show(getActivity(), getString(R.string.ticket_bought));
                        BalanceStore.getInstance().updateBalance(getActivity(), -price);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (drawTimer != null) {
            drawTimer.cancel();
        }
        // The listener is detached so the controller stops calling into this destroyed view.
        TicketController.getInstance().setActiveListener(null);
    }
}
