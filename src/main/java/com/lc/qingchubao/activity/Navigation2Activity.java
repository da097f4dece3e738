/*
 * Runs a four-tab bottom navigation screen whose tab bar icons and labels depend on the stored
 * custom id. Each tab's fragment is created in onCreate, but only the home fragment is attached at
 * first; onClick attaches the others the first time they are chosen. After that, switching hides
 * and shows fragments instead of replacing them, so each fragment keeps its views and state. The
 * fields index and currentTabIndex link the clicked tab to the fragments array. onNewIntent takes
 * the user back to the home tab, and the back key closes this screen and the other navigation
 * screen through the application object.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.fragment.CityHomeFragment;
import com.lc.qingchubao.fragment.ProblemFragment;
import com.lc.qingchubao.fragment.RebateQueryFragment;
import com.lc.qingchubao.fragment.SettingFragment;
import com.zcx.helper.bound.BoundView;

public class Navigation2Activity extends BaseActivity implements View.OnClickListener {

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
     * There is one fragment for each tab. They are created in onCreate and kept for the life of
     * the activity, so switching tabs reuses the same instances.
     */
    private CityHomeFragment cityHomeFragment;
    private RebateQueryFragment rebateQueryFragment;
    private ProblemFragment problemFragment;
    private SettingFragment settingFragment;


    /**
     * Holds the tab number a branch of onClick or onNewIntent is about to show. It is set at the
     * start of that branch and read only inside it.
     */
    private int index;
    /**
     * Holds the index into fragments of the tab now shown. It starts at 0, which matches the home
     * fragment attached in onCreate. Each switch reads it to find the fragment to hide.
     */
    private int currentTabIndex;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are made anew below, so a recreated screen does not restore the old
        // ones under them.
        super.onCreate(null);
        setContentView(R.layout.activity_navigation);
        cityHomeFragment = new CityHomeFragment();
        rebateQueryFragment = new RebateQueryFragment();
        problemFragment = new ProblemFragment();
        settingFragment = new SettingFragment();
        initView();
        // Array positions are the tab numbers used by onClick and onNewIntent: 0 home, 1 rebate
        // query, 2 problem, 3 setting. Reordering the array without changing those numbers would
        // show the wrong fragment.
        fragments = new Fragment[]{cityHomeFragment, rebateQueryFragment, problemFragment, settingFragment};
        // Only the home fragment is attached here. The other three are added on first selection by
        // the isAdded check in onClick.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.navigation_content, cityHomeFragment)
                .show(cityHomeFragment)
                .commit();
        onClick(rl_navigation_home);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent delivered to this activity returns it to the home tab. It runs the same
        // icon, colour and fragment steps as the home branch of onClick, and does nothing if home
        // is already current.
        index = 0;
        if (currentTabIndex != index) {
            img_navigation_home.setImageResource(R.mipmap.sy_h);
            img_navigation_master.setImageResource(R.mipmap.gh_fl);
            img_navigation_mine.setImageResource(R.mipmap.gh_wt);
            img_navigation_setting.setImageResource(R.mipmap.sy_b3);
            tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.yellow));
            tv_navigation_master.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
            tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
            tv_navigation_setting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
            // Hiding the old fragment, attaching the new one if needed and showing it all happen
            // in one transaction, so the two never both show or both hide after the commit.
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.navigation_content, fragments[index]);
            }
            trx.show(fragments[index]).commit();
            currentTabIndex = index;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Picks the tab bar icons and labels for the stored custom id. A switch on a null String
        // throws NullPointerException, so readCustomId must return a non-null value. Ids other
        // than "1" to "4" leave the layout's own icons and labels.
        switch (BaseApplication.BasePreferences.readCustomId()) {
            case "1":
                // Id "1" uses the sy_b1 and sy_b2 icons for the middle tabs. Ids "2", "3" and "4"
                // use the gh_fl and gh_wt icons; all four set the same two labels.
                img_navigation_home.setImageResource(R.mipmap.sy_h);
                img_navigation_master.setImageResource(R.mipmap.sy_b1);
                img_navigation_mine.setImageResource(R.mipmap.sy_b2);
                img_navigation_setting.setImageResource(R.mipmap.sy_b3);
                tv_navigation_master.setText(getString(R.string.tv_rebate_query));
                tv_navigation_mine.setText(getString(R.string.tv_question_handle));
                break;
            case "2":
                img_navigation_home.setImageResource(R.mipmap.sy_h);
                img_navigation_master.setImageResource(R.mipmap.gh_fl);
                img_navigation_mine.setImageResource(R.mipmap.gh_wt);
                img_navigation_setting.setImageResource(R.mipmap.sy_b3);
                tv_navigation_master.setText(getString(R.string.tv_rebate_query));
                tv_navigation_mine.setText(getString(R.string.tv_question_handle));
                break;
            case "3":
                img_navigation_home.setImageResource(R.mipmap.sy_h);
                img_navigation_master.setImageResource(R.mipmap.gh_fl);
                img_navigation_mine.setImageResource(R.mipmap.gh_wt);
                img_navigation_setting.setImageResource(R.mipmap.sy_b3);
                tv_navigation_master.setText(getString(R.string.tv_rebate_query));
                tv_navigation_mine.setText(getString(R.string.tv_question_handle));
                break;
            case "4":
                img_navigation_home.setImageResource(R.mipmap.sy_h);
                img_navigation_master.setImageResource(R.mipmap.gh_fl);
                img_navigation_mine.setImageResource(R.mipmap.gh_wt);
                img_navigation_setting.setImageResource(R.mipmap.sy_b3);
                tv_navigation_master.setText(getString(R.string.tv_rebate_query));
                tv_navigation_mine.setText(getString(R.string.tv_question_handle));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch follows one pattern. It sets index, and only if that differs from
        // currentTabIndex does it swap every icon, colour the chosen label yellow and the rest
        // textBlack, and move the fragments.
        switch (view.getId()) {
            case R.id.rl_navigation_home:
                index = 0;
                // Tapping the tab already shown does nothing. For example, from home (0) a tap on
                // setting sets index to 3, hides fragments[0], adds fragments[3] if new, shows it
                // and stores 3 in currentTabIndex.
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.sy_h);
                    img_navigation_master.setImageResource(R.mipmap.gh_fl);
                    img_navigation_mine.setImageResource(R.mipmap.gh_wt);
                    img_navigation_setting.setImageResource(R.mipmap.sy_b3);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.yellow));
                    tv_navigation_master.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    tv_navigation_setting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textBlack));
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    // A fragment is added only once. Later switches just show it, so adding it
                    // again to the container is avoided.
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                    // commit only schedules the transaction, but currentTabIndex is updated at
                    // once. A second tap before it runs therefore still hides the right fragment.
                    currentTabIndex = index;
                }
                break;
            case R.id.rl_navigation_master:
                index = 1;
                if (currentTabIndex != index) {
                    // Each tab shows its highlighted icon (here gh_fl1) only while selected; the
                    // other tabs get their plain icons back.
                    img_navigation_home.setImageResource(R.mipmap.sy_h2);
                    img_navigation_master.setImageResource(R.mipmap.gh_fl1);
                    img_navigation_mine.setImageResource(R.mipmap.gh_wt);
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
                break;
            case R.id.rl_navigation_mine:
                index = 2;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.sy_h2);
                    img_navigation_master.setImageResource(R.mipmap.gh_fl);
                    img_navigation_mine.setImageResource(R.mipmap.gh_wt1);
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
                }
                break;
            case R.id.rl_navigation_setting:
                index = 3;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.sy_h2);
                    img_navigation_master.setImageResource(R.mipmap.gh_fl);
                    img_navigation_mine.setImageResource(R.mipmap.gh_wt);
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
                    // Asks the setting fragment to reload its data each time its tab becomes
                    // current. Any exception from the lookup, the cast or the call is caught and
                    // printed, and the tab switch already committed stays in place.
                    try {
                        ((SettingFragment.CallBack) getAppCallBack(SettingFragment.class)).RefreshInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; it is consumed so the default back behaviour never
        // runs for this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The same two activity classes are finished either way, only in a different
                // order. Id "1" lists this class first. A null id would throw on equals.
                if (BaseApplication.BasePreferences.readCustomId().equals("1")) {
                    BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class, NavigationActivity.class);
                } else {
                    BaseApplication.INSTANCE.finishActivity(NavigationActivity.class, Navigation2Activity.class);
                }
                // Returning true stops the key from reaching the framework, so this activity is
                // not finished a second time by the default handling.
                return true;
            default:
                // All other keys keep their normal handling.
                return super.onKeyDown(keyCode, event);
        }
    }


}
