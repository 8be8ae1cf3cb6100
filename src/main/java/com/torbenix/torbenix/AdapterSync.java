/*
 * Shows sync steps as a vertical timeline. Each key is shown as the time text and paired with a
 * value string whose wording picks the row style. getItemViewType matches substrings without
 * regard to case: "loading" gives a spinning sync icon, "fail" a cross, and anything else an ok
 * tick. Callers change a step through updateValue, which replaces the value and rebinds only that
 * row, so the icon follows the text. Both lists are held by reference and need the same length,
 * since the count comes from the keys but binding indexes both.
 */
package com.torbenix.torbenix;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AdapterSync extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FAIL = 2;

    /**
     * The empty lists given here are replaced by the caller's lists in the constructor.
     */
    private List<String> syncListKey = new ArrayList<>();
    private List<String> syncListValue = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public AdapterSync(Context context, List<String> syncListKey, List<String> syncListValue){
        inflater = LayoutInflater.from(context);
        this.syncListKey = syncListKey;
        this.syncListValue = syncListValue;
        this.context = context;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three view types share one layout and one holder; they differ only in what
        // onBindViewHolder sets.
        View view = inflater.inflate(R.layout.list_item_trace, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterSync.ViewHolder viewHolder = (ViewHolder) holder;
        // Holders are reused, so an infinite rotation left from an earlier loading row is stopped
        // and the rotation reset before binding.
        if (viewHolder.animator != null) {
            viewHolder.animator.cancel();
            viewHolder.animator = null;
        }
        viewHolder.tvDot.setRotation(0.0f);
        if(getItemViewType(position)==TYPE_LOADING) {
            // One full turn every 3000 ms, repeating until it is cancelled on a later bind.
            ObjectAnimator objectAnimator =ObjectAnimator.ofFloat(viewHolder.tvDot, View.ROTATION, 0.0f, 360.0f).setDuration(3000);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.start();
            viewHolder.animator = objectAnimator;
            viewHolder.tvDot.setBackgroundResource(R.drawable.timeline_dot_first);
            viewHolder.tvDot.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sync));
        } else if (getItemViewType(position)==TYPE_NORMAL){
            // Only normal rows set the top line visible; the other types leave it as the reused
            // view had it.
            viewHolder.tvTopLine.setVisibility(View.VISIBLE);
            viewHolder.tvDot.setBackgroundResource(R.drawable.timeline_dot_normal);
            viewHolder.tvDot.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_ok));
        }else if (getItemViewType(position)==TYPE_FAIL){
            viewHolder.tvDot.setBackgroundResource(R.drawable.timeline_dot_first);
            viewHolder.tvDot.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_clear_black_24dp));
        }
        viewHolder.bindHolder(syncListKey.get(position), syncListValue.get(position));
    }

    @Override
    public int getItemCount() {
        return syncListKey.size();
    }

    @Override
    public int getItemViewType(int position) {
        // "loading" is checked first, so a value such as "Loading failed" is shown as loading, not
        // as a failure.
        if (syncListValue.get(position).toLowerCase().contains("loading")) return TYPE_LOADING;
        if (syncListValue.get(position).toLowerCase().contains("fail")) return TYPE_FAIL;
        else return TYPE_NORMAL;
    }

    public void updateValue(int position, String value) {
        syncListValue.set(position, value);
        notifyItemChanged(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAcceptTime;
        private TextView tvAcceptStation;
        private TextView tvTopLine;
        private ImageView tvDot;
        private ObjectAnimator animator;
        
        public ViewHolder(View itemView) {
            super(itemView);
            tvAcceptTime =(TextView) itemView.findViewById(R.id.tvAcceptTime);
            tvAcceptStation =(TextView) itemView.findViewById(R.id.tvAcceptStation);
            tvTopLine=(TextView) itemView.findViewById(R.id.tvTopLine);
            tvDot=(ImageView) itemView.findViewById(R.id.tvDot);
        }

        /**
         * The key goes into the time view and the value into the station view.
         */
        public void bindHolder(String time, String content ){
            tvAcceptTime.setText(time);
            tvAcceptStation.setText(content);
        }
    }
}
