/*
 * Shows a comic list built from AppConstants.mComics and opens ComicDetailActivity for the tapped
 * row. No ads or delayed messages are involved, so nothing needs releasing when the view is
 * destroyed.
 */
package com.aldevia.baobaofushi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.adapter.ComicListAdapter;
import com.aldevia.baobaofushi.model.ComicListItemInfo;

import java.util.ArrayList;
import java.util.List;

public class Tab3Fragment extends Fragment {
	
	/**
	 * Outlives each view. getComicList clears it before refilling so recreating the view does not
	 * duplicate rows, and the adapter wraps this same list.
	 */
	private List<ComicListItemInfo> mComicList = new ArrayList<ComicListItemInfo>();
	private ListView mComicListView;
	private View mRootView;
	private ComicListAdapter mComicListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView  = inflater.inflate(R.layout.fragment_tab3, container,false);
		mComicListView = (ListView) mRootView.findViewById(R.id.lv_comic_list);
		getComicList();
		mComicListAdapter = new ComicListAdapter(getActivity(),mComicList);
		mComicListView.setAdapter(mComicListAdapter);
		mComicListView.setOnItemClickListener(mOnItemClickListener);
		return mRootView;
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(),ComicDetailActivity.class);
			// Sends the adapter's item id, narrowed to int, under the CHARPTER_ID key, with no
			// FROM extra.
			intent.putExtra("CHARPTER_ID", (int)id);
			startActivity(intent);
		}
	};
	
	/**
	 * Copies cover, title and description from each entry of the static comic table in order. An
	 * empty table leaves the list empty.
	 */
	private void getComicList(){
		mComicList.clear();
		for(int i =0; i< AppConstants.mComics.length;i++){
			mComicList.add(new ComicListItemInfo(AppConstants.mComics[i].mCoverResId,AppConstants.mComics[i].mTitle,AppConstants.mComics[i].mDesc));
		}
	}
	
}
