/*
 * Posts user id, order number, price and purchased days to the recruitPay path. It copies the
 * reply message into TOAST and returns an empty string on code "200" or null otherwise, so null
 * marks failure.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/recruitPay")
public class PostRecruitPay extends BaseAsyPost {

    /**
     * user_id : 用户id
     * order : 支付订单号
     * price : 支付金额
     * day : 购买天数
     */

    public String user_id;
    public String order;
    public String price;
    public String day;

    public PostRecruitPay(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }


    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        String code=jsonObject.optString("code");
        boolean isOk=false;
        if (code.equals("200")){
            isOk=true;
        }
        return isOk ? "" :null;
    }
}
