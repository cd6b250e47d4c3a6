/*
 * Builds and starts requests to a remote HTTP service, with one static method per endpoint. Every
 * method has the same shape: it picks a fixed endpoint url, fills a new string-to-string map with
 * that endpoint's keys, and passes the caller's context, dialog flag, FUNID and callback to a new
 * task that it starts right away. The methods return void and the class keeps no state, so any
 * reply can reach the caller only through the callback object given to the task, and no two calls
 * share anything. A few methods read stored user values through MyShared to fill keys the caller
 * does not supply. The two upload methods use BasePostFileAsyncTask instead, which takes the value
 * map and a file map in its constructor and is started with no arguments.
 */
package com.landerex.common;

import android.content.Context;

import com.landerex.util.MyShared;
import com.landerex.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, only static methods, so it needs no instance. Map keys are put exactly as
 * written, including unusual spellings such as PaltForm. Renaming a key changes the map the task
 * receives, not just local code.
 */
public class HttpRequest {

    /**
     * 登录
     */
    public static void GetLoginHandler(Context context, boolean isDialog,
                                       int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String Phone, String Pwd, String Type) {
        // Each url ends with a question mark and has no query of its own. Every value the endpoint
        // needs is carried in the map passed to execute.
        String url = "http://203.0.113.10:8011/UserService/LoginHandler.ashx?";
        // Each call builds its own HashMap, so two calls in flight never share a map. No argument
        // is checked: HashMap accepts null values, so a null phone, password or type is stored as
        // null and passed on unchanged.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Phone", Phone);
        params.put("Pwd", Pwd);
        params.put("Type", Type);
        // Login sends three fixed empty values, MobileCode, BDChannelId and BDUserId, next to the
        // caller's phone, password and type. UpdateUserHandlerPush is the method that sends real
        // values under the two BD keys.
        params.put("MobileCode", "");
        params.put("BDChannelId", "");
        params.put("BDUserId", "");
        // PaltForm is always the string 2 here. The same key and value also appear in
        // GetRegisterHandler and UpdateUserHandlerPush, so changing it in one place leaves the
        // others as they are.
        params.put("PaltForm", "2");

        // The fifth constructor argument is an empty string in every method of this class. FUNID
        // and the callback are passed on without change, and nothing here reads them again.
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        // execute hands the map to the task and this method returns right after, before any reply
        // exists. A caller must not read results on return; it can only wait for the callback.
        baseAsyncTask.execute(params);
    }

    /**
     * Registration takes nine caller values (phone, password, email, nickname, sex, detail, cid,
     * card number and operate number) and adds four fixed ones, for thirteen keys in all.
     */
    public static void GetRegisterHandler(Context context, boolean isDialog,
                                          int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String phone, String pwd, String email, String nickname, String sex, String detail, String cid, String cardnum, String operatenum) {
        String url = "http://203.0.113.10:8011/UserService/RegisterHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Phone", phone);
        params.put("Pwd", pwd);
        // Type is fixed to 6 here, unlike GetLoginHandler, which takes Type from its caller. The
        // method signature has no parameter that could change it.
        params.put("Type", "6");
        params.put("Email", email);
        // HeadImg is always sent empty because this method takes no image argument. Head images go
        // only through GetImgHeadImgHandler, which needs a user id.
        params.put("HeadImg", "");
        params.put("Nickname", nickname);
        params.put("Sex", sex);
        params.put("Detail", detail);
        params.put("Cid", cid);
        params.put("CardNum", cardnum);
        params.put("OperateNum", operatenum);

