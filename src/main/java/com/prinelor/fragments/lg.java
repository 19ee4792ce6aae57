/*
 * Fills the "lg" theme grid from a list built in initViews and hands it to
 * themeRecyclerViewAdapter, with the host activity receiving each tap.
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
 * fragments. It has five entries; their ids pick the call screen in afterAudioCallReceive.
 */
public class lg extends Fragment {

    private RecyclerView lgRecyclerView;
    private ArrayList<themeModel> lgModelArrayList;
    private themeRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lg, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        lgRecyclerView = view.findViewById(R.id.lgRecyclerView);
        lgModelArrayList = new ArrayList<>();
        // Ids 1 to 3 share one picture and, in receive_audio_call, the lg_g6_q6_spririt layout;
        // ids 4 and 5 share another picture and the lg_g4_k8_k10 layout.
        lgModelArrayList.add(new themeModel(1, "LG G6", R.drawable.device_lg_g6_q6_spirit,"lg"));
        lgModelArrayList.add(new themeModel(2, "LG Q6", R.drawable.device_lg_g6_q6_spirit,"lg"));
        lgModelArrayList.add(new themeModel(3, "LG Spirit", R.drawable.device_lg_g6_q6_spirit,"lg"));
        lgModelArrayList.add(new themeModel(4, "LG G4", R.drawable.device_lg_g4_k8_k10,"lg"));
        lgModelArrayList.add(new themeModel(5, "LG K8 - K10", R.drawable.device_lg_g4_k8_k10,"lg"));

        // The cast requires the host activity to implement themeSelectionInterFace; getContext()
        // is non-null here because onCreateView runs while the fragment is attached.
        adapter = new themeRecyclerViewAdapter(lgModelArrayList,getContext(), (themeSelectionInterFace) getActivity());
        lgRecyclerView.setAdapter(adapter);
        // The "lg" tag stored in each model is what both the adapter and receive_audio_call
        // compare, so it must match their string exactly.
        lgRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));
    }
}
