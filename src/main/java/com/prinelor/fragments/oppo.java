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
public class oppo extends Fragment {

    private RecyclerView oppoRecyclerView;
    private ArrayList<themeModel> oppoModelArrayList;
    private themeRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_oppo, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        oppoRecyclerView = view.findViewById(R.id.oppoRecyclerView);
        oppoModelArrayList = new ArrayList<>();
        oppoModelArrayList.add(new themeModel(1, "Oppo F11", R.drawable.device_oppo_f11,"oppo"));
        oppoModelArrayList.add(new themeModel(2, "Oppo Reno 2", R.drawable.device_oppo_reno_2,"oppo"));

        adapter = new themeRecyclerViewAdapter(oppoModelArrayList,getContext(), (themeSelectionInterFace) getActivity());
        oppoRecyclerView.setAdapter(adapter);
        oppoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));
    }
}
