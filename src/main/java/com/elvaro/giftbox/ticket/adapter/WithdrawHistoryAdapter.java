/*
 * Renders a list of tickets as rows of a round label and a number layout. Each bind sends type-1
 * numbers to the red slot and gathers the rest into a white list handed over after the loop. Every
 * ball is highlighted, and no win flag is read. setTickets stores the caller's list and notifies
 * the RecyclerView.
 */
package com.elvaro.giftbox.ticket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TicketBean;
import com.elvaro.giftbox.bean.TicketNumberBean;
import com.elvaro.giftbox.ticket.TicketNumberLayout;
import com.elvaro.giftbox.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.WithdrawViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Empty until setTickets, so the list shows no rows before then.
     */
    private List<TicketBean> tickets;

    public WithdrawHistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tickets = new ArrayList<>();
    }

    @Override
    public WithdrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item root's layout_* attributes are not applied.
        return new WithdrawViewHolder(inflater.inflate(R.layout.item_withdraw_history, null));
    }

    @Override
    public void onBindViewHolder(WithdrawViewHolder holder, int position) {
        if (tickets.size() < 1) {
            return;
        }
        TicketBean ticket = tickets.get(position);
        holder.roundView.setText(ticket.getRound());
        // Cells are 27dp square, the same size as the bet history rows.
        holder.numberLayout.setLayoutMeasure(DensityUtils.dp2px(context, 27), DensityUtils.dp2px(context, 27));
        List<Integer> whiteNumbers = new ArrayList<>();
        // i counts over all numbers, red included, and doubles as the white-ball index; the ball
        // at index 0 gets no 5dp left margin.
        for (int i = 0; i < ticket.getNumbers().size(); i++) {
            TicketNumberBean numberBean = ticket.getNumbers().get(i);
            if (numberBean.getType() == 1) {
                holder.numberLayout.setRedData(numberBean.getNumber());
                holder.numberLayout.setRedBallLeftMargin(DensityUtils.dp2px(context, 23));
                holder.numberLayout.setRedBallTextSize(DensityUtils.sp2px(context, 13));
                // Highlight is set to true on every bind, so a recycled row always shows lit
                // balls.
                holder.numberLayout.setRedBallHighlight(true);
            } else {
                holder.numberLayout.setWhiteBallTextSize(i, DensityUtils.sp2px(context, 13));
                whiteNumbers.add(numberBean.getNumber());
                if (i != 0) {
                    holder.numberLayout.setWhiteBallLeftMargin(i, DensityUtils.dp2px(context, 5));
                }
                holder.numberLayout.setWhiteBallHighlight(i, true);
            }
        }
        // White numbers go in as one list after every entry has been visited.
        holder.numberLayout.setWhiteData(whiteNumbers);
    }

    public void setTickets(List<TicketBean> tickets) {
        this.tickets = tickets;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    class WithdrawViewHolder extends RecyclerView.ViewHolder {
        private TextView roundView;
        private TicketNumberLayout numberLayout;

        public WithdrawViewHolder(View itemView) {
            super(itemView);
            roundView = (TextView) itemView.findViewById(R.id.round);
            numberLayout = (TicketNumberLayout) itemView.findViewById(R.id.ticket_number);
        }
    }
}
