/*
 * Shows the user's bets and the past draws, both from one TicketController.loadHistory call. The
 * history loads when the view is created, each time the tab becomes visible, and after the win
 * screen returns RESULT_OK. BetHistoryAdapter reports a claim by position. That position is looked
 * up in the bets list from the last load, the claimed coins are added to the stored balance, and
 * the win screen opens for a result.
 */
package com.elvaro.giftbox.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TicketHistoryBean;
import com.elvaro.giftbox.bean.TicketPurchaseBean;
import com.elvaro.giftbox.dialog.CongratulationsDialogActivity4;
import com.elvaro.giftbox.ticket.adapter.BetHistoryAdapter;
import com.elvaro.giftbox.ticket.adapter.WithdrawHistoryAdapter;
import com.elvaro.giftbox.ticket.controller.TicketController;
import com.elvaro.giftbox.utils.BalanceStore;
import com.elvaro.giftbox.utils.JsonUtils;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The history tab: the user's bets (a won one can be claimed) and the past draws. It loads again
 * each time it comes into view and after a win was shown.
 */
public class SecondTabFragment extends Fragment implements BetHistoryAdapter.OnClaimListener {
    /**
     * The request code for the win screen, checked in onActivityResult.
     */
    private static final int REQUEST_WIN = 1;

    private BetHistoryAdapter betAdapter;
    private WithdrawHistoryAdapter withdrawAdapter;
    /**
     * The list from the last load. onClaim positions index into it, and it is null until the first
     * load succeeds.
     */
    private List<TicketPurchaseBean> bets;

    public static SecondTabFragment newInstance(String title) {
        return new SecondTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_second, container, false);
        betAdapter = new BetHistoryAdapter(getActivity());
        betAdapter.setClaimListener(this);
        withdrawAdapter = new WithdrawHistoryAdapter(getActivity());
        setupList((RecyclerView) view.findViewById(R.id.bet_history), betAdapter);
        setupList((RecyclerView) view.findViewById(R.id.withdraw_history), withdrawAdapter);
        loadHistory();
        return view;
    }

    private void setupList(RecyclerView list, RecyclerView.Adapter adapter) {
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists. In that case onCreateView's own load covers
        // it.
        if (isVisibleToUser && getView() != null) {
            loadHistory();
        }
    }

    private void loadHistory() {
        TicketController.getInstance().loadHistory(getActivity(), new TicketController.TabCallback(this) {
            @Override
            public void onSuccess(String response) {
                // A response that arrives after the view is gone is ignored.
                if (getView() != null) {
                    TicketHistoryBean history = JsonUtils.fromJson(response, TicketHistoryBean.class);
                    bets = history.getBuy_tickets();
                    betAdapter.setTickets(bets);
                    // Only the bet adapter is notified here.
                    betAdapter.notifyDataSetChanged();
                    withdrawAdapter.setTickets(history.getOpen_tickets());
                }
            }
        });
    }

    @Override
    public void onClaim(int position) {
        // Declared final so the callback can put this bet into the intent.
        final TicketPurchaseBean bet = bets.get(position);
        TicketController.getInstance().claim(getActivity(), bet.getOrder_id(), new TicketController.TabCallback(this) {
            @Override
            public void onSuccess(String response) {
                // The check uses getActivity rather than getView, because only the activity is
                // needed to update the balance and start the win screen.
                if (getActivity() != null) {
                    // The response must contain an integer "coins": Gson's get returns null for a
                    // missing key, and getAsInt would then throw.
                    int coins = JsonUtils.fromJson(response, JsonObject.class).get("coins").getAsInt();
                    BalanceStore.getInstance().updateBalance(getActivity(), coins);
                    Intent intent = new Intent(getActivity(), CongratulationsDialogActivity4.class);
                    intent.putExtra("ticketNumber", bet);
                    intent.putExtra("coin", coins);
                    startActivityForResult(intent, REQUEST_WIN);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the win screen reloads. Any other result leaves the lists as they
        // are.
        if (requestCode == REQUEST_WIN && resultCode == Activity.RESULT_OK) {
            loadHistory();
        }
    }
}
