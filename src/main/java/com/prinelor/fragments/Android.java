/*
 * Builds this brand's theme list in code each time the view is created and hands it, with the host
 * activity as listener, to themeRecyclerViewAdapter. Taps go straight to the activity, and the
 * fragment keeps no selection of its own.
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
public class Android extends Fragment {

    private RecyclerView androidTabRecyclerView;
    private ArrayList<themeModel> androidModelArrayList;
    private themeRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_android, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        androidTabRecyclerView = view.findViewById(R.id.androidTabRecyclerView);
        androidModelArrayList = new ArrayList<>();
        // Ids 1 to 5 run in list order; in receive_audio_call id 1 opens the xiaomi_11 layout, 2
        // and 3 open android_8_9, and 4 and 5 open android_six_seven.
        androidModelArrayList.add(new themeModel(1, "Android 10", R.drawable.device_android_8_9,"android"));
        androidModelArrayList.add(new themeModel(2, "Android 9", R.drawable.device_android_8_9,"android"));
        androidModelArrayList.add(new themeModel(3, "Android 8", R.drawable.device_android_8_9,"android"));
        androidModelArrayList.add(new themeModel(4, "Android 7", R.drawable.device_android_6_7,"android"));
        androidModelArrayList.add(new themeModel(5, "Android 6", R.drawable.device_android_6_7,"android"));

        // The host activity must implement themeSelectionInterFace, or this cast throws
        // ClassCastException while the view is being created.
        adapter = new themeRecyclerViewAdapter(androidModelArrayList,getContext(), (themeSelectionInterFace) getActivity());
        androidTabRecyclerView.setAdapter(adapter);
        // The list and a new decoration are made on each onCreateView, but always for the
        // RecyclerView just inflated, so spacing is never added twice.
        androidTabRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));
    }
}
