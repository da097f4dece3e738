/*
 * Shows two paged lists of resumes, received and bought, and switches between them with two tabs.
 * The field tag records the tab on screen ("1" received, "2" bought), and the clear-all button and
 * its callback act on that tab. Received rows can be chosen: selectImgList remembers the chosen
 * ids across reloads, tv_pirce shows their summed price, and the pay button passes them to
 * PayCenterActivity. Each request callback replaces its list on type 0 (page 1) or appends on type
 * 1 (next page). The static onReFresh and onRefreshResume hooks let other screens switch tabs and
 * reload.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.HaveBuyAdapter;
import com.lc.qingchubao.adapter.ReceivedResumeAdaper;
import com.lc.qingchubao.conn.PostReceivedResume;
import com.lc.qingchubao.conn.PostResumeBuy;
import com.lc.qingchubao.conn.PostResumeClean;
import com.lc.qingchubao.conn.PostResumeDelete;
import com.lc.qingchubao.dialog.DeleteDialog;
import com.lc.qingchubao.fragment.MineFragment;
import com.lc.qingchubao.model.MapBean;
import com.lc.qingchubao.model.ReceivedResumeModle;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The activity is the click listener for the tabs and bottom bar and, through onChooseClick, for
 * the choose circles on received rows.
 */
