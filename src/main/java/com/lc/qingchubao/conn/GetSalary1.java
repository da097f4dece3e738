/*
 * Fetches salary options from the salary path and parses the reply into this class's own
 * SalaryInfo, a list of id and salary pairs. It returns null unless code reads "200". The base
 * class is used raw.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Configuration/salary")
public class GetSalary1 extends BaseAsyGet {
    public GetSalary1(AsyCallBack back) {
        super(back);
    }

    @Override
    protected SalaryInfo parser(JSONObject t) throws Exception {

        SalaryInfo info;
        // No TOAST is assigned. If data is missing or is not an array, the returned SalaryInfo
        // still exists but its list is empty.
        if (t.optString("code").equals("200")) {
            info = new SalaryInfo();
            JSONArray array = t.optJSONArray("data");
            if (array != null) {
                JSONObject obj = null;
                for (int i = 0; i < array.length(); i++) {
                    obj = array.optJSONObject(i);
                    SalaryList salaryList = new SalaryList();
                    salaryList.id = obj.optString("id");
                    salaryList.salary = obj.optString("salary");
                    info.salaryList.add(salaryList);
                }
            }
        } else {
            info = null;
        }

        return info;
    }

    public static class SalaryInfo {
        public List<SalaryList> salaryList = new ArrayList<>();
    }

    public static class SalaryList {
        public String id;
        public String salary;
    }

}
