/*
 * Creates this fragment's three theme entries in code each time its view is built and shows them
 * through themeRecyclerViewAdapter, whose taps reach the host activity directly.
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

/**
 * Fragment showing this brand's device themes in the same two-column grid as the other brand
 * fragments. It has three entries; their ids pick the call screen in afterAudioCallReceive.
 */
public class Xiaomi extends Fragment {

    private RecyclerView xiaomiRecyclerView;
    private ArrayList<themeModel> xiaomiModelArrayList;
    private themeRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_xiomi, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        xiaomiRecyclerView = view.findViewById(R.id.xiaomiRecyclerView);
        xiaomiModelArrayList = new ArrayList<>();
        // Tag "xiaomi" with id 1 opens xiaomi_11 in receive_audio_call, while ids 2 and 3 both
        // open xiaomi_nine_ten, so those two cards ring with the same screen.
        xiaomiModelArrayList.add(new themeModel(1, "Xiaomi Mi 11", R.drawable.device_xiaomi_11,"xiaomi"));
        xiaomiModelArrayList.add(new themeModel(2, "Xiaomi Mi 10", R.drawable.device_xiaomi_10,"xiaomi"));
        xiaomiModelArrayList.add(new themeModel(3, "Xiaomi Mi 9", R.drawable.xiaomi_9_10_screen_for_listing,"xiaomi"));

        // getActivity() is cast to themeSelectionInterFace, so a host that does not implement it
        // fails here with ClassCastException.
        adapter = new themeRecyclerViewAdapter(xiaomiModelArrayList,getContext(), (themeSelectionInterFace) getActivity());
        xiaomiRecyclerView.setAdapter(adapter);
        // Added to the RecyclerView inflated just above, so creating the view again never stacks
        // spacing.
        xiaomiRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));
    }
}
