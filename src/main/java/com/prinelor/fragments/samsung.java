/*
 * Builds the Samsung tab's list of phone models: onCreateView inflates the fragment's layout and
 * hands it to initView. initView builds a fixed list of eighteen themeModel entries, wraps it in a
 * themeRecyclerViewAdapter and attaches it to the RecyclerView with a GridSpacingItemDecoration.
 * The adapter receives the hosting activity as its themeSelectionInterFace, so any activity that
 * shows this fragment must implement that interface.
 */
package com.prinelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinelor.Adapters.themeRecyclerViewAdapter;
import com.prinelor.InterFaces.themeSelectionInterFace;
import com.prinelor.R;
import com.prinelor.models.themeModel;
import com.prinelor.util.GridSpacingItemDecoration;

import java.util.ArrayList;

public class samsung extends Fragment {

    /**
     * These three fields are read only inside initView, and each onCreateView call replaces all of
     * them with new objects.
     */
    private RecyclerView samsungRecyclerView;
    private ArrayList<themeModel> samsungModelArrayList;
    private themeRecyclerViewAdapter adapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_samsung, container, false);

        // Must run after inflation, because initView looks up the RecyclerView inside the view
        // inflated just above.
        initView(view);

        return view;
    }

    private void initView(View view) {
        samsungRecyclerView = view.findViewById(R.id.samsungRecyclerView);

        // A new list is built on every view creation, so coming back to this tab never duplicates
        // entries. Ids run from 1 to 18 in display order, and every entry carries the same
        // "samsung" tag as its last argument.
        samsungModelArrayList = new ArrayList<>();
        samsungModelArrayList.add(new themeModel(1, "SAMSUNG S22 - S22+", R.drawable.device_samsung_s22,"samsung"));
        samsungModelArrayList.add(new themeModel(2, "SAMSUNG S21 - S21+", R.drawable.device_samsung_s21,"samsung"));
        samsungModelArrayList.add(new themeModel(3, "SAMSUNG S20 - S20+", R.drawable.device_samsung_s20,"samsung"));
        samsungModelArrayList.add(new themeModel(4, "Samsung Galaxy A53 5G", R.drawable.device_samsung_a53,"samsung"));
        samsungModelArrayList.add(new themeModel(5, "SAMSUNG S10 - S10 Plus", R.drawable.samsung_s10_m30_screen_for_listing,"samsung"));
        samsungModelArrayList.add(new themeModel(6, "Samsung A50 - A70 - A80 - 2019", R.drawable.device_samsung_a50,"samsung"));
        samsungModelArrayList.add(new themeModel(7, "Samsung A10 - A20 - A30 - 2019", R.drawable.device_samsung_a10,"samsung"));
        samsungModelArrayList.add(new themeModel(8, "Samsung M10 - M20 - M30", R.drawable.device_samsung_m10,"samsung"));
        samsungModelArrayList.add(new themeModel(9, "Samsung S9 - Note 9", R.drawable.device_samsung_s9,"samsung"));
        samsungModelArrayList.add(new themeModel(10, "Samsung A7-A9 2019", R.drawable.device_samsung_a7,"samsung"));
        samsungModelArrayList.add(new themeModel(11, "Samsung A6-A7-A9 2018", R.drawable.device_samsung_a6,"samsung"));
        samsungModelArrayList.add(new themeModel(12, "Samsung J3-J4-J5-J6-J7 2018", R.drawable.device_samsung_j3,"samsung"));
        samsungModelArrayList.add(new themeModel(13, "Samsung S8-Note 8", R.drawable.device_samsung_s8,"samsung"));
        samsungModelArrayList.add(new themeModel(14, "Samsung J3-J4-J5-J6-J7 2017", R.drawable.device_samsung_j3_2017,"samsung"));
        samsungModelArrayList.add(new themeModel(15, "Samsung A5-A7 2017", R.drawable.device_samsung_a5,"samsung"));
        samsungModelArrayList.add(new themeModel(16, "Samsung S7 - Note 5", R.drawable.device_samsung_s7,"samsung"));
        samsungModelArrayList.add(new themeModel(17, "Samsung S6 - Note 4", R.drawable.device_samsung_s6,"samsung"));
        samsungModelArrayList.add(new themeModel(18, "Samsung S5 - Note 3", R.drawable.device_samsung_s5,"samsung"));

        // The cast throws ClassCastException if the host activity does not implement
        // themeSelectionInterFace. getContext and getActivity are non-null here because the
        // fragment is attached while its view is being created.
        adapter = new themeRecyclerViewAdapter(samsungModelArrayList,getContext(), (themeSelectionInterFace) getActivity());
        samsungRecyclerView.setAdapter(adapter);
        // The decoration goes onto the RecyclerView that was just inflated, so it is added once
        // per view and does not pile up across recreations.
        samsungRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));
    }
}
