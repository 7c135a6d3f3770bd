/*
 * Shows one comic episode as a vertical list of zoomable page images and, when ads are enabled,
 * adds a closable banner and a delayed interstitial. onCreate reads the chapter and episode
 * indexes from the intent and looks the episode up in the static AppConstants.mComics table. It
 * then formats one URL per page into mComicPicList and hands that list to the inner adapter, which
 * loads each page through the shared ImageLoader. loadAd builds the banner and posts a delayed
 * message to mHandler, whose callback starts the interstitial load; a failed load posts the same
 * message again, so attempts repeat until one succeeds. onDestroy releases both ads.
 */
package com.aldevia.baobaofushi.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.model.ComicDetailInfo;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ComicReadActivity extends SwipeBackBaseActivity {
	private static final int MSG_ID_SHOW_AD_ACTIVITY = 1;
	private Toolbar mToolbar;
	private ListView mComicPicListView;
	private List<String> mComicPicList = new ArrayList<String>();
	private ComicPicListAdapter mAdapter;
	private int mCharpterId;
	private String mTitle;
	private int mPosition;
	private BannerView mBannerAd;
	private InterstitialAD mInterAd;
	private ImageView adCloseButton;
	private RelativeLayout mLayoutBannerContainer;
	
	/**
	 * Message 1 starts an interstitial load only while ads are enabled and mInterAd is still set,
	 * so a message still pending after onDestroy has nulled the field does nothing.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_SHOW_AD_ACTIVITY:
				if (AppConstants.ENABLE_AD && mInterAd != null) {
					mInterAd.loadAD();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comic_read);
		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		mComicPicListView = (ListView)findViewById(R.id.lv_comic_pic_list);
		mLayoutBannerContainer = (RelativeLayout)findViewById(R.id.layout_banner_container);

		// Missing extras default to 0, which selects chapter 0 and episode 0; an index past the
		// end of mComics or mDetailInfo throws during onCreate.
		mCharpterId = getIntent().getIntExtra("CHARPTER_ID", 0);
		mTitle = getIntent().getStringExtra("TITLE");
		mPosition = getIntent().getIntExtra("POSITION", 0);
		mToolbar.setTitle(mTitle);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ComicDetailInfo comicDetailInfo = AppConstants.mComics[mCharpterId].mDetailInfo.get(mPosition);

		//读取每个漫画的所有url
		String urlPrefix;
		// Each page gets one URL, numbered from 1. For example, with mTotalPages 3 and chapter 1,
		// the prefix is formatted with 1, 2 and 3. Chapter 4's prefix takes two integers, the
		// episode number and then the page, so POSITION 2 and j 0 give (3, 1). Chapter 0 matches
		// only the first if, and no branch of the else-if chain. Any other chapter id adds
		// nothing, which leaves the list empty.
		for(int j = 0; j < comicDetailInfo.mTotalPages; j++) {
			urlPrefix = comicDetailInfo.mUrlPrefix;
			if(mCharpterId == 0) {
				mComicPicList.add(String.format(urlPrefix, j + 1));
			}
			if(mCharpterId == 1) {
				mComicPicList.add(String.format(urlPrefix, j + 1));
			} else if(mCharpterId == 2) {
				mComicPicList.add(String.format(urlPrefix, j + 1));
			} else if(mCharpterId == 3) {
				mComicPicList.add(String.format(urlPrefix, j + 1));
			} else if(mCharpterId == 4) {
				mComicPicList.add(String.format(urlPrefix, mPosition + 1, j + 1));
			}
		}
		mAdapter = new ComicPicListAdapter(this, mComicPicList);
		mComicPicListView.setAdapter(mAdapter);
		// loadAd runs after setContentView because it adds views to mLayoutBannerContainer.
		loadAd();
	}

	/**
	 * Everything is gated on ENABLE_AD; when it is off, no ad objects are created and mHandler is
	 * never sent a message.
	 */
	public void loadAd() {
		if(AppConstants.ENABLE_AD) {
			//banner广告相关
			mBannerAd = new BannerView(this, ADSize.BANNER, AppConstants.GDT_APP_ID, AppConstants.GDT_BANNER_ID);
			mBannerAd.setADListener(new AbstractBannerADListener() {
				@Override
				public void onNoAD(AdError error) {
				}
				@Override
				public void onADReceiv() {
					// adCloseButton is assigned only after mBannerAd.loadAD() is called, hence the
					// null check before making it visible.
					mLayoutBannerContainer.setVisibility(View.VISIBLE);
					if (adCloseButton != null) {
						adCloseButton.setVisibility(View.VISIBLE);
					}
				}
				@Override
				public void onADExposure() {
					super.onADExposure();
					mLayoutBannerContainer.setVisibility(View.VISIBLE);
					if (adCloseButton != null) {
						adCloseButton.setVisibility(View.VISIBLE);
					}
				}
			});
			mBannerAd.loadAD();
			// The banner goes at index 0 and the close button at index 1, so the button is drawn
			// on top, inset 20 px from the top-right corner.
			mLayoutBannerContainer.addView(mBannerAd, 0);
			adCloseButton = new ImageView(this);
			adCloseButton.setClickable(true);
			adCloseButton.setBackgroundResource(R.drawable.btn_ad_close_style);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = 20;
			layoutParams.topMargin = 20;
			// The close button stays hidden until a banner callback fires. Clicking it hides the
			// whole container but does not destroy the banner.
			adCloseButton.setVisibility(View.GONE);
			adCloseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					mLayoutBannerContainer.setVisibility(View.GONE);
				}
			});
			mLayoutBannerContainer.addView(adCloseButton, 1, layoutParams);
			
			//插屏广告相关
			mInterAd = new InterstitialAD(this, AppConstants.GDT_APP_ID, AppConstants.GDT_CHAPIN_ID);
			mInterAd.setADListener(new AbstractInterstitialADListener() {
				@Override
				public void onNoAD(AdError error) {
					// The retry delay is (int)(5 + random*5) seconds, truncated to 5–9, then
					// ×1000. For example, random 0.73 gives 8.65, which truncates to 8, so the
					// retry comes after 8000 ms.
					mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_AD_ACTIVITY, (int) (5 + Math.random() * 5) * 1000);
				}
				@Override
				public void onADReceive() {
					// The interstitial is shown as soon as it arrives; loading is started only
					// through mHandler.
					mInterAd.show();
				}
				@Override
				public void onADExposure() {
					super.onADExposure();
				}
			});
			// The first interstitial load uses the same random 5–9 second delay instead of
			// starting immediately.
			int delaySeconds = (int) (5 + Math.random() * 5);
			mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_AD_ACTIVITY, delaySeconds * 1000);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The Up arrow closes the screen, and the item is still passed to super.
		if(itemId == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Items are the page URL strings, and each item's id is its position. The adapter reads the
	 * same list object the activity filled.
	 */
	private class ComicPicListAdapter extends BaseAdapter {
		private List<String> mPicList;
		private LayoutInflater inflater;
		private DisplayImageOptions options;

		ComicPicListAdapter(Context context, List<String> picList) {
			mPicList = picList;
			inflater = LayoutInflater.from(context);
			// Pages are cached in memory and on disk, rotated by their EXIF data, and decoded as
			// RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4.
			options = new DisplayImageOptions.Builder()
					//设定内存缓存
					.cacheInMemory(true)
					//设置sd卡缓存
					.cacheOnDisk(true)
					.considerExifParams(true)
					//设定图片编码格式
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public int getCount() {
			return mPicList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// PhotoView and ProgressBar lookups are kept in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.comic_pic_item, parent, false);
				holder = new ViewHolder();
				holder.imageView = (PhotoView) convertView.findViewById(R.id.iv_comic_pic);
				holder.loading = (ProgressBar) convertView.findViewById(R.id.pb_loading);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			// The anonymous listener needs a final reference. The spinner appears when loading
			// starts and hides on either failure or completion.
			final ViewHolder finalHolder = holder;
			ImageLoader.getInstance().displayImage(mPicList.get(position), holder.imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					finalHolder.loading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					finalHolder.loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					finalHolder.loading.setVisibility(View.GONE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
				}
			});
			return convertView;
		}

		class ViewHolder {
			PhotoView imageView;
			ProgressBar loading;
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling mInterAd after destroy makes any message still queued on mHandler skip the load.
		if(mBannerAd != null) {
			mBannerAd.destroy();
			mBannerAd = null;
		}
		if(mInterAd != null) {
			mInterAd.destroy();
			mInterAd = null;
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause called in pairs to time each visit.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
