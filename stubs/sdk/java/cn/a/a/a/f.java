// Stand-in for the RecyclerView adapter library's adapter base class (obfuscated in the code as
// cn.a.a.a.f; a BGA-style "RecyclerViewAdapter"): rows are inflated from one layout, the subclass
// fills each in a(helper, position, data), the data list is replaced with setDatas, and row clicks
// go to the cn.a.a.a.d listener. Field b is the RecyclerView's context.
package cn.a.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class f<M> extends RecyclerView.Adapter<f.Holder> {

    protected Context b;
    private final RecyclerView recyclerView;
    private final int itemLayoutId;
    private final List<M> items = new ArrayList<M>();
    private d itemClickListener;

    public f(RecyclerView recyclerView, int itemLayoutId) {
        this.recyclerView = recyclerView;
        this.itemLayoutId = itemLayoutId;
        this.b = recyclerView.getContext();
    }

    /** Fills one row with its data. */
    protected abstract void a(h helper, int position, M data);

    public void setOnRVItemClickListener(d listener) {
        this.itemClickListener = listener;
    }

    /** Replaces the rows with these (copied; null means none) and redraws the list. */
    public void setDatas(List<M> datas) {
        items.clear();
        if (datas != null) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public M getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(b).inflate(itemLayoutId, parent, false);
        final Holder holder = new Holder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onRVItemClick(recyclerView, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        a(holder.helper, position, getItem(position));
    }

    /** A row and its helper. */
    public static class Holder extends RecyclerView.ViewHolder {
        final h helper;

        Holder(View itemView) {
            super(itemView);
            this.helper = new h(itemView);
        }
    }
}