public class ReceivedResumeActivity extends BaseActivity implements View.OnClickListener, ReceivedResumeAdaper.OnChooseClickListener {
    @BoundView(R.id.lv_recivedres)
    private PullToRefreshListView lv_recivedres;
    @BoundView(R.id.lv_have_buy)
    private PullToRefreshListView lv_have_buy;
    /**
     * list backs the received adapter and list2 the bought adapter; the adapters hold these same
     * instances, so every change here needs notifyDataSetChanged to show.
     */
    private List<ReceivedResumeModle> list = new ArrayList<>();
    private List<PostResumeBuy.ResumeBuy> list2 = new ArrayList<>();
    private ReceivedResumeAdaper receivedResumeAdaper;
    private HaveBuyAdapter haveBuyAdapter;
    /**
     * The last page response of each list; current_page and total decide whether a pull-up asks
     * for another page.
     */
    private PostReceivedResume.Info receivedInfo;
    private PostResumeBuy.Info boughtInfo;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Wallet balance from the latest received response, passed to the detail screen and to the pay
     * screen.
     */
    private String balances;
    @BoundView(R.id.tv_pirce)
    private TextView tv_pirce;
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_have_buy)
    private TextView tv_have_buy;
    @BoundView(R.id.tv_resume)
    private TextView tv_resume;
    @BoundView(R.id.iv_yuan)
    private ImageView iv_yuan;
    @BoundView(R.id.tv_goto_pay)
    private TextView tv_goto_pay;
    @BoundView(R.id.tv_all_clean)
    private TextView tv_all_clean;
    @BoundView(R.id.ll_resume)
    private LinearLayout ll_resume;
    @BoundView(R.id.ll_have_buy)
    private LinearLayout ll_have_buy;
    @BoundView(R.id.ll_title)
    private LinearLayout ll_title;
    @BoundView(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    /**
     * selectCount is recounted from the row flags in onChooseClick and before paying, so its old
     * value never carries over.
     */
    private int selectCount = 0;
    /**
     * one_pirce holds one row's price (or a product in select-all) and zong the running sum before
     * rounding.
     */
    private Double one_pirce, zong = 0.00;
    private int choosePosition;
    /**
     * tag starts at "1" to match the received list loaded in onCreate; resume_id is the
     * comma-joined list sent to payment, and every_pirce the price of the last chosen row, sent as
     * the unit price.
     */
    private String tag = "1", resume_id, every_pirce;
    /**
     * Set in initView to listeners that close over this activity; each checks isDestroyed before
     * touching views.
     */
    public static OnReFresh onReFresh = null;
    public static OnRefreshResume onRefreshResume = null;
    /**
     * Ids (the id field of received rows) of the chosen rows, shared with the received adapter and
     * used to mark rows again after a reload replaces the row objects.
     */
    private List<String> selectImgList = new ArrayList<>();
    /**
     * Received-list request: type 0 replaces the rows, any other type appends the next page.
     */
    private PostReceivedResume postReceivedResume = new PostReceivedResume(new AsyCallBack<PostReceivedResume.Info>() {
        public void onSuccess(String toast, int type, PostReceivedResume.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            receivedInfo = info;
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.receivedResumes);
            receivedResumeAdaper.notifyDataSetChanged();
            // Rows from the server arrive unchosen, so remembered ids are applied again before the
            // next draw.
            setVisiableImg();
            balances = info.balances;
            if (list.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both pull indicators are finished and the update time stamped on every end, so the
            // list never stays in a loading state.
            super.onEnd(toast, type);
            lv_recivedres.onPullUpRefreshComplete();
            lv_recivedres.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });

    /**
     * For each remembered id, marks the first row with an equal id as chosen. It only sets flags
     * to true and never clears one. With an empty selection it does nothing and skips the adapter
     * refresh.
     */
    private void setVisiableImg() {
        if (selectImgList.size() > 0) {
            for (int i = 0; i < selectImgList.size(); i++) {
                // Ids are trimmed before comparing; row ids are compared as they are.
                String id = selectImgList.get(i).trim();
                for (int j = 0; j < list.size(); j++) {
                    if (id.equals(list.get(j).id)) {
                        list.get(j).isChoose = true;
                        break;
                    }
                }
            }
            receivedResumeAdaper.notifyDataSetChanged();
        }
    }

    /**
     * Delete callbacks only pass through to the base class; the rows are removed locally before
     * the result arrives.
     */
    private PostResumeDelete postResumeDelete = new PostResumeDelete(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
        }
    });
    /**
     * Clear-all request; the callback reads tag when the result arrives, so the list emptied is
     * the one for the tab shown at that moment.
     */
    private PostResumeClean postResumeClean = new PostResumeClean(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o, Object o2) throws Exception {
            UtilToast.show(context, toast);
            if (tag.equals("1")) {
                list.clear();
                receivedResumeAdaper.notifyDataSetChanged();
            } else if (tag.equals("2")) {
                list2.clear();
                haveBuyAdapter.notifyDataSetChanged();
            }
            // Resets the launcher badge and the stored message count to 0, the same pair of calls
            // made after opening or deleting a resume.
            ShortcutBadger.removeCount(context);
            BaseApplication.BasePreferences.saveSystemMsg(0);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            // On failure the toast names the tab: nothing received, or nothing bought.
            if (tag.equals("1")) {
                UtilToast.show(context, "您还没有收到的简历");
            } else if (tag.equals("2")) {
                UtilToast.show(context, "您还没有已购买的简历");
            }

        }
    });
    private String TAG = "TAG";
    /**
     * Installs pull handlers on both lists; onCreate calls it after initView, since both lists
     * must already be bound.
     */
    public void RefreshableView() {
        lv_have_buy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down asks for page 1 with type 0, so the callback replaces list2.
                postResumeBuy.page = 1;
                postResumeBuy.execute(context, false, 0);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads more only after a response has arrived and the loaded count is not yet the
                // total. For example, total 25, 20 loaded and current_page 2 asks for page 3 as
                // type 1. Otherwise no request runs, so the indicators are finished here.
                if (boughtInfo != null && boughtInfo.total != list2.size()) {
                    postResumeBuy.page = boughtInfo.current_page + 1;
                    postResumeBuy.execute(context, false, 1);
                } else {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_have_buy.onPullUpRefreshComplete();
                    lv_have_buy.onPullDownRefreshComplete();
                }
            }
        });
        lv_recivedres.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same paging rule as the bought list, applied to the received list.
                postReceivedResume.page = 1;
                postReceivedResume.execute(context, false, 0);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (receivedInfo != null && receivedInfo.total != list.size()) {
                    postReceivedResume.page = receivedInfo.current_page + 1;
                    postReceivedResume.execute(context, false, 1);
                    // Rows from the next page start unchosen, so the select-all icon is turned
                    // off.
                    iv_yuan.setSelected(false);
                } else {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_recivedres.onPullUpRefreshComplete();
                    lv_recivedres.onPullDownRefreshComplete();
                }
            }
        });
    }

    /**
     * Bought-list request; it follows the same type rule as the received request, but it keeps no
     * selection state.
     */
    private PostResumeBuy postResumeBuy = new PostResumeBuy(new AsyCallBack<PostResumeBuy.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostResumeBuy.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            boughtInfo = info;
            if (type == 0) {
                list2.clear();
            }
            list2.addAll(info.list);
            haveBuyAdapter.notifyDataSetChanged();
            if (list2.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            // The server's message is shown as it comes.
            UtilToast.show(context, toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            lv_have_buy.onPullUpRefreshComplete();
            lv_have_buy.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the first request, because the callback notifies
        // receivedResumeAdaper, which initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recivedres);
        initView();
        postReceivedResume.page = 1;
        // page and user_id are set on the request object before execute, which sends them.
        postReceivedResume.user_id = BaseApplication.BasePreferences.readUID();
        postReceivedResume.execute(context);
        RefreshableView();
    }

    private void initView() {
        // Both lists get the same pull setup, no dividers and no scrollbar.
        lv_recivedres.setPullRefreshEnabled(true);
        lv_recivedres.setScrollLoadEnabled(true);
        lv_recivedres.setPullLoadEnabled(false);
        lv_recivedres.getRefreshableView().setDivider(null);
        lv_recivedres.getRefreshableView().setVerticalScrollBarEnabled(false);
        // The adapter gets the same list and selection list, so choices made here and in the
        // adapter stay in one place.
        receivedResumeAdaper = new ReceivedResumeAdaper(context, list, selectImgList);
        lv_recivedres.getRefreshableView().setAdapter(receivedResumeAdaper);
        receivedResumeAdaper.setOnChooseClickListener(this);

        lv_have_buy.setPullRefreshEnabled(true);
        lv_have_buy.setScrollLoadEnabled(true);
        lv_have_buy.setPullLoadEnabled(false);
        lv_have_buy.getRefreshableView().setDivider(null);
        lv_have_buy.getRefreshableView().setVerticalScrollBarEnabled(false);
        haveBuyAdapter = new HaveBuyAdapter(context, list2);
        lv_have_buy.getRefreshableView().setAdapter(haveBuyAdapter);

        tv_resume.setOnClickListener(this);
        tv_have_buy.setOnClickListener(this);
        rl_title_back.setOnClickListener(this);
        iv_yuan.setOnClickListener(this);
        tv_goto_pay.setOnClickListener(this);
        tv_all_clean.setOnClickListener(this);
        // Switches to the bought tab and reloads page 1, resetting the total, select-all and the
        // chosen received rows; tag follows, so "clear all" acts on the tab shown.
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                if (isDestroyed()) {
                    return;
                }
                tag = "2";
                tv_have_buy.setTextColor(getResources().getColor(R.color.qianyellow));
                tv_resume.setTextColor(getResources().getColor(R.color.colorWhite));

                ll_title.setBackgroundResource(R.mipmap.shang2);
                ll_resume.setVisibility(View.GONE);
                ll_have_buy.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                tv_pirce.setText("0.00");
                iv_yuan.setSelected(false);
                selectImgList.clear();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsChoose(false);
                }
                // A fresh adapter is bound over the same list2 instance.
                haveBuyAdapter = new HaveBuyAdapter(context, list2);
                lv_have_buy.getRefreshableView().setAdapter(haveBuyAdapter);
                postResumeBuy.page = 1;
                postResumeBuy.user_id = BaseApplication.BasePreferences.readUID();
                postResumeBuy.execute(context);
            }
        };
        // Switches to the received tab and reloads page 1. As with onReFresh, tag follows.
        onRefreshResume = new OnRefreshResume() {
            @Override
            public void onRefresh() {
                if (isDestroyed()) {
                    return;
                }
                tag = "1";
                tv_have_buy.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_resume.setTextColor(getResources().getColor(R.color.qianyellow));

                ll_title.setBackgroundResource(R.mipmap.shang);
                ll_resume.setVisibility(View.VISIBLE);
                ll_have_buy.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                // The new adapter is handed the same selectImgList, so remembered ids survive the
                // rebind.
                receivedResumeAdaper = new ReceivedResumeAdaper(context, list, selectImgList);
                lv_recivedres.getRefreshableView().setAdapter(receivedResumeAdaper);
                receivedResumeAdaper.setOnChooseClickListener(ReceivedResumeActivity.this);
                postReceivedResume.page = 1;
                postReceivedResume.user_id = BaseApplication.BasePreferences.readUID();
                postReceivedResume.execute(context);
            }
        };

        // A bought row opens the detail screen with isGone "true" and no balance. Rows are looked
        // up in list2 by the clicked position.
        lv_have_buy.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("resume_id", list2.get(position).id);
                bundle.putString("isGone", "true");
                bundle.putString("recruitment_id", list2.get(position).recruitment_id);
                bundle.putString("isCollect", "");
                bundle.putString("readid", list2.get(position).readid);
                bundle.putString("method","false");
                bundle.putString("isPush","false");
                intent.putExtras(bundle);
                intent.setClass(ReceivedResumeActivity.this, ResumeDetailsActivity.class);
                startActivity(intent);
                ShortcutBadger.removeCount(context);
                BaseApplication.BasePreferences.saveSystemMsg(0);
            }
        });

        // A received row opens the detail screen with isGone "false", both its id and resume_id,
        // and the current balance.
        lv_recivedres.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("resume_id", list.get(position).resume_id);
                bundle.putString("isGone", "false");
                bundle.putString("recruitment_id", list.get(position).recruitment_id);
                bundle.putString("balances", balances);
                bundle.putString("id", list.get(position).id);
                bundle.putString("isCollect", "");
                bundle.putString("readid", list.get(position).readid);
                bundle.putString("method","false");
                bundle.putString("isPush","false");
                intent.putExtras(bundle);
                intent.setClass(ReceivedResumeActivity.this, ResumeDetailsActivity.class);
                startActivity(intent);
                ShortcutBadger.removeCount(context);
                BaseApplication.BasePreferences.saveSystemMsg(0);


            }
        });
        // Long-press asks for confirmation, then deletes by row id. The row leaves the list right
        // away, without waiting for the server.
        lv_recivedres.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new DeleteDialog(context) {
                    @Override
                    protected void onYesClick() {
                        postResumeDelete.id = list.get(position).id;
                        postResumeDelete.execute(context);
                        // A chosen row leaves the total and the remembered ids with it.
                        if (list.get(position).isChoose) {
                            selectImgList.remove(list.get(position).id);
                            // The deleted price is subtracted from the shown total with
                            // BigDecimal, so "7.50" minus "2.50" shows 5.00. The flag, id and
                            // price are read before list.remove, because after it the position
                            // points to the next row.
                            tv_pirce.setText(new BigDecimal(tv_pirce.getText().toString()).subtract(new BigDecimal(list.get(position).getPrice())) + "");
                        }
                        // The position was captured when the dialog opened, so it must still match
                        // the row when the user confirms.
                        list.remove(position);
                        receivedResumeAdaper.notifyDataSetChanged();
                        ShortcutBadger.removeCount(context);
                        BaseApplication.BasePreferences.saveSystemMsg(0);
                    }
                }.show();
                return true;
            }
        });

        lv_have_buy.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new DeleteDialog(context) {
                    @Override
                    protected void onYesClick() {
                        // Bought rows are deleted by readid, not by id as on the received list.
                        postResumeDelete.id = list2.get(position).readid;
                        postResumeDelete.execute(context);
                        list2.remove(position);
                        haveBuyAdapter.notifyDataSetChanged();
                        ShortcutBadger.removeCount(context);
                        BaseApplication.BasePreferences.saveSystemMsg(0);
                    }
                }.show();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the back, tab, clear, select-all and pay buttons.
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            // Received tab: shows the bottom pay bar and reloads page 1. It keeps the current
            // adapter and selection, unlike onRefreshResume.
            case R.id.tv_resume:
                tv_have_buy.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_resume.setTextColor(getResources().getColor(R.color.qianyellow));

                ll_title.setBackgroundResource(R.mipmap.shang);
                ll_resume.setVisibility(View.VISIBLE);
                ll_have_buy.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                postReceivedResume.page = 1;
                postReceivedResume.user_id = BaseApplication.BasePreferences.readUID();
                postReceivedResume.execute(context);
                tag = "1";
                break;
            // Bought tab: hides the pay bar and reloads page 1 of the bought list. The total and
            // selection are left as they are.
            case R.id.tv_have_buy:

                tv_have_buy.setTextColor(getResources().getColor(R.color.qianyellow));
                tv_resume.setTextColor(getResources().getColor(R.color.colorWhite));

                ll_title.setBackgroundResource(R.mipmap.shang2);
                ll_resume.setVisibility(View.GONE);
                ll_have_buy.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                postResumeBuy.page = 1;
                postResumeBuy.user_id = BaseApplication.BasePreferences.readUID();
                postResumeBuy.execute(context);
                tag = "2";
                break;
            // Clears only the tab named by tag. An empty list gets a toast and sends no request.
            case R.id.tv_all_clean:
                if (tag.equals("1")) {
                    //清空入口
                    if (list.size() == 0) {
                        UtilToast.show(context, "暂无数据");
                    } else {
                        postResumeClean.type = "1";
                        postResumeClean.user_id = BaseApplication.BasePreferences.readUID();
                        postResumeClean.execute(context);

                        // The mine screen is told to refresh right after sending, before the clear
                        // result is known.
                        if (MineFragment.onReFresh != null) {
                            MineFragment.onReFresh.onRefresh();

                        }
                    }
                } else if (tag.equals("2")) {
                    if (list2.size() == 0) {
                        UtilToast.show(context, "暂无数据");
                    } else {
                        //清空已买入口
                        postResumeClean.type = "2";
                        postResumeClean.user_id = BaseApplication.BasePreferences.readUID();
                        // Same request as the received case, with type "2" and the same user id.
                        postResumeClean.execute(context);

                        if (MineFragment.onReFresh != null) {
                            MineFragment.onReFresh.onRefresh();

                        }

                    }
                }
                break;
            case R.id.iv_yuan:
                // The selection list is rebuilt from scratch on each toggle: it is emptied, then
                // either all flags are cleared or every row is chosen and its id added.
                selectImgList.clear();
                if (iv_yuan.isSelected()) {
                    iv_yuan.setSelected(false);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsChoose(false);
                    }
                } else {
                    iv_yuan.setSelected(true);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsChoose(true);
                        selectImgList.add(list.get(i).id);
                    }
                }
                receivedResumeAdaper.notifyDataSetChanged();
                // tv_pirce is overwritten for each row, so the last row decides the result. When
                // all rows are chosen, the last row's price times the row count is shown, for
                // example 4 rows whose last price is "2.5" show 10.00. When none are chosen it
                // shows 0.00, and an empty list leaves the text unchanged.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChoose) {
                        one_pirce = Double.valueOf(list.get(i).getPrice()) * Double.valueOf(list.size());
                        every_pirce=list.get(i).getPrice();
                        BigDecimal bd = new BigDecimal(one_pirce).setScale(2, BigDecimal.ROUND_HALF_UP);
                        tv_pirce.setText(bd + "");

                    } else {
                        tv_pirce.setText("0.00");

                    }
                }
                break;
            case R.id.tv_goto_pay:
                // Chosen rows are counted from their flags. An empty list or no choice only shows
                // a toast.
                selectCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChoose) {
                        selectCount++;
                    }
                }
                if (list.size() == 0) {
                    UtilToast.show(context, "您还没有简历");
                } else {
                    if (selectCount == 0) {
                        UtilToast.show(context, "请选择简历");
                    } else {
                        //选择的简历 id
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isChoose()) {
                                sb.append(list.get(i).getResume_id());
                                sb.append(",");
                            }
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        resume_id = sb.toString();

                        // Numbered keys (id1, resume_id1, recruitment_id1, then id2...) follow row
                        // order, and LinkedHashMap keeps that order. The three lists collect the
                        // same ids in the same order.
                        Map<String, String> params = new LinkedHashMap<>();
                        //选择简历ID的键值对
                        int idCount = 0;
                        List<String> idList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ReceivedResumeModle resumeModle = list.get(i);
                            if (resumeModle.isChoose) {
                                idCount++;
                                params.put("id" + idCount, resumeModle.getId());
                                idList.add(resumeModle.getId());
                            }
                        }
                        int resumeIdCount = 0;
                        List<String> resumeIdList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ReceivedResumeModle resumeModle = list.get(i);
                            if (resumeModle.isChoose) {
                                resumeIdCount++;
                                params.put("resume_id" + resumeIdCount, resumeModle.getResume_id());
                                resumeIdList.add(resumeModle.getResume_id());
                            }
                        }
                        //选择简历recruitment_id的键值对
                        int recruitmentIdCount = 0;
                        List<String> recruitmentList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ReceivedResumeModle resumeModle = list.get(i);
                            if (resumeModle.isChoose) {
                                recruitmentIdCount++;
                                params.put("recruitment_id" + recruitmentIdCount, resumeModle.getRecruitment_id());
                                recruitmentList.add(resumeModle.getRecruitment_id());
                                Log.e("ggggg", resumeModle.getRecruitment_id());
                            }
                        }
                        params.put("user_id", BaseApplication.BasePreferences.readUID());
                        params.put("pay", every_pirce);
                        params.put("num", String.valueOf(selectCount));

                        // MapBean carries the count, the unit price (every_pirce, the last chosen
                        // row's price), the user id and the three parallel id lists, and is handed
                        // to the pay screen as a serializable extra.
                        MapBean mapBean = new MapBean(String.valueOf(selectCount),every_pirce, BaseApplication.BasePreferences.readUID(),resumeIdList,recruitmentList,idList);
                        //创建bundle对象，存入我们要传递的值
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("key",mapBean);
                        bundle.putString("balances",balances);
                        // The amount sent is the text shown in tv_pirce, not a value recomputed
                        // here.
                        startActivity(new Intent(context,PayCenterActivity.class).putExtras(bundle)
                                .putExtra("money",tv_pirce.getText().toString())
                                .putExtra("type", "合计简历")
                                .putExtra("resume_id", resume_id));
                    }
                }
                break;
        }
    }

    @Override
    public void onChooseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_item_yuan:
                choosePosition = (int) view.getTag();
                /*改变当前按钮的状态*/
                if (view.isSelected()) {
                    list.get(choosePosition).setIsChoose(false);
                } else {
                    list.get(choosePosition).setIsChoose(true);
                }
                receivedResumeAdaper.notifyDataSetChanged();

                // The total and selection are rebuilt from all flags rather than adjusted by one
                // row. Ids remembered for rows no longer in list are dropped here.
                boolean isAllChoose = true;
                int size = list.size();
                zong = 0.00;
                selectCount = 0;
                selectImgList.clear();
                for (int i = 0; i < size; i++) {
                    if (list.get(i).isChoose) {
                        one_pirce = Double.valueOf(list.get(i).getPrice());
                        every_pirce=list.get(i).getPrice();
                        // Prices are summed as doubles and then rounded half-up to two places, so
                        // 0.1 + 0.2 = 0.30000000000000004 is shown as 0.30.
                        zong = zong + one_pirce;
                        selectImgList.add(list.get(i).id);

                    } else {
                        isAllChoose = false;
                        // This is overwritten below; the rounded sum is what gets shown.
                        tv_pirce.setText("0.00");
                    }
                }
                // Flags are already true for every id just collected, so this mostly refreshes the
                // adapter again.
                setVisiableImg();
                BigDecimal bd1 = new BigDecimal(zong).setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_pirce.setText(bd1 + "");
                // This second pass gives the same answer as the first loop. The select-all icon is
                // lit only when every row is chosen.
                for (int i = 0; i < size; i++) {
                    if (!list.get(i).isChoose()) {
                        isAllChoose = false;
                    }
                }
                if (isAllChoose) {
                    iv_yuan.setSelected(true);
                } else {
                    iv_yuan.setSelected(false);
                }
                break;
        }
    }

    /**
     * Implemented in initView to switch to the bought tab and reload it.
     */
    public interface OnReFresh {
        void onRefresh();
    }

    /**
     * Implemented in initView to switch to the received tab and reload it.
     */
    public interface OnRefreshResume {
        void onRefresh();
    }

    /**
     * A time of 0 gives an empty label; any other value is formatted as month-day hour:minute in
     * the default locale.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * Both lists get the same label on every request end, even the list that was not refreshed.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_have_buy.setLastUpdatedLabel(text);
        lv_recivedres.setLastUpdatedLabel(text);
    }


    /**
     * OkHttp interceptor that logs each request, its round-trip time, the response headers and the
     * full body.
     */
    private class LogInterceptor implements Interceptor {
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Log.v(TAG, "request:" + request.toString());
            // nanoTime differences are divided by 1e6 to get milliseconds, so 1,500,000 ns is
            // logged as 1.5ms.
            long t1 = System.nanoTime();
            Response response = chain.proceed(chain.request());
            long t2 = System.nanoTime();
            Log.v(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            MediaType mediaType = response.body().contentType();
            // The whole body is read into memory as a string. A body can only be read once, so the
            // response is rebuilt with this copy for later readers.
            String content = response.body().string();
            Log.i(TAG, "response body:" + content);
            // the body was consumed above, so rebuild the response with a fresh copy
            response = response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
            return response;
        }
    }
}
