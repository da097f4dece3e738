/*
 * Shows one recruitment message by loading its location, description and position list through
 * PostSingleInfo, and marks it read through GetMessageRead. onCreate reads the ids from the
 * intent, wires the adapter, starts both requests and notifies the RecruitMsgActivity and
 * MineFragment hooks. The list shared with MessageDetailsAdapter carries isChoose flags that
 * onChooseClick toggles. When the user taps submit, onClick counts the ticked rows, builds
 * numbered recruitmentslave_id fields and posts them in one form through a new OkHttpClient whose
 * LogInterceptor logs the request and the response. OkHttp delivers results on a background
 * thread, so toasts are posted with runOnUiThread.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.MessageDetailsAdapter;
import com.lc.qingchubao.conn.GetMessageRead;
import com.lc.qingchubao.conn.PostSingleInfo;
import com.lc.qingchubao.fragment.MineFragment;
import com.lc.qingchubao.model.ResuneSingleModle;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener, MessageDetailsAdapter.OnChooseClickListener {

    @BoundView(R.id.lv_message_details)
    private AppAdaptList lv_message_details;
    @BoundView(R.id.tv_message_city)
    private TextView tv_message_city;
    @BoundView(R.id.tv_message_address)
    private TextView tv_message_address;
    @BoundView(R.id.tv_message_content)
    private TextView tv_message_content;
    @BoundView(R.id.tv_sure)
    private TextView tv_sure;

    /**
     * Number of ticked positions, recounted from zero on each submit tap.
     */
    private int chooseCount;
    private String recruitment_id;
    private String recruitmentslave_id;
    private String readid;
    private String id;
    private String match_id;
    private List<ResuneSingleModle> list = new ArrayList<>();
    private MessageDetailsAdapter messageDetailsAdapter;

    /**
     * Each success refreshes the header texts. Type 0 replaces the position list and any other
     * type appends to it.
     */
    private PostSingleInfo postSingleInfo = new PostSingleInfo(new AsyCallBack<PostSingleInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostSingleInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_message_city.setText(info.prov + info.city);
            tv_message_address.setText(info.address);
            tv_message_content.setText(info.brief);
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.lists);
            messageDetailsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    /**
     * The reply to the read request is ignored; only the request itself matters here.
     */
    private GetMessageRead getMessageRead = new GetMessageRead(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o, Object o2) throws Exception {

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        setBackTrue();
        setTitleName(getString(R.string.details));
        // Missing extras arrive as null and are copied as they are into the request fields and the
        // later form.
        match_id = getIntent().getStringExtra("match_id");
        id = getIntent().getStringExtra("sys_id");
        recruitment_id = getIntent().getStringExtra("recruitment_id");
        recruitmentslave_id = getIntent().getStringExtra("recruitment_slave_id");
        readid = getIntent().getStringExtra("readid");
        initView();

        postSingleInfo.recruitment_id = recruitment_id;
        postSingleInfo.recruitmentslave_id = recruitmentslave_id;
        postSingleInfo.user_id = BaseApplication.BasePreferences.readUID();
        postSingleInfo.match_id = match_id;
        postSingleInfo.execute(context);

        getMessageRead.readid = readid;
        getMessageRead.execute(context);

        // The other screens are told to refresh right away, without waiting for either request to
        // reply.
        if (RecruitMsgActivity.onReFresh != null) {
            RecruitMsgActivity.onReFresh.onRefresh();
        }
        if (MineFragment.onReFresh != null) {
            MineFragment.onReFresh.onRefresh();
        }
    }

    private void initView() {
        messageDetailsAdapter = new MessageDetailsAdapter(context, list);
        lv_message_details.setAdapter(messageDetailsAdapter);
        tv_sure.setOnClickListener(this);

        // The adapter reports taps on a row's choice icon through onChooseClick.
        messageDetailsAdapter.setOnChooseClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:  // 抢单

                chooseCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChoose){
                        chooseCount++;
                    }
                }
                // Without at least one ticked row, a toast is shown and no request is built.
                if (chooseCount == 0){
                    UtilToast.show(context, "请选择职位");
                    return;
                }

                // LinkedHashMap keeps insertion order, so the fixed fields are posted first and
                // the numbered position ids after them.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("user_id",BaseApplication.BasePreferences.readUID());
                params.put("match_id",match_id);
                params.put("sys_id",id);
                params.put("num",String.valueOf(chooseCount));
                params.put("recruitment_id",recruitment_id);
                Log.e("dr",match_id);
                Log.e("dr",id);
                Log.e("dr",String.valueOf(chooseCount));
                Log.e("dr",recruitment_id);

                // Numbering starts at 1 and counts only ticked rows. Ticking rows 0 and 2 sends
                // recruitmentslave_id1 and recruitmentslave_id2, which match num = 2.
                int positionCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    ResuneSingleModle resune = list.get(i);
                    if (resune.isChoose) {
                        positionCount++;
                        params.put("recruitmentslave_id"+positionCount,resune.getId());
                        Log.e("dr",resune.getId());
                    }
                    Log.e("dr","111 = "+resune.getId());
                }

                // A new client is built for each submit. The interceptor logs the traffic and
                // hands back a body that can still be read.
                OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LogInterceptor()).build();
                FormBody.Builder formBody = new FormBody.Builder();
                //遍历map中所有参数到builder
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Each map entry becomes a URL-encoded form field, in map order.
                    formBody.add(entry.getKey(), entry.getValue());
                    Log.d("ff",entry.toString());
                }
                //创建表单请求体
                RequestBody body = formBody.build();
                String url = "http://203.0.113.10/index.php/interfaces/Applyjob/resume_single";
                //创建一个请求
                final Request request = new Request.Builder().url(url).post(body).build();
                Call call = client.newCall(request);
                // enqueue returns at once. Both callbacks run on an OkHttp worker thread, which is
                // why every toast below goes through runOnUiThread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilToast.show(context, "抢单失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx status counts as failure. Success needs a body that parses as
                        // JSON with a "code" of "200".
                        if (response.isSuccessful()){
                            // The body can be read here because LogInterceptor replaced the body
                            // it consumed with a fresh one.
                            String jsonString = response.body().string();
                            Log.d("onResponse", "data = " + jsonString);
                            try {
                                JSONObject object = new JSONObject(jsonString);
                                String code = object.optString("code");
                                if (code.equals("200")){
                                    // On success the recruit list is refreshed and this screen
                                    // closes. finish is called from the worker thread, and the
                                    // toast is posted to the UI thread.
                                    if (RecruitMsgActivity.onReFresh != null){
                                        RecruitMsgActivity.onReFresh.onRefresh();
                                    }
                                    finish();
                                    Log.e("ccccc","cccc");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilToast.show(context, "抢单成功");
                                        }
                                    });
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilToast.show(context, "抢单失败");
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilToast.show(context, "抢单失败");
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilToast.show(context, "抢单失败");
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onChooseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_item_yuan:
                // The view's tag is cast to int and used as an index into list. The icon's current
                // selected state decides the new flag, so each tap flips it.
                int tag = (int) view.getTag();
                if (view.isSelected()){
                    list.get(tag).setIsChoose(false);
                }else {
                    list.get(tag).setIsChoose(true);
                }
                messageDetailsAdapter.notifyDataSetChanged();
                break;
        }
    }

    private String TAG = "TAG";


    /**
     * Logs each request, its timing and the response. string() consumes the body, so a new body
     * with the same content and media type is built so that later readers can read it again.
     */
    private class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            //这个chain里面包含了request和response，所以你要什么都可以从这里拿
            Request request = chain.request();
            Log.v(TAG, "request:" + request.toString());
            long t1 = System.nanoTime();//请求发起的时间
            Response response = chain.proceed(chain.request());
            long t2 = System.nanoTime();//收到响应的时间
            //打印出结果
            Log.v(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            MediaType mediaType = response.body().contentType();
            String content = response.body().string();
            Log.i(TAG, "response body:" + content);
            return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
        }
    }
}
