// Server stand-in: configuration lists from data.json (regions, jobs, salaries, banners, version...).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config extends Area {
    static final String HOST = "http://203.0.113.10/";

    private JSONObject list(String key) throws Exception {
        return ok("").put("data", s.data.getJSONArray(key));
    }

    private JSONArray banners(String key) throws Exception {
        JSONArray in = s.data.getJSONArray(key);
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject b = in.getJSONObject(i);
            out.put(pick(b, "title", "picurl").put("linkurl", HOST + "index.php/news/show?id=" + b.getString("news")));
        }
        return out;
    }

    public JSONObject Configuration_troll(Req r) throws Exception {
        JSONObject u = user(r);
        String region = u == null ? "" : u.getString("region_id");
        JSONArray news = new JSONArray();
        JSONArray all = s.data.getJSONArray("news");
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            news.put(pick(n, "title", "content").put("linkurl", HOST + "index.php/news/show?id=" + n.getString("id")));
        }
        return ok("").put("region", s.regionName(region)).put("region_id", region).put("avatar", u == null ? "" : u.getString("avatar"))
                .put("citytype", region.isEmpty() ? "0" : "1").put("type", u == null ? "" : u.getString("type"))
                .put("troll1", banners("banners_top")).put("troll2", banners("banners_bottom")).put("new", news);
    }

    /** The news page a banner or news row links to. */
    public String news_show(Req r) throws Exception {
        JSONArray all = s.data.getJSONArray("news");
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (n.getString("id").equals(r.p("id"))) {
                return "<html><body><h3>" + n.getString("title") + "</h3><p>" + n.getString("content") + "</p></body></html>";
            }
        }
        return null;
    }

    public JSONObject Applyjob_version(Req r) throws Exception {
        JSONObject v = s.data.getJSONObject("version");
        int mine = r.i("version", 0);
        return ok("").put("exchange", mine < v.getInt("min") ? "2" : mine < v.getInt("code") ? "1" : "0").put("url", v.getString("url"));
    }

    public JSONObject Configuration_map(Req r) throws Exception {
        String name = r.p("name").replace("...", "");
        JSONArray provs = s.data.getJSONArray("provinces");
        for (int i = 0; i < provs.length() && !name.isEmpty(); i++) {
            JSONArray cities = provs.getJSONObject(i).getJSONArray("city");
            for (int j = 0; j < cities.length(); j++) {
                String city = cities.getJSONObject(j).getString("region_name");
                if (name.equals(city) || name.equals(city + "市") || (city + "市").startsWith(name)) {
                    return ok("").put("region_id", cities.getJSONObject(j).getString("region_id"));
                }
            }
        }
        return fail("该城市暂未开通");
    }

    public JSONObject Configuration_self(Req r) throws Exception {
        JSONObject region = s.region(r.p("region_id"));
        if (region == null) {
            return fail("地区不存在");
        }
        return ok("").put("prov", region.getString("prov")).put("city", region.getString("region_name")).put("region_id", r.p("region_id"));
    }

    public JSONObject Region_prov(Req r) throws Exception {
        return list("provinces");
    }

    public JSONObject Configuration_job(Req r) throws Exception {
        if (s.region(r.p("region_id")) == null) {
            return fail("请选择城市");
        }
        JSONArray jobs = s.data.getJSONArray("jobs");
        JSONArray out = new JSONArray();
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject j = jobs.getJSONObject(i);
            out.put(pick(j, "id", "salary").put("work", j.getString("name")).put("region_id", r.p("region_id")));
        }
        return ok("").put("data", out);
    }

    public JSONObject Configuration_work(Req r) throws Exception {
        JSONArray jobs = s.data.getJSONArray("jobs");
        JSONArray out = new JSONArray();
        for (int i = 0; i < jobs.length(); i++) {
            out.put(pick(jobs.getJSONObject(i), "id", "name"));
        }
        return ok("").put("data", out);
    }

    public JSONObject Configuration_salary(Req r) throws Exception {
        return list("salaries");
    }

    public JSONObject Configuration_cuisine(Req r) throws Exception {
        return list("cuisines");
    }

    public JSONObject Configuration_scale(Req r) throws Exception {
        return list("scales");
    }

    public JSONObject Configuration_remind(Req r) throws Exception {
        String text = s.data.getJSONObject("remind").optString(r.p("type"));
        return text.isEmpty() ? fail("暂无提示") : ok("").put("content", text);
    }

    public JSONObject Recruit_type(Req r) throws Exception {
        return list("top_plans");
    }

    public JSONObject userinfo_answer_explain(Req r) throws Exception {
        JSONObject e = s.data.getJSONObject("answer_explain");
        return ok("").put("guild", e.getString("guild")).put("master", e.getString("master"));
    }
}
