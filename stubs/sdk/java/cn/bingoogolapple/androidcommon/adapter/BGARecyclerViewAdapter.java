// Stand-in for the BGA adapter library's RecyclerView adapter base class (cn.bingoogolapple:bga-adapter,
// not served here): rows are inflated from one layout, the subclass fills each in fillData(helper,
// position, data), the data list is replaced with setDatas, and row clicks go to the
// BGAOnRVItemClickListener. Field mContext is the RecyclerView's context.
package cn.bingoogolapple.androidcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewAdapter.Holder> {

    protected Context mContext;
    private final RecyclerView recyclerView;
    private final int itemLayoutId;
    private final List<M> items = new ArrayList<M>();
    private BGAOnRVItemClickListener itemClickListener;

    public BGARecyclerViewAdapter(RecyclerView recyclerView, int itemLayoutId) {
        this.recyclerView = recyclerView;
        this.itemLayoutId = itemLayoutId;
        this.mContext = recyclerView.getContext();
    }

    /** Fills one row with its data. */
    protected abstract void fillData(BGAViewHolderHelper helper, int position, M data);

    public void setOnRVItemClickListener(BGAOnRVItemClickListener listener) {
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
        View itemView = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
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
        fillData(holder.helper, position, getItem(position));
    }

    /** A row and its helper. */
    public static class Holder extends RecyclerView.ViewHolder {
        final BGAViewHolderHelper helper;

        Holder(View itemView) {
            super(itemView);
            this.helper = new BGAViewHolderHelper(itemView);
        }
    }
}
