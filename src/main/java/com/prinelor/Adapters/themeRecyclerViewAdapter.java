/*
 * Binds one brand's themeModel list to card rows showing each entry's picture and name. On every
 * bind it reads the saved theme from Constant and marks the card selected when both tag and id
 * match. A tap hands the bound model to the listener, which the brand fragments supply by casting
 * their host activity. The adapter never saves a choice itself, so the host must save it and
 * rebind for the highlight to move.
 */
package com.prinelor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.prinelor.Constant;
import com.prinelor.InterFaces.themeSelectionInterFace;
import com.prinelor.R;
import com.prinelor.models.themeModel;

import java.util.ArrayList;

/**
 * Shows one brand's phone looks as cards. The saved theme (same tag and id) is shown selected;
 * a tap reports the card's model to the host.
 */
public class themeRecyclerViewAdapter extends RecyclerView.Adapter<themeRecyclerViewAdapter.themeViewHolder> {

    /**
     * Held by reference as passed in; getItemCount and onBindViewHolder read it directly, so later
     * changes to the list need a notify call to show.
     */
    ArrayList<themeModel> themeModelArrayList;
    Context context;
    themeSelectionInterFace interFace;

    public themeRecyclerViewAdapter(ArrayList<themeModel> themeModelArrayList, Context context, themeSelectionInterFace interFace) {
        this.themeModelArrayList = themeModelArrayList;
        this.context = context;
        this.interFace = interFace;
    }

    @NonNull
    @Override
    public themeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_theme_item, parent, false);
        return new themeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull themeViewHolder holder, int position) {
        // final so the click listener below can capture it and report the model bound at this
        // moment.
        final themeModel model = themeModelArrayList.get(position);
        holder.themeImageView.setImageResource(model.getImage());
        holder.themeNameTextView.setText(model.getThemeName());

        // Read from SharedPreferences on every bind, so a newly saved theme shows as selected only
        // once rows are rebound.
        themeModel savedTheme = Constant.getThemeModelFromPref(context);
        // Ids restart at 1 in each brand, so the tag must match too: the "xiaomi" entry with id 1
        // and the "android" entry with id 1 must not both light up.
        holder.cardMainThemeBackground.setSelected(savedTheme != null
                && model.getTag().equals(savedTheme.getTag())
                && model.getThemeId() == savedTheme.getThemeId());

        holder.themeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interFace.onThemeSelection(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return themeModelArrayList.size();
    }

    public class themeViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView themeCardView;
        LinearLayout cardMainThemeBackground;
        ImageView themeImageView;
        TextView themeNameTextView;

        public themeViewHolder(@NonNull View itemView) {
            super(itemView);
            themeCardView = itemView.findViewById(R.id.themeCardView);
            cardMainThemeBackground = itemView.findViewById(R.id.cardMainThemeBackground);
            themeImageView = itemView.findViewById(R.id.theme_selection_imageview);
            themeNameTextView = itemView.findViewById(R.id.theme_name_text_view);
        }
    }
}
