/*
 * Registration screen that collects a phone number, an SMS code, a password with confirmation, an
 * optional referee and a city, then creates the account. Tapping the code button sends a
 * PostSendSms request, and its success callback keeps the returned code and phone number for the
 * submit checks. Once location permission is granted, a one-shot AMap fix fills the city label,
 * and GetMap turns the city name into a region id that is stored in preferences. Choosing a city
 * through CallBack.setTargetCity overwrites that label and region id. Submit validates every field
 * in a fixed order and then posts PostRegister; on success it saves the login data, binds the push
 * alias and tags, and opens NavigationActivity.
 */
package com.lc.qingchubao.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetMap;
import com.lc.qingchubao.conn.PostRegister;
import com.lc.qingchubao.conn.PostSendSms;
import com.lc.qingchubao.fragment.MineFragment;
import com.lc.qingchubao.widget.OnlyChinese;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilMatches;
import com.zcx.helper.util.UtilToast;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    /**
     * Each view below is injected by layout id through the BoundView annotation, so the fields are
     * usable in onCreate once setContentView has run.
     */
    @BoundView(R.id.tv_get_code)
    private TextView tv_get_code;
    @BoundView(R.id.tv_register_submit)
    private TextView tv_register_submit;
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_msg_code)
    private EditText et_msg_code;
    @BoundView(R.id.et_set_pwd)
    private EditText et_set_pwd;
    @BoundView(R.id.et_confirm_pwd)
    private EditText et_confirm_pwd;
    @BoundView(R.id.tv_disclaimer)
    private TextView tv_disclaimer;
    @BoundView(R.id.et_recommend_name)
    private OnlyChinese et_recommend_name;
    @BoundView(R.id.tv_location)
    private TextView tv_location;
    @BoundView(R.id.ll_location)
    private LinearLayout ll_location;
    @BoundView(R.id.ll_bg)
    private LinearLayout ll_bg;
    /**
     * Code returned by the last successful SMS request. It stays empty until a send succeeds, and
     * submit compares the typed code against it.
     */
    private String realCode = "";
    /**
     * Longitude and latitude are kept as strings. They come from the fix, or from the fixed
     * fallback values in onLocationChanged when no fix is available.
     */
    private String jing = "";
    private String wei = "";
    private String cityName = "";
    private String provinceName = "";
    /**
     * Region id from GetMap or the city picker. It is passed back to ChooseCityActivity as
     * "reg_id".
     */
    private String cid = "";
    /**
     * The option and the client stay null until setLocation runs after the permission grant.
     */
    public AMapLocationClientOption mLocationOption = null;


    public AMapLocationClient mLocationClient = null;

    /**
     * 发送短信验证 60s倒计时
     */
    private CountDownTimer countTime = new CountDownTimer(61000, 1000) {
        // The timer runs 61000 ms in 1000 ms steps, so integer division gives a first label of
        // 60999/1000 = 60, i.e. "60s后重新获取". The isFinishing check skips view updates while the
        // activity is closing.
        public void onTick(long millisUntilFinished) {
            if (!isFinishing())
                tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        // When the countdown ends, the button is re-enabled so the user can ask for another code.
        public void onFinish() {
            if (!isFinishing()) {
                tv_get_code.setText("重新获取验证码");
                tv_get_code.setEnabled(true);
            }
        }
    };
    /*获取短信验证*/
    private PostSendSms postSendSms = new PostSendSms(new AsyCallBack<PostSendSms.Info>() {
        // The phone number is taken from the request, not the edit text, so a number edited after
        // sending is caught at submit by the "手机号码与验证码不匹配" check. The button is disabled before
        // the countdown starts so it cannot be tapped again mid-count.
        @Override
        public void onSuccess(String toast, int type, PostSendSms.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            realCode = info.SMScode;
            phone = postSendSms.phone;
            tv_get_code.setEnabled(false);
            countTime.start();
            UtilToast.show(context, toast);
        }

        // A failed send stops any running countdown and restores the button to its initial text
        // and enabled state.
        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
            UtilToast.show(context, toast);
            countTime.cancel();
            tv_get_code.setEnabled(true);
            tv_get_code.setText("获取验证码");
        }
    });
    /**
     * Phone number the last successful code was sent to; it is null until then.
     */
    private String phone;

    /**
     * Log tag used by all the push callbacks below.
     */
    public static final String SETTINGS_ACT = "settings-act";
    String aliasStr;
    String tagStr;

    /**
     * Splits tagStr on single spaces, so "12 34" gives ["12","34"]. A null or empty tagStr returns
     * null, which tells the caller to skip tag binding.
     */
    private String[] getTagArr() {
        String[] tagA = null;
        if (tagStr != null && tagStr.length() > 0) {
            tagA = tagStr.split(" ");
        }
        return tagA;
    }

    /*提交注册*/
    private PostRegister postRegister = new PostRegister(new AsyCallBack<PostRegister.Info>() {
        // The preferences are written first because the push alias is read back from readUID just
        // afterwards.
        @Override
        public void onSuccess(String toast, int type, Object o, PostRegister.Info info) throws Exception {
            super.onSuccess(toast, type, o, info);
            //注册成功
            BaseApplication.BasePreferences.saveUID(info.user_id);
            BaseApplication.BasePreferences.setIsLogin(true);
            BaseApplication.BasePreferences.setCustomId("1");
            // The trimmed password and phone number are stored, exactly as they were sent in the
            // request.
            BaseApplication.BasePreferences.savePwd(et_set_pwd.getText().toString().trim());
            BaseApplication.BasePreferences.saveUserName(et_phone.getText().toString().trim());

            aliasStr = BaseApplication.BasePreferences.readUID();
            // Tags come from the push city id that GetMap or setTargetCity stored.
            tagStr = BaseApplication.BasePreferences.readPushCityId();

            // An alias is added only when a non-empty user id was saved. The result is only logged
            // and does not affect navigation.
            if (aliasStr!=null&&aliasStr.length()>0){
                PushServiceFactory.getCloudPushService().addAlias(aliasStr, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(SETTINGS_ACT, "添加别名成功.");
                    }
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.e(SETTINGS_ACT, "添加别名失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                    }
                });
            }

            // getTagArr is evaluated twice; both calls read the same tagStr, so they give the same
            // array.
            if (getTagArr()!=null){
                // 给设备绑定标签。
                PushServiceFactory.getCloudPushService().bindTag(1,getTagArr(),null,new CommonCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(String response) {
                        Log.i(SETTINGS_ACT, "绑定标签到设备成功.");
                        Log.i(SETTINGS_ACT, "tagStr = " + tagStr);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.e(SETTINGS_ACT, "绑定标签到设备失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                    }
                });


                // 查询设备标签。
                PushServiceFactory.getCloudPushService().listTags(1, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(SETTINGS_ACT, "查询设备标签成功，标签：" + response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.e(SETTINGS_ACT, "查询设备标签失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                    }
                });
            }
            // The static MineFragment.onReFresh hook is called only when it has been set, so an
            // existing mine page reloads for the new login.
            startActivity(new Intent(RegisterActivity.this, NavigationActivity.class));
            if (MineFragment.onReFresh != null) {
                MineFragment.onReFresh.onRefresh();
            }
            // The form and the countdown are reset so that coming back to this screen shows an
            // empty form and a usable code button.
            countTime.cancel();
            tv_get_code.setEnabled(true);
            tv_get_code.setText("获取验证码");
            et_phone.setText("");
            et_msg_code.setText("");
            et_set_pwd.setText("");
            et_confirm_pwd.setText("");
            et_recommend_name.setText("");
        }

        // On registration failure the server message is shown and every field is left as typed.
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            //注册失败
            UtilToast.show(context, toast);
        }
    });
            /*常用查询  获取指定城市信息*/
    private GetMap getMap = new GetMap(new AsyCallBack<GetMap.MapInfo>() {
        // The region id is kept both in cid and in the push city id preference; submit sends that
        // preference as region_id.
        @Override
        public void onSuccess(String toast, int type, Object o, GetMap.MapInfo mapInfo) throws Exception {
            cid = mapInfo.region_id;
            BaseApplication.BasePreferences.setPushCityId(mapInfo.region_id);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleName(getString(R.string.tv_register));
        setBackTrue();
        // The title's right button opens login with "isFirst" set to "no".
        setRightName("登录", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class).putExtra("isFirst", "no"));
            }
        });
        initView();
        // Request code 100 must match the @PermissionSuccess annotation on start(), or location is
        // never started.
        PermissionGen.with(this)
                .addRequestCode(100).permissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).request();

        // Registers CallBack, whose setTargetCity updates the city label and ids.
        setAppCallBack(new CallBack());
    }

    private void initView() {
        tv_register_submit.setOnClickListener(this);
        tv_disclaimer.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_bg.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionGen, which calls the method annotated for the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //权限申请成功时的处理方法
    @PermissionSuccess(requestCode = 100)
    public void start() {
        setLocation();
    }

    /**
     * High-accuracy mode with a single fix; the address is needed for the province and city names,
     * mock locations are rejected and the cache is off so a stored position is not reused.
     */
    private void setLocation() {
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);

        mLocationClient = new AMapLocationClient(this);
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
        mLocationClient.setLocationListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Accepts 6 to 12 ASCII letters or digits, possessively quantified. For example "abc123"
        // passes, while "abc12" (too short) and "abc_123" (underscore) fail.
        String patton = "^[a-zA-Z0-9]{6,12}+$";
        switch (v.getId()) {
            case R.id.ll_bg:
                // Tapping the background hides the soft keyboard for the tapped view's window.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            // An SMS is requested only for a non-empty number that passes checkMobile; type "1" is
            // sent with the request.
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入手机号");
                } else {
                    if (!UtilMatches.checkMobile(et_phone.getText().toString().trim())) {
                        UtilToast.show(context, "请输入正确手机号");
                    } else {
                        postSendSms.phone = et_phone.getText().toString().trim();
                        postSendSms.type = "1";
                        postSendSms.execute(context);
                    }
                }
                break;
            case R.id.ll_location:
                Log.e("dr", "name = " + cityName);
                // The picker receives the current city name as "title" and the current region id.
                startActivity(new Intent(this, ChooseCityActivity.class).putExtra("city", "").putExtra("title", cityName).putExtra("reg_id", cid));
                break;
            // The checks run in this order: city label, phone present, phone format, code present,
            // code matches, phone matches the one the code went to, password present, password
            // pattern, confirmation present, passwords equal. The first failure shows its toast
            // and stops.
            case R.id.tv_register_submit:
                if (TextUtils.isEmpty(tv_location.getText().toString())){
                    UtilToast.show(context, "请选择城市");
                }else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入手机号");
                } else {
                    if (!UtilMatches.checkMobile(et_phone.getText().toString().trim())) {
                        UtilToast.show(context, "请输入正确手机号");
                    } else {
                        if (TextUtils.isEmpty(et_msg_code.getText().toString().trim())) {
                            UtilToast.show(context, "请输入验证码");
                        } else {
                            // realCode is empty until a send succeeds, and an empty entry was
                            // already rejected above, so no code can pass before an SMS request
                            // has succeeded.
                            if (!realCode.equals(et_msg_code.getText().toString().trim())) {
                                UtilToast.show(context, "请输入正确验证码");
                            } else {
                                if (!phone.equals(et_phone.getText().toString().trim())) {
                                    UtilToast.show(context, "手机号码与验证码不匹配");
                                } else {
                                    if (TextUtils.isEmpty(et_set_pwd.getText().toString().trim())) {
                                        UtilToast.show(context, "请输入密码");
                                    } else {
                                        if (!et_set_pwd.getText().toString().trim().matches(patton)) {
                                            UtilToast.show(context, "请输入6~12位数字或英文密码");
                                        } else {
                                            if (TextUtils.isEmpty(et_confirm_pwd.getText().toString().trim())) {
                                                UtilToast.show(context, "请输入确认密码");
                                            } else {
                                                if (!et_set_pwd.getText().toString().trim().equals(et_confirm_pwd.getText().toString().trim())) {
                                                    UtilToast.show(context, "两次输入的密码不一致");
                                                } else {
                                                    postRegister.phone = et_phone.getText().toString().trim();
                                                    postRegister.password = et_set_pwd.getText().toString().trim();
                                                    postRegister.SMScode = et_msg_code.getText().toString().trim();
                                                    // The referee is optional and is sent as typed,
                                                    // trimmed.
                                                    postRegister.referee = et_recommend_name.getText().toString().trim();
                                                    // region_id comes from preferences, so the latest of
                                                    // GetMap or the picker wins.
                                                    postRegister.region_id = BaseApplication.BasePreferences.readPushCityId();
                                                    postRegister.execute(context);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            case R.id.tv_disclaimer:
                startVerifyActivity(DisclaimerWeb.class);

                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix. Province and city are concatenated for the label,
        // and the city name is then looked up through GetMap to get its region id.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                UtilToast.show(this, "定位成功");
                provinceName = aMapLocation.getProvince();//省份
                cityName = aMapLocation.getCity();//城市
                tv_location.setText(provinceName + cityName);
                getMap.name = cityName;
                getMap.execute(context);
                jing = aMapLocation.getLongitude() + "";//获取经度
                wei = aMapLocation.getLatitude() + "";//获取纬度
                BaseApplication.BasePreferences.setCityName(cityName);
            } else {
                UtilToast.show(this, "定位失败");
                provinceName = "";
                cityName = "";
                tv_location.setText("");
                jing = "123.38333";
                wei = "41.80000";
            }
        } else {
            // A null result leaves the label as it was but still resets the names and coordinates.
            provinceName = "";
            cityName = "";
            jing = "123.38333";
            wei = "41.80000";
        }
    }

    public class CallBack implements AppCallBack {
        /**
         * city is province plus city joined together. For the four municipalities the repeated
         * name is collapsed, so "北京北京市" shows as "北京市". s becomes cityName, and cityId is saved
         * both as the city id and as the push city id that submit later sends.
         */
        public void setTargetCity(String city, String s, String cityId) {
            if (city.equals("北京北京市")){
                tv_location.setText("北京市");
            }else if (city.equals("重庆重庆市")){
                tv_location.setText("重庆市");
            }else if (city.equals("上海上海市")){
                tv_location.setText("上海市");
            }else if (city.equals("天津天津市")){
                tv_location.setText("天津市");
            }else
            tv_location.setText(city);
            cityName = s;
            cid = cityId;
            BaseApplication.BasePreferences.setCityId(cityId);
            BaseApplication.BasePreferences.setPushCityId(cityId);
        }
    }
}
