/*
 * Shows a chapter list built from AppConstants.mChaptersTab2 and, when AppConstants.ENABLE_AD is
 * true, a banner ad with a close button plus an interstitial ad. onCreateView fills the list,
 * binds the adapter and click listener, then calls loadAd. loadAd puts the banner in the layout's
 * container and schedules the first interstitial load through mHandler. A failed interstitial load
 * schedules another try, and a received one is shown at once. onDestroyView drops pending messages
 * and destroys both ads, since each new view loads fresh ones.
 */
package com.aldevia.baobaofushi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.adapter.CharpterListAdapter;
import com.aldevia.baobaofushi.model.CharpterItemInfo;

import java.util.ArrayList;
import java.util.List;

public class Tab2Fragment extends Fragment {
	
	private ListView mCharpterListView;
	private View mRootView;
	private CharpterListAdapter mCharpterListAdapter;
	
	private RelativeLayout mLayoutBannerContainer;
	private BannerView mBannerAd;
	private ImageView  adCloseButton;
	private InterstitialAD mInterAd;

	private final int MSG_ID_SHOW_CHAPIN = 1;
	private final int MSG_ID_RELOAD_AD = 2;

	/**
	 * Lives as long as the fragment while views come and go, so getCharpterList clears it before
	 * refilling. The adapter is given this same list.
	 */
	private List<CharpterItemInfo> mCharpterList = new ArrayList<CharpterItemInfo>();

	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the fragment, so delayed
	 * interstitial loads run on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ID_SHOW_CHAPIN:
					// mInterAd stays null when ads are disabled, so both are checked.
					if(AppConstants.ENABLE_AD && mInterAd != null){
						mInterAd.loadAD();
					}
					break;
					
				case MSG_ID_RELOAD_AD:
					loadAd();
					break;

				default:
					break;
			}
			return false;
		}
	});
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView  = inflater.inflate(R.layout.fragment_tab2, container,false);
		mLayoutBannerContainer = (RelativeLayout) mRootView.findViewById(R.id.layout_banner_container);
		mCharpterListView = (ListView) mRootView.findViewById(R.id.lv_charpter_list);
		getCharpterList();
		mCharpterListAdapter = new CharpterListAdapter(getActivity(),mCharpterList);
		mCharpterListView.setAdapter(mCharpterListAdapter);
		mCharpterListView.setOnItemClickListener(mOnCharpterListItemClickListener);
		loadAd();
		return mRootView;
	}
	
	/**
	 * Rebuilds the list from the static tab-2 table, one item per entry in array order. An empty
	 * table gives an empty list.
	 */
	private void getCharpterList(){
		mCharpterList.clear();
		for(int i =0; i< AppConstants.mChaptersTab2.length;i++){
			mCharpterList.add(new CharpterItemInfo(AppConstants.mChaptersTab2[i].mIconResId,AppConstants.mChaptersTab2[i].mTitle,AppConstants.mChaptersTab2[i].mDesc,0,null,-1));
		}
	}
	
	private AdapterView.OnItemClickListener mOnCharpterListItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(),CharpterDetailListActivity.class);
			intent.putExtra("FROM", 1);
			// Forwards the adapter's item id, narrowed to int, with FROM 1. Tab4Fragment sends 2
			// to the same activity.
			intent.putExtra("CHARPTER_ID", (int)id);
			startActivity(intent);
		}
	};
	
	/**
	 * Does nothing unless ENABLE_AD is set. Each call creates new ad objects and adds two more
	 * children to the container, and onCreateView calls it once per new view.
	 */
	public void loadAd() {
		if (AppConstants.ENABLE_AD) {
			// Banner Ad
			mBannerAd = new BannerView( getActivity(),
					ADSize.BANNER, 
					AppConstants.GDT_APP_ID, 
					AppConstants.GDT_BANNER_ID);
			mBannerAd.setADListener( new AbstractBannerADListener() {
				@Override
				public void onADReceiv() {
					// The null check matters because adCloseButton is assigned only after loadAD
					// has been started below.
					mLayoutBannerContainer.setVisibility(View.VISIBLE);
					if(null != adCloseButton){
						adCloseButton.setVisibility(View.VISIBLE);
					}
				}
				@Override
				public void onADExposure() {
					super.onADExposure();
					mLayoutBannerContainer.setVisibility(View.VISIBLE);
					if(null != adCloseButton){
						adCloseButton.setVisibility(View.VISIBLE);
					}
				}
				@Override
				public void onNoAD(AdError error) {
					
				}
			});
			mBannerAd.loadAD();
			// Index 0 puts the banner first, so the close button added at index 1 draws over it.
			// Index 1 is valid only because this child now exists.
			mLayoutBannerContainer.addView(mBannerAd,0);
			
			adCloseButton = new ImageView(getActivity());
			adCloseButton.setClickable(true);
			adCloseButton.setBackgroundResource(R.drawable.btn_ad_close_style);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = 20;
			layoutParams.topMargin = 20;
			// Stays hidden until a banner callback arrives, so no close button sits over an empty
			// container.
			adCloseButton.setVisibility(View.GONE);
			adCloseButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hides the whole container, banner included. A later banner callback can make
					// it visible again.
					mLayoutBannerContainer.setVisibility(View.GONE);
				}
			});
			mLayoutBannerContainer.addView(adCloseButton,1,layoutParams);
			
			// Interstitial Ad
			mInterAd = new InterstitialAD(getActivity(), AppConstants.GDT_APP_ID, AppConstants.GDT_CHAPIN_ID);
			mInterAd.setADListener(new AbstractInterstitialADListener() {
				 @Override
				 public void onADReceive() {
					mInterAd.show();
				 }
				 
				 @Override
				 public void onNoAD(AdError error) {
					// Retries after 5 to 9 whole seconds, because the cast truncates before the
					// multiply. For example, random 0.73 gives 8.65, then 8, then 8000 ms.
					// Failures keep rescheduling until a load succeeds or onDestroyView clears the
					// queue.
					mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_CHAPIN, (int) (5 + Math.random() * 5) * 1000);
				 }

				@Override
				public void onADExposure() {
					super.onADExposure();
				}
				
			});
			
			// Math.random() is in [0,1), so the result truncates to 5..9. For example, 0.2 gives
			// 6.0, and the first load runs 6000 ms later.
			int rand = (int) (5 + Math.random()*(10 - 5));
			mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_CHAPIN,rand * 1000);			
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView loads the ads again, so the old ones and the pending message go with the view
		mHandler.removeCallbacksAndMessages(null);
		// The ads exist only if loadAd ran with ads enabled, hence the null checks.
		if (mBannerAd != null) {
			mBannerAd.destroy();
		}
		if (mInterAd != null) {
			mInterAd.destroy();
		}
	}
}
