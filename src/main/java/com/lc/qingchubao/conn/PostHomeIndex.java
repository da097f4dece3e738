/*
 * Builds the home-screen model from one reply: region and user fields, two banner lists and a news
 * list, all collected in HomeIndexInfo. The three arrays are read independently, so any one can be
 * absent without affecting the others. Code "200" returns the model; other codes put the server
 * message in TOAST and return null. The return type is narrowed to HomeIndexInfo, which Java
 * allows for an overriding method.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Configuration/troll")
public class PostHomeIndex extends BaseAsyPost{

    public String user_id;

    public PostHomeIndex(AsyCallBack back) {
        super(back);
    }

    @Override
    protected HomeIndexInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {

            HomeIndexInfo info = new HomeIndexInfo();
            info.region = o.optString("region");
            info.avatar = o.optString("avatar");
            info.region_id = o.optString("region_id");
            info.citytype = o.optString("citytype");
            info.type = o.optString("type");

            // "troll1" feeds the top banner list. Each entry keeps only the title, picture URL and
            // link URL, in array order.
            JSONArray bannerTopArray = o.optJSONArray("troll1");
            if(bannerTopArray != null){
                for (int i = 0; i < bannerTopArray.length();i++){
                    JSONObject data = bannerTopArray.optJSONObject(i);
                    BannerTopList bannerTopList = new BannerTopList();

                    bannerTopList.title = data.optString("title");
                    bannerTopList.picurl = data.optString("picurl");
                    bannerTopList.linkurl = data.optString("linkurl");

                    info.bannerTopList.add(bannerTopList);
                }
            }

            // "troll2" has the same entry shape as "troll1" but fills a separate bottom list, so
            // the two banner sets never share items.
            JSONArray bannerBottomArray = o.optJSONArray("troll2");
            if(bannerBottomArray != null){
                for (int i = 0;i < bannerBottomArray.length();i++){
                    JSONObject data = bannerBottomArray.optJSONObject(i);
                    BannerBottomList bannerBottomList = new BannerBottomList();

                    bannerBottomList.title = data.optString("title");
                    bannerBottomList.picurl = data.optString("picurl");
                    bannerBottomList.linkurl = data.optString("linkurl");

                    info.bannerBottomList.add(bannerBottomList);
                }
            }

            // Each "new" entry supplies a title, body content and link. A reply with 2 news items
            // yields a newsList of size 2, whatever the banner counts are.
            JSONArray newsArray = o.optJSONArray("new");
            if(newsArray != null){
                for (int i = 0;i < newsArray.length();i++){
                    JSONObject data = newsArray.optJSONObject(i);
                    NewsList newsList = new NewsList();

                    newsList.title = data.optString("title");
                    newsList.content = data.optString("content");
                    newsList.linkurl = data.optString("linkurl");

                    info.newsList.add(newsList);
                }
            }
            return info;
        }else {
            TOAST = o.optString("message");
        }
        return null;
    }

    public static class HomeIndexInfo{
        public String region;
        public String avatar;
        public String region_id;
        public String citytype;
        public String type;
        /**
         * The lists start empty, so callers can iterate them even when the matching array was
         * missing.
         */
        public List<BannerTopList> bannerTopList  = new ArrayList<>();
        public List<BannerBottomList> bannerBottomList  = new ArrayList<>();
        public List<NewsList> newsList  = new ArrayList<>();

    }

    public static class BannerTopList{
        public String title;
        public String picurl;
        public String linkurl;
    }

    public static class BannerBottomList{
        public String title;
        public String picurl;
        public String linkurl;
    }

    public static class NewsList{
        public String title;
        public String content;
        public String linkurl;
    }

}
