/*
 * Shows a grid of red numbers from which at most one can be picked. setItems copies the beans and
 * rebuilds the selected list from their select flags. A tap toggles a number, updating the bean
 * flag, the selected list and the checked view together, and reports the change through
 * OnSelectListener; a second pick is refused with a toast. Binding also reports each row's state
 * to the listener, so it hears calls whenever rows are bound, not only on taps.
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
import com.elvaro.giftbox.ticket.widget.TicketRedNumTextView;
import com.elvaro.giftbox.utils.AnimUtils;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketRedAdapter extends RecyclerView.Adapter<TicketRedAdapter.RedViewHolder> {
    private List<TicketNoBean> items = new ArrayList<>();
    /**
     * Numbers currently picked, kept in step with the beans' select flags; holds at most one
     * entry.
     */
    private List<Integer> selected = new ArrayList<>();
    private OnSelectListener listener;
    private Context context;

    public TicketRedAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnSelectListener listener) {

        this.listener = listener;
    }

    /**
     * The list is copied but the beans are shared, so setSelect calls made on a tap change the
     * caller's objects too.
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
    public RedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RedViewHolder(LayoutInflater.from(context).inflate(R.layout.ticket_red_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RedViewHolder holder, final int position) {
        if (this.items.size() == 0) {
            return;
        }
        final int num = items.get(position).getNum();
        // Pads to two digits: 7 shows as "07", 12 as "12".
        holder.numView.setText(num < 10 ? "0" + num : "" + num);
        holder.numView.setLayoutParams(DensityUtils.dp2px(context, 38), DensityUtils.dp2px(context, 38));
        holder.numView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap, whether accepted or refused, clears the controller's active flag
                // first.
                TicketController.getInstance().setActive(false);
                if (selected.contains(new Integer(num))) {//包含就取消选择
                    // Boxing num makes this remove(Object), which removes by value; a bare int
                    // would call remove(int) and remove by index.
                    selected.remove(new Integer(num));
                    holder.numView.setChecked(false);
                    items.get(position).setSelect(false);
                    if (listener != null) {
                        listener.onSelectChanged(false, new Integer(num));
                    }
                } else {//否则继续
                    // With one number already picked, any other tap is refused; the user must
                    // untap the current one first.
                    if (selected.size() < 1) {
                        holder.numView.setChecked(true);
                        AnimUtils.playSelectAnim(holder.numView);

                        selected.add(new Integer(num));
                        items.get(position).setSelect(true);

                        if (listener != null) {
                            listener.onSelectChanged(true, new Integer(num));
                        }
                    } else {
                        ToastUtils.show(context, context.getString(R.string.red_balls_more));
                    }
                }
            }
        });
        // Checked state is restored from the bean on every bind because holders are recycled.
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
        public void onSelectChanged(boolean selectStatus, Integer red);
    }

    class RedViewHolder extends RecyclerView.ViewHolder {
        public TicketRedNumTextView numView;

        public RedViewHolder(View itemView) {
            super(itemView);
            numView = (TicketRedNumTextView) itemView.findViewById(R.id.tv_red);
        }
    }
}
