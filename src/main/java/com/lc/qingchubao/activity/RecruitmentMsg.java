/*
 * Lists recruitment messages for the signed-in user, filling the list either from the local
 * RecruitMsgTable or, on the first visit, from the server through PostRecruitInfo. A preference
 * flag set after the first successful fetch decides which source onCreate uses, so later visits
 * read only the database. Each fetched row is copied into a RecruitMsg, stored as unread, and
 * counted into a saved unread total that item taps and deletions lower and the clear button
 * resets. Back navigation depends on the method extra, which must be present in the starting
 * intent, and a static OnReFresh hook is exposed so callers can redraw the list.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.RecruitmentMsgAdapter;
import com.lc.qingchubao.conn.PostRecruitInfo;
import com.lc.qingchubao.db.BaseDB;
import com.lc.qingchubao.dialog.DeleteDialog;
import com.lc.qingchubao.entity.RecruitMsg;
import com.lc.qingchubao.fragment.MineFragment;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class RecruitmentMsg extends BaseActivity implements View.OnClickListener {

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Shared with RecruitmentMsgAdapter; every adapter built in this class receives this same
     * list.
     */
    private List<RecruitMsg> recruitMsgs = new ArrayList<>();
    private RecruitmentMsgAdapter recruitmentMsgAdapter;
    private Bundle bundle;
    private String method;
    /**
     * Next page to request in the first-visit chain; starts at 1 and is raised once per chained
     * request.
     */
    private int page= 1;
    private PostRecruitInfo.Info pageInfo;
    private String recruit_str;
    /**
     * Number of successful responses so far; it caps the chain of automatic page requests.
     */
    private int count = 0;

    @BoundView(R.id.lv_recruitment_msg)
    private PullToRefreshListView lv_recruitment_msg;
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;

    private PostRecruitInfo postRecruitInfo = new PostRecruitInfo(new AsyCallBack<PostRecruitInfo.Info>() {

        @Override
        public void onSuccess(String toast, int type, PostRecruitInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            pageInfo = info;
            recruit_str = info.recruit_str;
            // The badge count saved here is the list size with this page's rows added.
            BaseApplication.BasePreferences.saveRecruitMsg(recruitMsgs.size() + info.list.size());
            // Each row is added to the in-memory list and inserted into the table with read "0",
            // tagged with the stored user id so queryBy can later return only this user's rows.
            for(int i = 0;i < info.list.size();i++){
                RecruitMsg recruitMsg = new RecruitMsg();
                recruitMsg.uid = BaseApplication.BasePreferences.readUID();
                recruitMsg.id = info.list.get(i).recruit_id;
                recruitMsg.time = info.list.get(i).create_time;
                recruitMsg.content = info.list.get(i).content;
                recruitMsg.read = "0";
                recruitMsgs.add(recruitMsg);

                BaseDB.RecruitMsgTable.insert(recruitMsg);
                Log.e("dr", "id = " + recruitMsg.id);
                Log.e("dr", "uid = " + recruitMsg.uid);
            }

            BaseDB.RecruitMsgTable.queryAll();
            BaseDB.RecruitMsgTable.queryBy(BaseApplication.BasePreferences.readUID());

            // A fresh adapter is attached on every response, built over the same recruitMsgs list.
            recruitmentMsgAdapter = new RecruitmentMsgAdapter(context,recruitMsgs);
            lv_recruitment_msg.getRefreshableView().setAdapter(recruitmentMsgAdapter);
            recruitmentMsgAdapter.notifyDataSetChanged();

            // Once this flag is set, onCreate reads messages from the database instead of the
            // server on later visits.
            BaseApplication.BasePreferences.setIsRecruit(true);
            // 首次进入时连续请求前三页
            count ++;
            // Traced: the first response makes count 1 and asks for page 2, the second makes it 2
            // and asks for page 3, the third makes it 3 and stops, so three responses in all;
            // region_id and user_id stay set from onCreate.
            if( count < 3){
                page = page + 1;
                postRecruitInfo.page = page;
                postRecruitInfo.execute(context);
            }

            // 超过 500 条时删除数据库中最早的一条
            if(recruitMsgs.size() > 500){
                    BaseDB.RecruitMsgTable.delete(recruitMsgs.get(0));
            }

        }

        @Override
        public void onFail(String toast, int type, Object data) throws Exception {
            super.onFail(toast, type, data);
            UtilToast.show(context,toast);
        }

        @Override
        public void onEnd(String toast, int type, Object data) throws Exception {
            super.onEnd(toast, type, data);
            // Both indicators are closed and the update label is stamped after every request,
            // successful or not.
            lv_recruitment_msg.onPullUpRefreshComplete();
            lv_recruitment_msg.onPullDownRefreshComplete();

            setLastUpdateTime();
        }




    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment_msg);
        setTitleName("招聘信息");
        bundle = getIntent().getExtras();
        // Read without a default; the back handlers compare it against "true" and "false".
        method = bundle.getString("method");
        setRightName(getString(R.string.tv_clear), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls deleteAll on the table, empties the list, tells MineFragment to clear its
                // message display, and resets the saved unread count to 0.
                BaseDB.RecruitMsgTable.deleteAll();
                recruitMsgs.clear();
                recruitmentMsgAdapter.notifyDataSetChanged();
                if (MineFragment.onReFresh != null) {
                    MineFragment.onReFresh.ClearMsg();
                }

                BaseApplication.BasePreferences.saveRecruitMsg(0);
            }
        });

        initView();
        // True once a fetch has succeeded before; the stored rows are then reversed, so the list
        // shows them in the opposite order from queryBy's result.
        if(BaseApplication.BasePreferences.getIsRecruit()){
            recruitMsgs.addAll(BaseDB.RecruitMsgTable.queryBy(BaseApplication.BasePreferences.readUID()));
            BaseDB.RecruitMsgTable.queryAll();
            Collections.reverse(recruitMsgs);
            recruitmentMsgAdapter.notifyDataSetChanged();

            if(recruitMsgs.size() == 0){
                UtilToast.show(context,"暂无数据");
            }
        }else{
            // First visit: the request is set up with the push city, the user id and page 1,
            // starting the chain that onSuccess continues.
            postRecruitInfo.region_id = BaseApplication.BasePreferences.readPushCityId();
            postRecruitInfo.user_id = BaseApplication.BasePreferences.readUID();
            postRecruitInfo.page = page;
            postRecruitInfo.execute(context);
        }

    }

    private void initView() {
        rl_title_back.setOnClickListener(this);

        lv_recruitment_msg.getRefreshableView().setVerticalScrollBarEnabled(false);
        // All three pull modes are turned off, so the list is filled by onCreate's fetch chain or
        // database read rather than by pulling.
        lv_recruitment_msg.setPullRefreshEnabled(false);
        lv_recruitment_msg.setScrollLoadEnabled(false);
        lv_recruitment_msg.setPullLoadEnabled(false);
        lv_recruitment_msg.getRefreshableView().setDivider(null);
        recruitmentMsgAdapter = new RecruitmentMsgAdapter(context,recruitMsgs);
        lv_recruitment_msg.getRefreshableView().setAdapter(recruitmentMsgAdapter);

        lv_recruitment_msg.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is opened in SystemMsgDetailsActivity with its time, content and
                // id.
                RecruitMsg recruitMsg = recruitMsgs.get(position);

                startActivity(new Intent(context, SystemMsgDetailsActivity.class).putExtra("time",recruitMsgs.get(position).time)
                        .putExtra("content",recruitMsgs.get(position).content)
                        .putExtra("id",recruitMsgs.get(position).id)
                );

                    Log.e("dr", "read = " + recruitMsgs.get(position).read);
                    // Only a first read changes state: read becomes "1" in the table and the saved
                    // unread count drops by one but never below zero, e.g. 3 becomes 2 while 0
                    // stays 0.
                    if(recruitMsg.read.equals("0")){
                        recruitMsg.read = "1";
                        BaseDB.RecruitMsgTable.update(recruitMsg);
                        if(BaseApplication.BasePreferences.readRecruitMsg() <= 0){
                            BaseApplication.BasePreferences.saveRecruitMsg(0);
                        }else{
                            BaseApplication.BasePreferences.saveRecruitMsg(BaseApplication.BasePreferences.readRecruitMsg()-1);
                        }


                    }
                    Log.e("dr", "read00 = " + recruitMsgs.get(position).read);
                    recruitmentMsgAdapter.notifyDataSetChanged();
                    // On every tap, whether or not the item was already read, the launcher badge
                    // is removed and the saved system message count is reset to 0.
                    ShortcutBadger.removeCount(context);

                BaseApplication.BasePreferences.saveSystemMsg(0);
            }
        });

        lv_recruitment_msg.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new DeleteDialog(context) {
                    @Override
                    protected void onYesClick() {
                        // The item is taken before removal so the same object is deleted from the
                        // table; the saved count then drops by one and MineFragment is asked to
                        // refresh.
                        RecruitMsg recruitMsg = recruitMsgs.get(position);
                        BaseDB.RecruitMsgTable.delete(recruitMsg);
                        recruitMsgs.remove(position);
                        recruitmentMsgAdapter.notifyDataSetChanged();

                        BaseApplication.BasePreferences.saveRecruitMsg(BaseApplication.BasePreferences.readRecruitMsg()-1);
                        if (MineFragment.onReFresh != null) {
                            MineFragment.onReFresh.onRefresh();
                        }
                    }
                }.show();
                return true;
            }
        });



        lv_recruitment_msg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                postRecruitInfo.page = 1;
                postRecruitInfo.execute(context,false,0x000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Fetches the page after current_page while the loaded count differs from total;
                // with no response yet nothing is requested, and the indicators are closed
                // directly because no onEnd follows.
                if (pageInfo!=null && pageInfo.total != recruitMsgs.size()){
                    postRecruitInfo.page = pageInfo.current_page+1;
                    postRecruitInfo.execute(context,false,0x001);
                }else{
                    Toast.makeText(context,"暂无更多数据",Toast.LENGTH_SHORT).show();
                    lv_recruitment_msg.onPullUpRefreshComplete();
                    lv_recruitment_msg.onPullDownRefreshComplete();
                }
            }
        });

        // Assigned on each initView, so the static hook points to the adapter of the instance that
        // ran initView last.
        onReFresh =new OnReFresh() {
            @Override
            public void onRefresh() {
                //刷新功能
                recruitmentMsgAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * 格式化更新时间
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * 设置最后更新时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_recruitment_msg.setLastUpdatedLabel(text);
    }

    /**
     * Null until initView assigns it.
     */
    public static OnReFresh onReFresh = null;
    public interface OnReFresh{
        void onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // method "true" opens NavigationActivity and closes Navigation2Activity; "false"
                // lets MineFragment refresh and finishes this screen; any other value leaves the
                // screen open.
                if(method.equals("true")){
                    startActivity(new Intent(context, NavigationActivity.class));
                    BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
                }else if(method.equals("false")){
                    if(MineFragment.onReFresh != null){
                        MineFragment.onReFresh.onRefresh();
                    }
                    finish();
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key event (repeat count 0) with the same rule as the title
        // back button; that event is consumed even when method matches neither value, so the
        // screen then stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if(method.equals("true")){
                startActivity(new Intent(context, NavigationActivity.class));
                BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
            }else if(method.equals("false")){
                if(MineFragment.onReFresh != null){
                    MineFragment.onReFresh.onRefresh();
                }
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
