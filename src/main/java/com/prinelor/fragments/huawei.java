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
public class huawei extends Fragment {

    private RecyclerView huaweiRecyclerView;
    private ArrayList<themeModel> huaweiModelArrayList;
    private themeRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_huawei, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        huaweiRecyclerView = view.findViewById(R.id.huaweiRecyclerView);
        huaweiModelArrayList = new ArrayList<>();
        huaweiModelArrayList.add(new themeModel(1, "Huawei I4", R.drawable.device_huawei_i4_i8,"huawei"));
        huaweiModelArrayList.add(new themeModel(2, "Huawei I8", R.drawable.device_huawei_i4_i8,"huawei"));

        adapter = new themeRecyclerViewAdapter(huaweiModelArrayList,getContext(), (themeSelectionInterFace) getActivity());
        huaweiRecyclerView.setAdapter(adapter);
        huaweiRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));
    }
}
