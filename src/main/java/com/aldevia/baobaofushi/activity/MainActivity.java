/*
 * Builds the main screen: a toolbar with a drawer toggle, a FragmentTabHost filled from
 * AppConstants.mTabs, and a side drawer with three entries. Tabs are added in table order and
 * tagged by their titles. The drawer's About entry reuses that tag to switch to the last tab. Its
 * rating entry opens the store page for REAL_PACKAGE_NAME and does nothing when no app can take
 * the intent.
 */
package com.aldevia.baobaofushi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.adapter.DrawerListAdapter;
import com.aldevia.baobaofushi.model.DrawerListItemInfo;
import com.aldevia.baobaofushi.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    // 与 AppConstants.mTabs 一一对应
    private static final Class<?>[] TAB_FRAGMENTS = {Tab1Fragment.class, Tab2Fragment.class,
            Tab3Fragment.class, Tab4Fragment.class, AboutFragment.class};

    private DrawerLayout mDrawerLayout;
    private FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is registered as a drawer listener so its icon tracks the slide. syncState
        // then sets the icon for the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to come before any addTab call; tab fragments are placed in the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < AppConstants.mTabs.length; i++) {
            TabInfo tab = AppConstants.mTabs[i];
            // A disabled tab is skipped, but i still indexes TAB_FRAGMENTS, so each enabled tab
            // keeps its own fragment class.
            if (tab.mEnable) {
                mTabHost.addTab(mTabHost.newTabSpec(tab.mTitle).setIndicator(tab.mTitle,
                        ContextCompat.getDrawable(this, tab.mIconResId)), TAB_FRAGMENTS[i], null);
            }
        }

        List<DrawerListItemInfo> menuList = new ArrayList<>();
        menuList.add(new DrawerListItemInfo(DrawerListItemInfo.DRAWER_MENU_MY_FAVI, null, "我的收藏夹"));
        menuList.add(new DrawerListItemInfo(DrawerListItemInfo.DRAWER_MENU_SCORE, null, "给个好评"));
        menuList.add(new DrawerListItemInfo(DrawerListItemInfo.DRAWER_MENU_ABOUT, null, "关于"));
        ListView drawerListView = (ListView) findViewById(R.id.lv_drawer_menu);
        drawerListView.setAdapter(new DrawerListAdapter(this, menuList));
        // Rows are told apart by the adapter's item id, compared with the DrawerListItemInfo
        // constants, not by their position.
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed on every tap, About included, so a tab switch shows as the
                // drawer slides away.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                if (id == DrawerListItemInfo.DRAWER_MENU_MY_FAVI) {
                    startActivity(new Intent(MainActivity.this, FaviListActivity.class));
                } else if (id == DrawerListItemInfo.DRAWER_MENU_SCORE) {
                    Uri uri = Uri.parse("market://details?id=" + AppConstants.REAL_PACKAGE_NAME);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (id == DrawerListItemInfo.DRAWER_MENU_ABOUT) {
                    // TAB_FRAGMENTS.length - 1 is 4, which selects the 关于 entry; its title is that
                    // tab's tag.
                    mTabHost.setCurrentTabByTag(AppConstants.mTabs[TAB_FRAGMENTS.length - 1].mTitle);
                }
            }
        });
    }
}
