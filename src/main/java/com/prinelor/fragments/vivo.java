/*
 * Shows the vivo tab: onCreateView inflates its layout, and initViews fills a RecyclerView with a
 * one-entry themeModel list through themeRecyclerViewAdapter, spaced by GridSpacingItemDecoration.
 * The hosting activity is passed to the adapter as its themeSelectionInterFace, so it must
 * implement that interface.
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

public class vivo extends Fragment {

    private RecyclerView vivoRecyclerView;
    private ArrayList<themeModel> vivoModelArrayList;
    private themeRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vivo, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        vivoRecyclerView = view.findViewById(R.id.vivoRecyclerView);
        // The list is rebuilt on each view creation. New models are added here with the next id
        // and the "vivo" tag.
        vivoModelArrayList = new ArrayList<>();
        vivoModelArrayList.add(new themeModel(1, "Vivo v15", R.drawable.device_vivo_v15,"vivo"));

        // Casting getActivity throws ClassCastException when the host activity lacks
        // themeSelectionInterFace.
        adapter = new themeRecyclerViewAdapter(vivoModelArrayList,getContext(), (themeSelectionInterFace) getActivity());
        vivoRecyclerView.setAdapter(adapter);
        vivoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));
    }
}