        // MobileCode is empty and PaltForm is 2, the same fixed pair that login sends. BDChannelId
        // and BDUserId are not sent at registration.
        params.put("MobileCode", "");
        params.put("PaltForm", "2");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Sends only Phone and Type, with the type chosen by the caller. The endpoint is the same one
     * GetSendCodeHandlerFind uses.
     */
    public static void GetSendCodeHandler(Context context, boolean isDialog,
                                          int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String phone, String type) {
        String url = "http://203.0.113.10:8011/UserService/SendCodeHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Phone", phone);
        params.put("Type", type);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Uses the same endpoint as GetSendCodeHandler but sends no Type key. Instead it puts find
     * with the fixed string true, so the two methods differ only in that one key.
     */
    public static void GetSendCodeHandlerFind(Context context, boolean isDialog,
                                              int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String phone) {
        String url = "http://203.0.113.10:8011/UserService/SendCodeHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Phone", phone);
        // The value is the string true, not a boolean, because the map holds only strings.
        params.put("find", "true");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Sends the phone, the code entered by the user and a caller-chosen type together in one
     * request. Nothing here compares the code; the reply arrives only through the callback.
     */
    public static void GetCodeJudgeHandler(Context context, boolean isDialog,
                                           int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String phone, String code, String type) {
        String url = "http://203.0.113.10:8011/UserService/CodeJudgeHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Phone", phone);
        params.put("Code", code);
        params.put("Type", type);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Seven methods post to this same update endpoint, and the TypeInt value tells them apart.
     * This variant finds the account by phone, not by UserId, and sends the new password with a
     * fixed Type of 6.
     */
    public static void UpdateUserHandler(Context context, boolean isDialog,
                                         int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String phone, String pwd) {

        String url = "http://203.0.113.10:8011/UserService/UpdateUserHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        // TypeInt 7 is used only by this method. The other update variants use 9, 6, 10, 3, 6 and
        // 11.
        params.put("TypeInt", "7");
        params.put("Phone", phone);
        params.put("Pwd", pwd);
        params.put("Type", "6");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * TypeInt is 9 for location. Loe and Lae are the caller's strings, sent exactly as given, so
     * any number formatting or precision must be done before this call.
     */
    public static void UpdateUserHandlerLocation(Context context, boolean isDialog,
                                                 int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String userId, String loe, String lae) {

        String url = "http://203.0.113.10:8011/UserService/UpdateUserHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TypeInt", "9");
        params.put("Loe", loe);
        params.put("Lae", lae);
        params.put("UserId", userId);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * TypeInt is 6 for email. UpdateUserHandlerPwd sends the same TypeInt, and the two requests
     * differ only in which other keys they carry.
     */
    public static void UpdateUserHandlerEmail(Context context, boolean isDialog,
                                              int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String email, String userId) {

        String url = "http://203.0.113.10:8011/UserService/UpdateUserHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TypeInt", "6");
        params.put("Email", email);
        params.put("UserId", userId);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * TypeInt is 10. The caller's alipay string goes under the key Alipay, next to UserId.
     */
    public static void UpdateUserHandlerAlipay(Context context, boolean isDialog,
                                               int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String alipay, String userId) {

        String url = "http://203.0.113.10:8011/UserService/UpdateUserHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TypeInt", "10");
        params.put("Alipay", alipay);
        params.put("UserId", userId);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * TypeInt is 3. The caller's sex value is sent as a string with no check of its content.
     */
    public static void UpdateUserHandlerSex(Context context, boolean isDialog,
                                            int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String sex, String userId) {

        String url = "http://203.0.113.10:8011/UserService/UpdateUserHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TypeInt", "3");
        params.put("Sex", sex);
        params.put("UserId", userId);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Sends both the old and the new password with UserId under TypeInt 6, the value the email
     * update also uses. Only the keys OldPwd and NewPwd mark this request as a password change.
     */
    public static void UpdateUserHandlerPwd(Context context, boolean isDialog,
                                            int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String oldpwd, String newpwd, String userId) {

        String url = "http://203.0.113.10:8011/UserService/UpdateUserHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TypeInt", "6");
        params.put("OldPwd", oldpwd);
        params.put("NewPwd", newpwd);
        params.put("UserId", userId);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * TypeInt is 11. This is the only method that sends caller-supplied BDUserId and BDChannelId.
     * It also repeats the empty MobileCode and the PaltForm of 2 that login sends.
     */
    public static void UpdateUserHandlerPush(Context context, boolean isDialog,
                                            int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String userId, String bdUserId, String bdChannelId) {

        String url = "http://203.0.113.10:8011/UserService/UpdateUserHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TypeInt", "11");
        params.put("UserId", userId);
        params.put("BDUserId", bdUserId);
        params.put("BDChannelId", bdChannelId);
        params.put("MobileCode", "");
        params.put("PaltForm", "2");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Asks for the order list by CId under the Elevator path. GetGrabSingleListHandlerCompany
     * sends the same single key to a path under Company.
     */
    public static void GetGrabSingleListHandler(Context context, boolean isDialog,
                                                int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String cid) {
        String url = "http://203.0.113.10:8011/Elevator/GrabSingleListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CId", cid);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Sends DayType, TId and EngineerId. GetAssignSingleHandler sends these same three keys, adds
     * CId, and uses a Company path.
     */
    public static void GetGrabSingleHandler(Context context, boolean isDialog,
                                            int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String daytype, String tid, String engineerid) {
        String url = "http://203.0.113.10:8011/Elevator/GrabSingleHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("DayType", daytype);
        params.put("TId", tid);
        params.put("EngineerId", engineerid);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Builds the same three keys as GetGrabSingleHandler plus CId, but posts to an assign endpoint
     * under Company instead of Elevator.
     */
    public static void GetAssignSingleHandler(Context context, boolean isDialog,
                                            int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String daytype, String tid, String engineerid, String cid) {
        String url = "http://203.0.113.10:8011/Company/AssignSingleHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("DayType", daytype);
        params.put("TId", tid);
        params.put("EngineerId", engineerid);

        params.put("CId",  cid);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);

    }

    /**
     * Same single CId key as GetGrabSingleListHandler, but the endpoint is under Company. Which
     * list comes back depends only on the path.
     */
    public static void GetGrabSingleListHandlerCompany(Context context, boolean isDialog,
                                                int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String cid) {
        String url = "http://203.0.113.10:8011/Company/GrabSingleListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CId", cid);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Paged request. PageIndex is a string the caller supplies and PageSize is fixed at 10. For
     * example, to load the third page the caller passes "3", and the map holds PageIndex 3,
     * PageSize 10 and the CEId.
     */
    public static void GetMyElevatorIdTakeListHandler(Context context, boolean isDialog,
                                                      int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String CEId) {
        String url = "http://203.0.113.10:8011/Interface/MyElevatorIdTakeListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CEId", CEId);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * The caller's ordertype and isRepair strings are sent as OrderType and IsRepair. Paging uses
     * a fixed PageSize of 10.
     */
    public static void GetMyEngineerIdRecordListHandler(Context context, boolean isDialog,
                                                        int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String ordertype, String isRepair, String EngineerId) {
        String url = "http://203.0.113.10:8011/Elevator/MyEngineerIdRecordListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("OrderType", ordertype);
        params.put("IsRepair", isRepair);
        params.put("EngineerId", EngineerId);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Sends only CId, with no paging keys.
     */
    public static void GetElevatorExplainHandler(Context context, boolean isDialog,
                                                 int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String CId) {
        String url = "http://203.0.113.10:8011/Elevator/ElevatorExplainHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CId", CId);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Same paging scheme as the other list calls, a caller PageIndex with PageSize 10, filtered by
     * EngineerId.
     */
    public static void GetMyEngineerIdTakeListHandler(Context context, boolean isDialog,
                                                      int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String EngineerId) {
        String url = "http://203.0.113.10:8011/Elevator/MyEngineerIdTakeListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("EngineerId", EngineerId);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetMyElevatorHandler(Context context, boolean isDialog,
                                            int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String CId) {
        String url = "http://203.0.113.10:8011/Customer/MyElevatorHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CId", CId);
        params.put("PageIndex", PageIndex);
        // PageSize is 15 here, not the 10 most list calls use. A caller that works out page
        // boundaries must use 15 for this list. GetCustomerListHandler also uses 15.
        params.put("PageSize", "15");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Sends nine caller strings in one request. img is a plain string value, not a file; file
     * bytes are sent only by the two methods that use BasePostFileAsyncTask.
     */
    public static void GetFittingSubmitHandler(Context context, boolean isDialog,
                                               int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String CId, String EngineerId, String BrandName, String Name, String Model, String Spec, String Num,
                                               String img, String Mark) {
        String url = "http://203.0.113.10:8011/Elevator/FittingSubmitHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CId", CId);
        params.put("EngineerId", EngineerId);
        params.put("BrandName", BrandName);
        params.put("Name", Name);
        params.put("Model", Model);
        params.put("Spec", Spec);
        params.put("Num", Num);
        params.put("img", img);
        params.put("Mark", Mark);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetFittingListHandler(Context context, boolean isDialog,
                                             int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String EngineerId, String Status) {
        // Filters the paged list by EngineerId and Status. PageSize is fixed at 10.
        String url = "http://203.0.113.10:8011/Elevator/FittingListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("EngineerId", EngineerId);
        params.put("Status", Status);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetDocumentHandler(Context context, boolean isDialog,
                                          int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String BrandId,
                                          String Name) {
        // UId is not a parameter. It is read from stored values under the key user.default.userid,
        // so this request depends on what an earlier login step saved.
        String UId = MyShared.GetString(context, "user.default.userid");
        // When StringUtils.isEmpty reports the stored id as empty, the value is replaced with an
        // empty string. The map then always holds a string for UId, not whatever the lookup
        // returned.
        if (StringUtils.isEmpty(UId)) {
            UId = "";
        }

        String url = "http://203.0.113.10:8011/Elevator/DocumentHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        // Paged with PageSize 10, and filtered by the caller's BrandId and Name, which are sent
        // unchanged.
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        params.put("BrandId", BrandId);
        params.put("Name", Name);
        params.put("UId", UId);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetDynamicUpdateHandler(Context context, boolean isDialog,
                                               int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String Id) {
        // Sends only the record Id. The same single-key pattern is used by
        // GetDocumentUpdateHandler and GetDynamicDetailHandler on other paths.
        String url = "http://203.0.113.10:8011/Interface/DynamicUpdateHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Id", Id);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * This method shares its name and endpoint with a later method that takes PageIndex and UId.
     * Java picks between them by argument count: this one takes three strings (Id, UId,
     * IsCollect), the other takes two.
     */
    public static void GetDocumentCollectHandler(Context context, boolean isDialog,
                                                 int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String Id, String UId, String IsCollect) {
        String url = "http://203.0.113.10:8011/Elevator/DocumentCollectHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Id", Id);
        params.put("UId", UId);
        // IsCollect is sent as the caller gave it. The string format the endpoint expects is
        // decided by the caller.
        params.put("IsCollect", IsCollect);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);

    }

    public static void GetDocumentUpdateHandler(Context context, boolean isDialog,
                                                int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String Id) {
        // Sends only the Id. This is a different endpoint from the document list and the collect
        // calls.
        String url = "http://203.0.113.10:8011/Elevator/DocumentUpdateHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Id", Id);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetElevatorBrandHandler(Context context, boolean isDialog,
                                               int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface) {
        String url = "http://203.0.113.10:8011/Elevator/ElevatorBrandHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        // name is always sent empty because the method takes no filter parameter.
        params.put("name", "");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetImgFileUpHandler(Context context, boolean isDialog,
                                           int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String TypeImg, Map<String, File> mapFile) {
        // For uploads, the value map carries only TypeImg. The files travel separately in mapFile,
        // keyed by whatever names the caller chose.
        String url = "http://203.0.113.10:8011/SysService/ImgFileUpHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TypeImg", TypeImg);

        // The value map and the file map both go into the constructor, unlike the ordinary
        // requests, which pass their map to execute.
        BasePostFileAsyncTask baseAsyncTask = new BasePostFileAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface, params, mapFile);
        // execute takes no arguments here because the task already holds its data from the
        // constructor.
        baseAsyncTask.execute();
    }

    public static void GetImgHeadImgHandler(Context context, boolean isDialog,
                                            int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String userId, Map<String, File> mapFile) {
        // Same upload pattern as GetImgFileUpHandler. The only value key is UserId, and the files
        // come from the caller's map.
        String url = "http://203.0.113.10:8011/UserService/ImgHeadImgHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);

        BasePostFileAsyncTask baseAsyncTask = new BasePostFileAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface, params, mapFile);
        baseAsyncTask.execute();
    }

