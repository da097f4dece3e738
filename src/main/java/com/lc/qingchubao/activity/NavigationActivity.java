/*
 * Runs the other four-tab navigation screen: home, master answers, mine and settings. The tab bar
 * and tab switching work like the other navigation screen, except that the master tab needs a
 * logged-in user. Fragments are created up front and added on first use, then hidden and shown on
 * later switches. A nested CallBack is registered as the app callback so other code can switch
 * tabs through onClick. Back closes this screen together with the login and register screens.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.fragment.HomeFragment;
import com.lc.qingchubao.fragment.MasterAnswerFragment;
import com.lc.qingchubao.fragment.MineFragment;
import com.lc.qingchubao.fragment.PuSettingFragment;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;

public class NavigationActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.rl_navigation_home)
    private RelativeLayout rl_navigation_home;
    @BoundView(R.id.rl_navigation_master)
    private RelativeLayout rl_navigation_master;
    @BoundView(R.id.rl_navigation_mine)
    private RelativeLayout rl_navigation_mine;
    @BoundView(R.id.rl_navigation_setting)
    private RelativeLayout rl_navigation_setting;
    @BoundView(R.id.img_navigation_home)
    private ImageView img_navigation_home;
    @BoundView(R.id.img_navigation_master)
    private ImageView img_navigation_master;
    @BoundView(R.id.img_navigation_mine)
    private ImageView img_navigation_mine;
    @BoundView(R.id.img_navigation_setting)
    private ImageView img_navigation_setting;
    @BoundView(R.id.tv_navigation_home)
    private TextView tv_navigation_home;
    @BoundView(R.id.tv_navigation_master)
    private TextView tv_navigation_master;
    @BoundView(R.id.tv_navigation_mine)
    private TextView tv_navigation_mine;
    @BoundView(R.id.tv_navigation_setting)
    private TextView tv_navigation_setting;
    /**
     * There is one fragment for each tab, created once in onCreate and reused on every switch.
     */
    private HomeFragment homeFragment;
    private MasterAnswerFragment masterAnswerFragment;
    private MineFragment mineFragment;
    private PuSettingFragment puSettingFragment;

    /**
     * Holds the tab number the current branch is about to show. On the master branch it is set
     * even when the user is not logged in and no switch happens.
     */
    private int index;
    /**
     * Holds the index of the fragment now shown. Starting at 0 matches the home fragment attached
     * in onCreate.
     */
    private int currentTabIndex;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are made anew below, so a recreated screen does not restore the old
        // ones under them.
        super.onCreate(null);
        setContentView(R.layout.activity_navigation);
        homeFragment = new HomeFragment();
        masterAnswerFragment = new MasterAnswerFragment();
        mineFragment = new MineFragment();
        puSettingFragment = new PuSettingFragment();
        // Array order gives the tab numbers used in onClick: 0 home, 1 master answer, 2 mine, 3
        // settings.
        fragments = new Fragment[]{homeFragment, masterAnswerFragment, mineFragment, puSettingFragment};
        // Only the home fragment is attached at start; the others are added when first chosen.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.navigation_content, homeFragment)
                .show(homeFragment)
                .commit();
        onClick(rl_navigation_home);
        // Registered after the initial tab is set up. Its methods only forward to onClick, so a
        // caller gets the same login check and refresh steps as a tap.
        setAppCallBack(new NavigationActivity.CallBack());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent always brings the screen back to the home tab unless it is already shown.
        index = 0;
        if (currentTabIndex != index) {
            img_navigation_home.setImageResource(R.mipmap.sy_h);
            img_navigation_master.setImageResource(R.mipmap.sy_b1);
            img_navigation_mine.setImageResource(R.mipmap.sy_b2);
            img_navigation_setting.setImageResource(R.mipmap.sy_b3);
            tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.yellow));
            tv_navigation_master.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
            tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
            tv_navigation_setting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.navigation_content, fragments[index]);
            }
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved, which a new intent can arrive after. In that case the tab change may be
            // missing from a restored state.
            trx.show(fragments[index]).commitAllowingStateLoss();
            currentTabIndex = index;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_navigation_home:
                index = 0;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.sy_h);
                    img_navigation_master.setImageResource(R.mipmap.sy_b1);
                    img_navigation_mine.setImageResource(R.mipmap.sy_b2);
                    img_navigation_setting.setImageResource(R.mipmap.sy_b3);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.yellow));
                    tv_navigation_master.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    tv_navigation_setting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                break;
            case R.id.rl_navigation_master:
                index = 1;
                // The master tab opens only for a logged-in user. Otherwise the tab and fragments
                // stay as they are and the login screen is started.
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    if (currentTabIndex != index) {

                        img_navigation_home.setImageResource(R.mipmap.sy_h2);
                        img_navigation_master.setImageResource(R.mipmap.sy_b11);
                        img_navigation_mine.setImageResource(R.mipmap.sy_b2);
                        img_navigation_setting.setImageResource(R.mipmap.sy_b3);
                        tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                        tv_navigation_master.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.yellow));
                        tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                        tv_navigation_setting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                        trx.hide(fragments[currentTabIndex]);
                        if (!fragments[index].isAdded()) {
                            trx.add(R.id.navigation_content, fragments[index]);
                        }
                        trx.show(fragments[index]).commit();
                        currentTabIndex = index;

                    }
                    // Unlike the other tabs, this refresh runs on every tap while logged in, even
                    // when the master tab is already shown. An exception from the lookup, cast or
                    // call is caught and printed.
                    try {
                        ((MasterAnswerFragment.CallBack) getAppCallBack(MasterAnswerFragment.class)).refreshMaster();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The "isFirst" extra set to "no" is passed for the login screen to read.
                    startActivity(new Intent(this, LoginActivity.class).putExtra("isFirst", "no"));
                }


                break;
            case R.id.rl_navigation_mine:
                index = 2;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.sy_h2);
                    img_navigation_master.setImageResource(R.mipmap.sy_b1);
                    img_navigation_mine.setImageResource(R.mipmap.sy_b22);
                    img_navigation_setting.setImageResource(R.mipmap.sy_b3);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    tv_navigation_master.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.yellow));
                    tv_navigation_setting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                    currentTabIndex = index;

                    // The refresh hook is a static field on MineFragment, so it is checked for
                    // null. It runs only when the mine tab is newly selected.
                    if (MineFragment.onReFresh != null) {
                        MineFragment.onReFresh.onRefresh();
                    }
                }
                break;
            case R.id.rl_navigation_setting:
                index = 3;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.sy_h2);
                    img_navigation_master.setImageResource(R.mipmap.sy_b1);
                    img_navigation_mine.setImageResource(R.mipmap.sy_b2);
                    img_navigation_setting.setImageResource(R.mipmap.sy_b33);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    tv_navigation_master.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    tv_navigation_setting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.yellow));
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                    currentTabIndex = index;
                    // The settings fragment is asked to reload its info on each switch to this
                    // tab. A failure is printed and does not undo the switch.
                    try {
                        ((PuSettingFragment.CallBack) getAppCallBack(PuSettingFragment.class)).RefreshInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called, so closing depends on the application object
        // finishing this class together with the register and login screens.
        BaseApplication.INSTANCE.finishActivity(NavigationActivity.class, RegisterActivity.class, LoginActivity.class);
    }

    /**
     * This is an inner, non-static class, so it holds this activity. Each method forwards to
     * onClick with the matching tab view, so the login check and refresh rules of a tap apply.
     */
    public class CallBack implements AppCallBack {
        /**
         * Selects the mine tab, with its refresh hook if it becomes current.
         */
        public void OnClickMine() {
            onClick(rl_navigation_mine);
        }

        public void OnClickHome() {
            onClick(rl_navigation_home);
        }

    }
}
