/*
 * Builds the About screen from a layout with three tappable rows and routes all taps through one
 * shared listener: the favourites row opens FaviListActivity and the score row opens the store
 * page for this app's package.
 */
package com.aldevia.baobaofushi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.R;

public class AboutFragment extends Fragment {
    private View mRootView;
    private RelativeLayout mLayoutFavi;
    private RelativeLayout mLayoutScore;
    private RelativeLayout mLayoutSuggest;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_about, container, false);

        mLayoutFavi = (RelativeLayout)mRootView.findViewById(R.id.layout_favi);
        mLayoutScore = (RelativeLayout)mRootView.findViewById(R.id.layout_score);
        mLayoutSuggest = (RelativeLayout)mRootView.findViewById(R.id.layout_suggest);

        // All three rows share mOnClickListener, which tells them apart by comparing the clicked
        // view against these fields, so the fields must be set before any click can arrive.
        mLayoutFavi.setOnClickListener(mOnClickListener);
        mLayoutScore.setOnClickListener(mOnClickListener);
        mLayoutSuggest.setOnClickListener(mOnClickListener);

        return mRootView;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Comparing with == works because the listener is registered only on these exact view
            // objects.
            if (view == mLayoutFavi) {
                Intent intent = new Intent(getContext(), FaviListActivity.class);
                startActivity(intent);
            } else if (view == mLayoutScore) {
                Uri uri = Uri.parse("market://details?id=" + AppConstants.REAL_PACKAGE_NAME);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A device without an app store has no activity for market: links
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (view == mLayoutSuggest) {

            }
        }
    };
}
