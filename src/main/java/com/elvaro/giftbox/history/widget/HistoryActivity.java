/*
 * Shows three lists of history rows in one shared ListView. Each tab click points the list at one
 * of three row lists, and the presenters' callbacks refill those lists and redraw whichever one is
 * on screen. Rows are maps keyed by the FROM names, and SimpleAdapter copies them into the TO
 * views of history_item. The reward presenter is asked twice, once reporting as a view and once as
 * a callback, and both answers go through the same fill of two lists. Offers come from a second
 * presenter, and failures only show a toast.
 */
package com.elvaro.giftbox.history.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.elvaro.giftbox.BaseActivity;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.HistoryOfferBean;
import com.elvaro.giftbox.bean.HistoryRewardBean;
import com.elvaro.giftbox.bean.ProductExchangeHistoryBean;
import com.elvaro.giftbox.history.loader.OfferHistoryPresenter;
import com.elvaro.giftbox.history.loader.RewardHistoryPresenter;
import com.elvaro.giftbox.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's history in three tabs: coins earned, cards exchanged and offers completed. The reward
 * history shows the cached answer at once and is refreshed when the server's answer has changed.
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener,
        RewardHistoryPresenter.RewardHistoryView, RewardHistoryPresenter.RewardHistoryCallback,
        OfferHistoryPresenter.HistoryOfferCallback {

    /**
     * FROM and TO are parallel: the key at each index fills the view at the same index, and the
     * keys must match the ones row() puts.
     */
    private static final String[] FROM = {"name", "amount", "date"};
    private static final int[] TO = {R.id.history_name, R.id.history_amount, R.id.history_date};

    /**
     * The row lists are filled in place and never replaced, so shown always points at one of these
     * live lists.
     */
    private final List<Map<String, String>> rewardRows = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> exchangeRows = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> offerRows = new ArrayList<Map<String, String>>();
    private ListView listView;
    private List<Map<String, String>> shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        listView = (ListView) findViewById(R.id.history_list);
        // The empty view appears whenever the shown list has no rows, for example before any
        // answer has arrived.
        listView.setEmptyView(findViewById(R.id.history_empty));
        findViewById(R.id.history_tab_reward).setOnClickListener(this);
        findViewById(R.id.history_tab_exchange).setOnClickListener(this);
        findViewById(R.id.history_tab_offer).setOnClickListener(this);
        // The reward tab comes first and stays empty until an answer arrives.
        show(rewardRows);

        // The casts choose between the two loadRewards overloads, because this activity implements
        // both interfaces and a plain this would be ambiguous.
        RewardHistoryPresenter rewardPresenter = new RewardHistoryPresenter();
        rewardPresenter.loadRewards(this, (RewardHistoryPresenter.RewardHistoryView) this);
        rewardPresenter.loadRewards(this, (RewardHistoryPresenter.RewardHistoryCallback) this);
        new OfferHistoryPresenter().loadOffers(this, this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the exchange or offer tab shows the rewards.
        if (v.getId() == R.id.history_tab_exchange) {
            show(exchangeRows);
        } else if (v.getId() == R.id.history_tab_offer) {
            show(offerRows);
        } else {
            show(rewardRows);
        }
    }

    private void show(List<Map<String, String>> rows) {
        shown = rows;
        // A new adapter on every call makes the list read the rows again after they have changed.
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.history_item, FROM, TO));
    }

    private static Map<String, String> row(String name, String amount, String date) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("name", name);
        row.put("amount", amount);
        row.put("date", date);
        return row;
    }

    @Override
    public void onRewardsLoaded(List<HistoryRewardBean> rewards, List<ProductExchangeHistoryBean> exchanged) {
        // Both lists are cleared first, so a second answer replaces the rows rather than appending
        // to them. A null list leaves its tab empty.
        rewardRows.clear();
        exchangeRows.clear();
        if (rewards != null) {
            for (HistoryRewardBean reward : rewards) {
                // Earned amounts get a plus sign, so an amount of 50 shows "+50". Exchanged prices
                // get a minus, so a price of 200 shows "-200".
                rewardRows.add(row(reward.getTitle(), "+" + reward.getAmount(), reward.getDate()));
            }
        }
        if (exchanged != null) {
            for (ProductExchangeHistoryBean product : exchanged) {
                exchangeRows.add(row(product.getName(), "-" + product.getPrice(), product.getDate()));
            }
        }
        // Redraws whichever tab is on screen, so new rows appear without another tab click.
        show(shown);
    }

    @Override
    public void onRewardsLoaded(boolean isSuccess, List<HistoryRewardBean> rewards, List<ProductExchangeHistoryBean> exchanged) {
        // The success flag is not read. The rows are built the same way either way.
        onRewardsLoaded(rewards, exchanged);
    }

    @Override
    public void onOffersLoaded(List<HistoryOfferBean> offers) {
        offerRows.clear();
        if (offers != null) {
            for (HistoryOfferBean offer : offers) {
                offerRows.add(row(offer.getName(), "+" + offer.getAmount(), offer.getDate()));
            }
        }
        show(shown);
    }

    @Override
    public void onLoadFailed(String error, String response) {
        // Only the error text is shown. The lists keep the rows they already had.
        ToastUtils.show(this, error);
    }
}
