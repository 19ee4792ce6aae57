/*
 * Binds timerModel rows to a text list and highlights the row whose index equals the timer
 * position saved in Constant. A tap reports the row's value, name and current adapter position
 * through timerInterFace. Saving that choice and rebinding so the highlight moves is left to the
 * host.
 */
package com.prinelor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinelor.Constant;
import com.prinelor.InterFaces.timerInterFace;
import com.prinelor.R;
import com.prinelor.models.timerModel;

import java.util.ArrayList;

/**
 * Lists the call delays, one row each. The saved choice is shown selected; a tap reports the
 * row's value, name and 0-based position to the host.
 */
public class timerRecyclerviewAdapter extends RecyclerView.Adapter<timerRecyclerviewAdapter.timerViewHolder> {

    Context context;
    /**
     * Read by reference on each bind and count; the adapter never changes it.
     */
    ArrayList<timerModel> timerModelArrayList;
    timerInterFace interFace;

    public timerRecyclerviewAdapter(Context context, ArrayList<timerModel> timerModelArrayList, timerInterFace interFace) {
        this.context = context;
        this.timerModelArrayList = timerModelArrayList;
        this.interFace = interFace;
    }

    @NonNull
    @Override
    public timerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.timer_raw_item, parent, false);
        return new timerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull timerViewHolder holder, int position) {
        // final so the click listener can capture it and report this row's value and name.
        final timerModel model = timerModelArrayList.get(position);
        holder.timerTextView.setText(model.getTimerSelectionName());
        // The saved position is a list index, not the model's 1-based id
        holder.timerLayout.setSelected(position == Constant.getTimerSelectionPosition(context));

        holder.timerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current index rather than the captured bind
                // position, and is -1 (RecyclerView.NO_POSITION) if the row has left the adapter;
                // the fifth row reports 4, which is what onBindViewHolder compares with the saved
                // index.
                interFace.onTimerSelection(model.getTimerValue(), model.getTimerSelectionName(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return timerModelArrayList.size();
    }

    public class timerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout timerLayout;
        TextView timerTextView;

        public timerViewHolder(@NonNull View itemView) {
            super(itemView);
            timerLayout = itemView.findViewById(R.id.timer_raw_item_relative_layout);
            timerTextView = itemView.findViewById(R.id.timer_raw_item_textview);
        }
    }
}
