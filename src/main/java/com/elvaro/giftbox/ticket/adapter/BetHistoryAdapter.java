/*
 * Renders a purchased-ticket history list in a RecyclerView, one row per TicketPurchaseBean. Each
 * bind walks the ticket's numbers, sending type-1 numbers to the layout's red slot and collecting
 * all others into a white list that is handed over once the loop ends. It then resets and sets the
 * multiple badge and the win/claim indicators. Tapping a claimable row's reward text calls
 * OnClaimListener with that row's position, so setClaimListener must run before such a row can be
 * tapped. setTickets only swaps the list and does not notify the RecyclerView.
 */
package com.elvaro.giftbox.ticket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TicketBean;
import com.elvaro.giftbox.bean.TicketNumberBean;
import com.elvaro.giftbox.bean.TicketPurchaseBean;
import com.elvaro.giftbox.ticket.TicketNumberLayout;
import com.elvaro.giftbox.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BetHistoryAdapter extends RecyclerView.Adapter<BetHistoryAdapter.BetHistoryViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 before setTickets; afterwards it is the caller's own list
     * reference, not a copy.
     */
    private List<TicketPurchaseBean> tickets;

    private OnClaimListener claimListener;

    public BetHistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tickets = new ArrayList<>();
    }

    public void setTickets(List<TicketPurchaseBean> tickets) {
        this.tickets = tickets;
    }

    @Override
    public BetHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BetHistoryViewHolder(inflater.inflate(R.layout.item_bet_history, null));
    }

    @Override
    public void onBindViewHolder(BetHistoryViewHolder holder, final int position) {
        if (tickets.size() < 1) {
            return;
        }
        TicketBean ticket = tickets.get(position).getTicket();
        holder.roundView.setText(ticket.getRound());
        // Each ball cell is 27dp square, converted to pixels for this device.
        holder.numberLayout.setLayoutMeasure(DensityUtils.dp2px(context, 27), DensityUtils.dp2px(context, 27));
        List<Integer> whiteNumbers = new ArrayList<>();

        // i indexes the full numbers list, red entry included, and is reused as the white-ball
        // index. For numbers [w,w,w,w,w,r] the white balls are 0 to 4, and only ball 0 gets no 5dp
        // left margin.
        for (int i = 0; i < ticket.getNumbers().size(); i++) {
            TicketNumberBean numberBean = ticket.getNumbers().get(i);
            if (numberBean.getType() == 1) {
                holder.numberLayout.setRedData(numberBean.getNumber());
                holder.numberLayout.setRedBallLeftMargin(DensityUtils.dp2px(context, 23));
                holder.numberLayout.setRedBallTextSize(DensityUtils.sp2px(context, 13));
                // Highlight is cleared before being set from is_win_num because holders are
                // recycled; a ball lit for an earlier row would otherwise stay lit.
                holder.numberLayout.setRedBallHighlight(false);
                if (numberBean.getIs_win_num() == 1) {
                    holder.numberLayout.setRedBallHighlight(true);
                }
            } else {
                holder.numberLayout.setWhiteBallTextSize(i, DensityUtils.sp2px(context, 13));
                whiteNumbers.add(numberBean.getNumber());
                if (i != 0) {
                    holder.numberLayout.setWhiteBallLeftMargin(i, DensityUtils.dp2px(context, 5));
                }
                holder.numberLayout.setWhiteBallHighlight(i, false);
                if (numberBean.getIs_win_num() == 1) {
                    holder.numberLayout.setWhiteBallHighlight(i, true);
                }
            }
        }

        // Badge and indicators are reset on each bind for the same recycling reason; INVISIBLE
        // keeps the badge's space in the layout, GONE does not.
        holder.multipleView.setVisibility(View.INVISIBLE);
        holder.rewardView.setVisibility(View.GONE);
        if (tickets.get(position).getMultiple() >= 1) {
            // A multiple of 3 shows as "X3"; a multiple of 0 or below leaves the badge hidden.
            holder.multipleView.setText("X" + tickets.get(position).getMultiple());
            holder.multipleView.setVisibility(View.VISIBLE);
        }
        holder.rewardView.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);
        // Only winning tickets show a claim state: could_obtain 1 shows the tappable reward text,
        // 0 the expired image, 2 the got image, and any other value leaves both hidden.
        if (tickets.get(position).getIs_win() == 1) {
            if (tickets.get(position).getCould_obtain() == 1) {
                holder.rewardView.setVisibility(View.VISIBLE);
                holder.rewardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured when this row was bound.
                        claimListener.onClaim(position);
                    }
                });
            } else if (tickets.get(position).getCould_obtain() == 0) {
                holder.statusView.setImageResource(R.drawable.expired);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (tickets.get(position).getCould_obtain() == 2) {
                holder.statusView.setImageResource(R.drawable.got);
                holder.statusView.setVisibility(View.VISIBLE);
            }
        }
        // White numbers are passed once, after the loop has gathered them all.
        holder.numberLayout.setWhiteData(whiteNumbers);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    public void setClaimListener(OnClaimListener claimListener) {
        this.claimListener = claimListener;
    }

    class BetHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView roundView;
        private TicketNumberLayout numberLayout;
        private TextView multipleView;
        private TextView rewardView;
        private ImageView statusView;

        public BetHistoryViewHolder(View itemView) {
            super(itemView);

            roundView = (TextView) itemView.findViewById(R.id.round);
            numberLayout = (TicketNumberLayout) itemView.findViewById(R.id.ticket_number);
            multipleView = (TextView) itemView.findViewById(R.id.multiple);
            rewardView = (TextView) itemView.findViewById(R.id.tips_get_reward);
            statusView = (ImageView) itemView.findViewById(R.id.status);
        }
    }

    /**
     * Receives the adapter position of the row whose reward text was tapped.
     */
    public interface OnClaimListener {
        public void onClaim(int position);
    }
}
