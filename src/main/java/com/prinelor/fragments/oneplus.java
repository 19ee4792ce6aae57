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
 * fragments. It has two entries; their ids pick the call screen in afterAudioCallReceive.
 */
public class oneplus extends Fragment {

    private RecyclerView onePlusRecyclerView;
    private ArrayList<themeModel> onePlusModelArrayList;
    private themeRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_oneplus, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        onePlusRecyclerView = view.findViewById(R.id.onePlusRecyclerView);
        onePlusModelArrayList = new ArrayList<>();
        onePlusModelArrayList.add(new themeModel(1, "OnePlus 8", R.drawable.device_oneplus_5t,"oneplus"));
        onePlusModelArrayList.add(new themeModel(2, "OnePlus 5T", R.drawable.device_oneplus_5t,"oneplus"));

        adapter = new themeRecyclerViewAdapter(onePlusModelArrayList,getContext(), (themeSelectionInterFace) getActivity());
        onePlusRecyclerView.setAdapter(adapter);
        onePlusRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));
    }
}