    public static void GetSearchUserHandler(Context context, boolean isDialog,
                                            int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String userId) {
        // Looks up a user by the caller's userId. There is no paging and no stored-value lookup.
        String url = "http://203.0.113.10:8011/UserService/SearchUserHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * Paged with PageSize 10 for the user given in UId, which here comes from the caller rather
     * than from stored values.
     */
    public static void GetUserMoneyRecordHandler(Context context, boolean isDialog,
                                                 int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String UId) {
        String url = "http://203.0.113.10:8011/Elevator/UserMoneyRecordHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        params.put("UId", UId);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetFaultRankingHandler(Context context, boolean isDialog,
                                              int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex) {
        // Sends only paging keys, with no user or company filter.
        String url = "http://203.0.113.10:8011/Interface/FaultRankingHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetFaultStatsHandler(Context context, boolean isDialog,
                                            int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex) {
        // Same paging-only request as GetFaultRankingHandler, sent to a stats endpoint.
        String url = "http://203.0.113.10:8011/Interface/FaultStatsHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * 工单态势
     */
    public static void OrderStatusHandler(Context context, boolean isDialog,
                                          int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String Cid, String userId, String type) {
        // Sends CId, EngineerId and a caller type in one request. Both ids are put even when one
        // of them is null or empty, because nothing here filters them.
        String url = "http://203.0.113.10:8011/Interface/OrderStatsHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CId", Cid); // 公司ID
        params.put("EngineerId", userId); //工程师ID
        params.put("Type", type);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * The second form of GetDocumentCollectHandler. It is paged by PageIndex with PageSize 10 and
     * keyed by UId, and sends no Id or IsCollect.
     */
    public static void GetDocumentCollectHandler(Context context, boolean isDialog,
                                                   int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String UId) {
        String url = "http://203.0.113.10:8011/Elevator/DocumentCollectHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        params.put("UId", UId);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetDynamicHandler(Context context, boolean isDialog,
                                         int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex) {
        // Paging only, with PageSize 10. Details for one entry come from GetDynamicDetailHandler
        // by Id.
        String url = "http://203.0.113.10:8011/Interface/DynamicHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }


    public static void GetDynamicDetailHandler(Context context, boolean isDialog,
                                               int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String Id) {
        // Sends only Id, to the detail endpoint of the dynamic list.
        String url = "http://203.0.113.10:8011/Interface/DynamicDetailHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Id", Id);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetEngineerRankingHandler(Context context, boolean isDialog,
                                                 int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex) {
        // Paging keys come from the caller. superid is added only when the stored user type
        // matches, so the map can have two or three keys.
        String url = "http://203.0.113.10:8011/Interface/EngineerRankingHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        // Reads the stored user type under user.default.Type. If nothing was stored, the check
        // below still runs and simply fails.
        String Type = MyShared.GetString(context, "user.default.Type");
        // The literal comes first in the equals check, so a null Type gives false instead of a
        // NullPointerException. For example, stored Type 4 with stored CId 12 adds superid 12; any
        // other type leaves superid out.
        if("4".equals(Type)){
            String cid = MyShared.GetString(context, "user.default.CId");
            params.put("superid", cid);
        }
        //superid 选填
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }


    /**
     * 营收排行
     */
    public static void GetRevenueRankingHandler(Context context, boolean isDialog,
                                                int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String engineerId) {
        // Same paging and superid rule as GetEngineerRankingHandler, plus an EngineerId from the
        // caller that is always sent.
        String url = "http://203.0.113.10:8011/Interface/RevenueRankingHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        params.put("EngineerId", engineerId);
        String Type = MyShared.GetString(context, "user.default.Type");
        // superid is filled from the stored CId only when the stored type is 4. The value is read
        // from storage, never from a parameter.
        if("4".equals(Type)){
            String cid = MyShared.GetString(context, "user.default.CId");
            params.put("superid", cid);
        }
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * 完工接口
     */
    public static void GetGrabSingleCompleteHandler(Context context, boolean isDialog,
                                                    int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String tId, String causereason, String causeimg, String orderTyoe) {
        // The parameter orderTyoe is sent under the key OrderType. causeimg is a string value
        // here, not a file.
        String url = "http://203.0.113.10:8011/Elevator/GrabSingleCompleteHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TId", tId);
        params.put("CauseReason", causereason);
        params.put("CauseImg", causeimg);
        params.put("OrderType", orderTyoe);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetCompanyListHandler(Context context, boolean isDialog,
                                                int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface
                                                 ) {
        // Name is always empty because the method takes no filter argument.
        String url = "http://203.0.113.10:8011/Interface/CompanyListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Name", "");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }



    public static void GetCEbSubmitHandler(Context context, boolean isDialog,
                                              int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String CEId,
                                              String CId, String Mark, String Contacts, String ContactsPhone
    ) {
        // Sends five caller strings unchanged. Contacts and ContactsPhone are not checked or
        // formatted before sending.
        String url = "http://203.0.113.10:8011/Customer/CEbSubmitHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CEId", CEId);
        params.put("CId", CId);
        params.put("Mark", Mark);
        params.put("Contacts", Contacts);
        params.put("ContactsPhone", ContactsPhone);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }


    /**
     * 我的工单已接列表
     */
    public static void GetMyCustomerIdTakeListHandler(Context context, boolean isDialog,
                                                      int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String CId) {
        // Paged by CId with PageSize 10, under the Customer path.
        String url = "http://203.0.113.10:8011/Customer/MyCustomerIdTakeListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CId", CId);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    public static void GetEngineerLAOHandler(Context context, boolean isDialog,
                                             int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String EngineerId) {
        // Sends only EngineerId.
        String url = "http://203.0.113.10:8011/Customer/GetEngineerLAOHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("EngineerId", EngineerId);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    // 确认维修接口
    public static void GetConfirmTakeHandler(Context context, boolean isDialog,
                                             int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String tid) {
        // Sends only TId.
        String url = "http://203.0.113.10:8011/Customer/ConfirmTakeHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TId", tid);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    //提交评分
    public static void GetUpTakeScoreHandler(Context context, boolean isDialog,
                                             int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String tid, String fuwutd, String shangmsd, String zhuangycd) {
        // Sends the three score strings under the keys Fuwutd, Shangmsd and Zhuangycd, exactly as
        // the caller gave them. No range is checked.
        String url = "http://203.0.113.10:8011/Customer/UpTakeScoreHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TId", tid);
        params.put("Fuwutd", fuwutd);
        params.put("Shangmsd", shangmsd);
        params.put("Zhuangycd", zhuangycd);

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }



    /**
     * 客户
     * PageIndex
     */
    public static void GetCustomerListHandler(Context context, boolean isDialog,
                                            int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String CId) {
        // PageSize is 15, like GetMyElevatorHandler; most other lists here use 10.
        String url = "http://203.0.113.10:8011/Company/CustomerListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CId", CId);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "15");

        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * 工程师
     * PageIndex
     */
    public static void GetEngineerListHandler(Context context, boolean isDialog,
                                              int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String CId) {
        // Paged by CId with PageSize 10, under the Company path.
        String url = "http://203.0.113.10:8011/Company/EngineerListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CId", CId);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * 指派给工程师
     * PageIndex
     */
    public static void GetAssignSingleEngineerHandler(Context context, boolean isDialog,
                                              int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String CId) {
        // The same keys and paging as GetEngineerListHandler, but sent to the assign endpoint.
        String url = "http://203.0.113.10:8011/Company/AssignSingleEngineerHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("CId", CId);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }


    /** 固定维工单列表(有分页) */
    public static void GetRepairSingleListHandler(Context context, boolean isDialog,
                                              int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String superid) {
        // The filter key is superid, taken from the caller rather than from stored values as the
        // ranking calls do.
        String url = "http://203.0.113.10:8011/Super/RepairSingleListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("superid", superid);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /** 逾期工单列表(有分页) */
    public static void GetOverdueListHandler(Context context, boolean isDialog,
                                                  int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String PageIndex, String superid) {
        // Same keys and PageSize as GetRepairSingleListHandler, under the Super path.
        String url = "http://203.0.113.10:8011/Super/OverdueListHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("superid", superid);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", "10");
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }



    /**
     * Iccard 验证
     */
    public static void GetTakeSignHandler(Context context, boolean isDialog,
                                                  int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String EngineerId, String NFC) {
        // Sends EngineerId with the NFC string the caller read. The string is sent without any
        // change.
        String url = "http://203.0.113.10:8011/Elevator/TakeSignHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("EngineerId", EngineerId);
        params.put("NFC", NFC);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

    /**
     * 工程师申请工单修改接口
     */
    public static void GetGrabSingleChargebackHandler(Context context, boolean isDialog,
                                          int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String TId) {
        // Sends only TId.
        String url = "http://203.0.113.10:8011/Elevator/GrabSingleChargebackHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("TId", TId);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }


    public static void GetSysFeedbackHandler(Context context, boolean isDialog,
                                          int FUNID, BaseAsyncTaskInterface baseAsyncTaskInterface, String userId, String BackInfo, String phone) {
        // The caller's phone parameter is sent under the key PhoneNum, not Phone as in the user
        // calls.
        String url = "http://203.0.113.10:8011/SysService/SysFeedbackHandler.ashx?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        params.put("BackInfo", BackInfo);
        // PhoneType is a fixed literal, not a value read from the device, so every feedback
        // request carries the same value.
        params.put("PhoneType", "安卓");
        params.put("PhoneNum", phone);
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(context, isDialog,
                FUNID, url, "", baseAsyncTaskInterface);
        baseAsyncTask.execute(params);
    }

}
