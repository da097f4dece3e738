/*
 * Fetches the cuisine list from Conn.CUISINE as id/name pairs inside CuisineInfo, in the same
 * shape as GetCompanyLevel; TOAST is never set.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 获取菜系列表
 */

@HttpInlet(Conn.CUISINE)
public class GetCuisine extends BaseAsyGet {
    public GetCuisine(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected CuisineInfo parser(JSONObject object) throws Exception {
        CuisineInfo cuisineInfo = null;
        // A "200" code returns a CuisineInfo even when "data" is absent, so the list can be empty;
        // any other code returns null.
        if (object.optString("code").equals("200")) {
            cuisineInfo = new CuisineInfo();
            JSONArray array = object.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    CuisineList list = new CuisineList();
                    list.id = obj.optString("id");
                    list.name = obj.optString("name");
                    cuisineInfo.cuisineList.add(list);
                }
            }
        }
        return cuisineInfo;
    }

    public static class CuisineInfo {
        /**
         * Starts empty and only parser appends to it, so entries keep the server's order.
         */
        public List<CuisineList> cuisineList = new ArrayList<>();
    }

    public static class CuisineList {
        public String id;
        public String name;
    }

}
