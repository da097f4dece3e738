// Server stand-in: labour unions and masters, as the union and master home screens list them.
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Table "guilds": id (= guild_id, cid), type (1 province, 2 city), user_id (its account), name, user_name
 * (manager), address, mobile, email, region_id (province id for type 1, city id for type 2), pay.
 * Table "masters": id (= master_id), user_id (master account or ""), guild_id, region_id (city), user_name,
 * avatar, level, seniority, cuisine, brief.
 */
public class Guilds extends Area {

    private JSONObject masters(String regionId, Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject m : s.find("masters", "region_id", regionId)) {
            rows.add(pick(m, "create_time", "user_name", "level", "seniority", "id"));
        }
        return page(ok("").put("city", s.regionName(regionId)), rows, r);
    }

    public JSONObject Guildmaster_guildprov_index(Req r) throws Exception {
        JSONObject g = s.first("guilds", "user_id", r.p("user_id"));
        if (g == null || !g.getString("type").equals("1")) {
            return fail("不是省级公会账号");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        rows.add(pick(g, "create_time", "name", "user_name", "type").put("cid", g.getString("id")));
        for (JSONObject c : s.find("guilds", "type", "2")) {
            JSONObject region = s.region(c.getString("region_id"));
            if (region != null && g.getString("region_id").equals(region.optString("prov_id"))) {
                rows.add(pick(c, "create_time", "name", "user_name", "type").put("cid", c.getString("id")));
            }
        }
        return page(ok("").put("city", s.regionName(g.getString("region_id"))), rows, r);
    }

    public JSONObject Guildmaster_guildcity_index(Req r) throws Exception {
        JSONObject g = s.first("guilds", "user_id", r.p("user_id"));
        if (g == null || !g.getString("type").equals("2")) {
            return fail("不是市级公会账号");
        }
        return masters(g.getString("region_id"), r);
    }

    public JSONObject Guildmaster_master_index(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null || !u.getString("type").equals("4")) {
            return fail("不是大师账号");
        }
        JSONObject m = s.first("masters", "user_id", u.getString("id"));
        return masters(m != null ? m.getString("region_id") : u.getString("region_id"), r);
    }
}
