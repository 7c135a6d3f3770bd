/*
 * Lists the favourites held in MyApplication.mFaviList and opens the one tapped. Each entry stores
 * a source tab, a chapter index and a detail index. The click handler uses the tab to choose among
 * the static tables mChaptersTab1 to mChaptersTab3, reads the detail's type, and starts the HTML,
 * PDF or video viewer. It passes along the same three indexes with SHOW_ADD_FAVI set to false.
 */
package com.aldevia.baobaofushi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.MyApplication;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.adapter.FaviCharpterListAdapter;
import com.aldevia.baobaofushi.model.ChapterDetailInfo;

import java.util.List;

public class FaviListActivity extends SwipeBackBaseActivity {
	private Toolbar mToolbar;
	private ListView mFaviListView;
	private FaviCharpterListAdapter mFaviCharpterListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favi_list);
		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		mFaviListView = (ListView)findViewById(R.id.lv_favi_list);
		setSupportActionBar(mToolbar);

		//显示返回按钮
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("我的收藏夹");
		// The adapter and the click handler both read the application-wide list, so a row position
		// indexes that list directly.
		mFaviCharpterListAdapter = new FaviCharpterListAdapter(this, ((MyApplication)getApplication()).mFaviList);
		mFaviListView.setAdapter(mFaviCharpterListAdapter);
		mFaviListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,int position, long id) {
				int from = ((MyApplication)getApplication()).mFaviList.get(position).mFrom;
				int charpterId = ((MyApplication)getApplication()).mFaviList.get(position).mCharpterId;
				int detailId = ((MyApplication)getApplication()).mFaviList.get(position).mCharpterDetailId;
				List<ChapterDetailInfo> detailList = null;
				// A source tab other than 0, 1 or 2 leaves detailList null and the tap does
				// nothing. Likewise, a type matching none of the three constants leaves intent
				// null.
				if (from == 0) {
					detailList = AppConstants.mChaptersTab1[charpterId].mDetail;
				} else if (from == 1) {
					detailList = AppConstants.mChaptersTab2[charpterId].mDetail;
				} else if (from == 2) {
					detailList = AppConstants.mChaptersTab3[charpterId].mDetail;
				}
				if(detailList != null) {
					Intent intent = null;
					if (detailList.get(detailId).mType == AppConstants.CHARPTER_TYPE_HTML) {
						intent = new Intent(FaviListActivity.this, CharpterWebViewActivity.class);
					} else if (detailList.get(detailId).mType == AppConstants.CHARPTER_TYPE_PDF) {
						intent = new Intent(FaviListActivity.this, CharpterPdfViewActivity.class);
					} else if (detailList.get(detailId).mType == AppConstants.CHARPTER_TYPE_VIDEO) {
						intent = new Intent(FaviListActivity.this, VideoViewActivity.class);
					}
					if (intent != null) {
						intent.putExtra("FROM", from);
						intent.putExtra("CHARPTER_ID", charpterId);
						intent.putExtra("CHARPTER_DETAIL_ID", detailId);
						intent.putExtra("SHOW_ADD_FAVI", false);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		// The Up arrow closes the screen; the item still reaches super.
		if(itemId == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
}
