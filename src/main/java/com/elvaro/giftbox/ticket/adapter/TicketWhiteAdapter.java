/*
 * Shows a grid of white numbers from which up to five can be picked. setItems copies the beans and
 * rebuilds the selected list from their select flags. A tap toggles a number, keeping the bean
 * flag, the selected list and the checked view in step, reports the change through
 * OnSelectListener and plays the select animation on a pick; a sixth pick is refused with a toast.
 * Each bind also reports the row's state to the listener, so it hears calls whenever rows are
 * bound, not only on taps.
 */
package com.elvaro.giftbox.ticket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.bean.TicketNoBean;
import com.elvaro.giftbox.ticket.controller.TicketController;
import com.elvaro.giftbox.ticket.widget.TicketWhiteNumTextView;
import com.elvaro.giftbox.utils.AnimUtils;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketWhiteAdapter extends RecyclerView.Adapter<TicketWhiteAdapter.WhiteViewHolder> {
    private List<TicketNoBean> items = new ArrayList<>();
    /**
     * Numbers currently picked, at most five, mirroring the beans' select flags.
     */
    private List<Integer> selected = new ArrayList<>();
    private OnSelectListener listener;
    private Context context;

    public TicketWhiteAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnSelectListener listener) {

        this.listener = listener;
    }

    /**
     * The list is copied but the beans are shared with the caller, so taps change the caller's
     * beans as well.
     */
    public void setItems(List<TicketNoBean> items) {
        this.items.clear();
        this.items.addAll(items);
        selected.clear();
        for (TicketNoBean bean : items
        ) {
            if (bean.isSelect()) {
                selected.add(new Integer(bean.getNum()));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public WhiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WhiteViewHolder(LayoutInflater.from(context).inflate(R.layout.ticket_white_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final WhiteViewHolder holder, final int position) {
        if (this.items.size() == 0) {
            return;
        }
        final int num = items.get(position).getNum();
        // Two-digit label: 5 becomes "05", 23 stays "23".
        holder.numView.setText(num < 10 ? "0" + num : "" + num);
        holder.numView.setLayoutParams(DensityUtils.dp2px(context, 38), DensityUtils.dp2px(context, 38));
        holder.numView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the controller's active flag on each tap, before the toggle.
                TicketController.getInstance().setActive(false);
                if (selected.contains(new Integer(num))) {//包含就取消选择
                    // new Integer(num) selects remove(Object), so the value is removed rather than
                    // the element at index num.
                    selected.remove(new Integer(num));
                    holder.numView.setChecked(false);
                    items.get(position).setSelect(false);
                    if (listener != null) {
                        listener.onSelectChanged(false, new Integer(num));
                    }
                } else {//否则继续
                    // Picks are accepted while fewer than five are held: with 4 picked the fifth
                    // is added, and with 5 picked the tap only shows a toast.
                    if (selected.size() < 5) {
                        holder.numView.setChecked(true);
                        AnimUtils.playSelectAnim(holder.numView);
                        selected.add(new Integer(num));
                        items.get(position).setSelect(true);
                        if (listener != null) {
                            listener.onSelectChanged(true, new Integer(num));
                        }
                    } else {
                        ToastUtils.show(context, context.getString(R.string.white_balls_more));
                    }
                }
            }
        });
        // Rebinding restores the checked state from the bean because holders are reused.
        if (items.get(position).isSelect()) {
            holder.numView.setChecked(true);
            if (listener != null) {
                listener.onSelectChanged(true, new Integer(num));
            }
        } else {
            holder.numView.setChecked(false);
            if (listener != null) {
                listener.onSelectChanged(false, new Integer(num));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnSelectListener {
        public void onSelectChanged(boolean selectStatus, Integer white);
    }

    class WhiteViewHolder extends RecyclerView.ViewHolder {
        public TicketWhiteNumTextView numView;

        public WhiteViewHolder(View itemView) {
            super(itemView);
            numView = (TicketWhiteNumTextView) itemView.findViewById(R.id.tv_white);
        }
    }
}
