/*
 * Shows a list of Information objects as a two-column vertical grid. newInstance puts the list
 * into the arguments as parcelables, and onViewCreated reads it back under the same key and hands
 * it to photosAboutAdapter, with PhotosAboutSpace as item spacing.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.photosAboutAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.PhotosAboutSpace;

import java.util.ArrayList;

public class TMNewsPhotosAboutFragment extends TMFragment {

    private static final String INFORMATION_LIST = "information_list";

    /**
     * Creating the fragment through this factory is what supplies the list; without arguments
     * onViewCreated returns early and the grid gets no adapter.
     */
    public static TMNewsPhotosAboutFragment newInstance(ArrayList<Information> informationList) {
        TMNewsPhotosAboutFragment tmNewsPhotosAboutFragment = new TMNewsPhotosAboutFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(INFORMATION_LIST, informationList);
        tmNewsPhotosAboutFragment.setArguments(args);
        return tmNewsPhotosAboutFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         return inflater.inflate(R.layout.tm_qing_news_fragment_photos_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null){
            return;
        }
        ArrayList<Information> informations = arguments.getParcelableArrayList(INFORMATION_LIST);
        photosAboutAdapter adapter = new photosAboutAdapter(informations);
        RecyclerView rv = view.findViewById(R.id.rv);
        // Two columns, filled row by row.
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new PhotosAboutSpace(getContext()));
        rv.setAdapter(adapter);
    }
}
