/*
 * Wraps the AppPreferences store named by its constructor argument with typed save/read pairs for
 * login state, account fields, user and city IDs, message settings and UI flags. Each pair writes
 * and reads one fixed string key through the base put/get methods, and each reader supplies its
 * own default when the key is absent: false for booleans, 0 for ints, "" for most strings and "/"
 * for the str, msg and resume_id keys. Writers and readers are matched only by key text, so a
 * mismatched key in one half just reads the default.
 */
package com.lc.qingchubao;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppPreferences;

public class BasePreferences extends AppPreferences {
    // 控制新手图的显示
    public void saveIsGuide(boolean isGuide) {
        putBoolean("isGuide", isGuide);
    }

    public boolean readIsGuide() {
        return getBoolean("isGuide", false);
    }


    // 系统消息
    public void saveSystemMsg(int type) {
        putInt("systemMsg", type);
    }

    public int readSystemMsg() {
        return getInt("systemMsg", 0);
    }

    // 招募消息
    public void saveRecruitMsg(int type) {
        putInt("recruitMsg", type);
    }

    public int readRecruitMsg() {
        return getInt("recruitMsg", 0);
    }


    // 订单消息
    public void saveOrderMsg(int type) {
        putInt("orderMsg", type);
    }

    public int readOrderMsg() {
        return getInt("orderMsg", 0);
    }

    // 问答消息
    public void saveQuestionMsg(int type) {
        putInt("questionMsg", type);
    }

    public int readQuestionMsg() {
        return getInt("questionMsg", 0);
    }


    /**
     * The value is stored under the key "str". getPath returns "/"
     * until BaseApplication saves the cache directory.
     */
    public void savePath(String path) {
        putString("str", path);
    }

    public String getPath() {
        return getString("str", "/");
    }


    /**
     * msg shares the "/" default with getPath, so a caller cannot tell an unset message from a
     * stored "/".
     */
    public void saveMsg(String msg) {
        putString("msg", msg);
    }

    public String getMsg() {
        return getString("msg", "/");
    }

    // 用户ID
    public void saveUID(String uid) {
        putString("UID", uid);
    }


    public String readUID() {
        return getString("UID", "");
    }

    public void saveMasterUID(String masterUID) {
        putString("MasterUID", masterUID);
    }


    public String readMasterUID() {
        return getString("MasterUID", "");
    }


    // 电子简历ResumeId
    public String getEresumeId() {
        return getString("resume_id", "/");
    }

    /**
     * The resume ID is stored under key "resume_id".
     */
    public void saveEresumeId(String resumeId) {
        putString("resume_id", resumeId);
    }


    // 记住密码
    public String getRememberPwd() {
        return getString("rememberPwd", "");
    }

    /**
     * Writes the same "rememberPwd" key that getRememberPwd reads, despite the differing method
     * name.
     */
    public void saveRememberPwb(String rememberPwd) {
        putString("rememberPwd", rememberPwd);
    }

    // 记住账号
    public String getNum() {
        return getString("num", "");
    }

    public void saveNum(String num) {
        putString("num", num);
    }


    /**
     * Pairs with readCODE further down; both use the "CODE" key.
     */
    public void saveCODE(String CODE) {
        putString("CODE", CODE);
    }


    public String readType() {
        return getString("type", "");
    }

    public void saveType(String type) {
        putString("type", type);
    }

    public String readCODE() {
        return getString("CODE", "");
    }

    // 电子简历ID
    public void saveResumeId(String resumeId) {
        putString("resumeId", resumeId);
    }

    public String readResumeId() {
        return getString("resumeId", "");
    }

    // 选中图
    public void saveSelectImg(String img) {
        putString("img", img);
    }


    public String readSelectImg() {
        return getString("img", "");
    }


    /**
     * The name selects the preference file; BaseApplication creates one instance with "QingChuBao"
     * and shares it through its static field.
     */
    public BasePreferences(AppApplication application, String name) {
        super(application, name);
    }


    // 保存存储密码
    public void savePwd(String pwd) {
        putString("pwd", pwd);
    }


    public String readPwd() {
        return getString("pwd", "");
    }

    // 保存存用户名
    public void saveUserName(String username) {
        putString("username", username);
    }


    /**
     * Pairs with savePhone just below, while saveUserName above pairs with readUserName further
     * down.
     */
    public String readPhone() {
        return getString("phone", "");
    }

    // 保存存电话
    public void savePhone(String phone) {
        putString("phone", phone);
    }


    public String readUserName() {
        return getString("username", "");
    }

    /**
     * 获取是否登录
     */
    public boolean getIsLogin() {
        return getBoolean("islogin", false);
    }

    /**
     * 设置是否登录
     */
    public void setIsLogin(boolean islogin) {
        putBoolean("islogin", islogin);
    }


    /**
     * 获取是否是招聘状态
     */
    public boolean getIsRecruit() {
        return getBoolean("isRecruit", false);
    }

    public void setIsRecruit(boolean isRecruit) {
        putBoolean("isRecruit", isRecruit);
    }


    /**
     * Stored under the generic key "id", which is distinct from the "UID" and "MasterUID" keys.
     */
    public void setCustomId(String id) {
        putString("id", id);
    }


    public String readCustomId() {
        return getString("id", "");

    }

    public void setOrder(String order) {
        putString("order", order);
    }


    public String readOrder() {
        return getString("order", "");
    }


    public void setCityId(String cid) {
         putString("cid", cid);
    }


    public String readCityId() {
        return getString("cid", "");
    }

    /**
     * A separate key from "cid", so setting the push city leaves the city read by readCityId
     * unchanged.
     */
    public void setPushCityId(String pushCityId) {
        putString("pushCityId", pushCityId);
    }


    public String readPushCityId() {
        return getString("pushCityId", "");
    }


    /**
     * The city name uses the generic key "name", which is distinct from "username".
     */
    public void setCityName(String name) {
         putString("name", name);
    }


    public String readCityName() {
        return getString("name", "");
    }



}
