/*
 * Loads the province list, each province with its cities, as a List of ProvinceList. The nesting
 * follows the reply: each province object carries a "city" array that becomes CityList entries.
 * The parser returns null when code is not "200" and an empty list when "data" is absent. It never
 * sets TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省份列表
 */
@HttpInlet("index.php/interfaces/Region/prov")
public class GetProvinceList extends BaseAsyGet<List<GetProvinceList.ProvinceList>> {
    public GetProvinceList(AsyCallBack<List<ProvinceList>> back) {
        super(back);
    }

    public String reg_id;

    @Override
    protected List<ProvinceList> parser(JSONObject data) throws Exception {

        List<ProvinceList> pList = null;
        if (data.optString("code").equals("200")) {
            pList = new ArrayList<>();
            JSONArray dataArray = data.optJSONArray("data");
            if (null != dataArray) {
                for (int i = 0; i < dataArray.length(); i++) {
                    // A non-object province element gives null, and the next read throws.
                    JSONObject jsonObject = dataArray.optJSONObject(i);
                    ProvinceList p = new ProvinceList();
                    p.prov_name = jsonObject.optString("prov_name");
                    p.world = jsonObject.optString("world");
                    // A province without a "city" array is still added, with an empty cityList.
                    JSONArray city = jsonObject.optJSONArray("city");
                    if (null != city) {
                        for (int j = 0; j < city.length(); j++) {
                            // A non-object city entry gives null, and the next read throws.
                            JSONObject cityJson = city.optJSONObject(j);
                            CityList c = new CityList();
                            c.region_id = cityJson.optString("region_id");
                            c.region_name = cityJson.optString("region_name");
                            p.cityList.add(c);
                        }
                    }
                    // Provinces keep the order they have in the reply.
                    pList.add(p);
                }
            }
        }
        return pList;
    }


    public static class ProvinceList {
        public String prov_name;
        public String world;
        public List<CityList> cityList = new ArrayList<>();
    }

    public static class CityList {
        public String region_id;
        public String region_name;
    }
}
