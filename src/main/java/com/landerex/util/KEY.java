/*
 * String constants passed to MyShared as keys for per-user values such as login name, password,
 * user id, login state and user type, all sharing the user.default. prefix. CountService reads
 * TYPE, and it tracks location only when that value is "6". It also reads USERID for the upload.
 * Changing a constant's text means lookups no longer match entries stored under the old text.
 */
package com.landerex.util;

public class KEY {

	// 服务端key
	// 登录名字
	public static final String LOGINNAME = "user.default.loginname";
	// 后台用户ID
	public static final String CID = "user.default.CId";
	// 是否登录
	public static final String ISLOGIN = "user.default.isLogin";
	// 密码
	public static final String PWD = "user.default.pwd";
	// 用户ID
	public static final String USERID = "user.default.userid";
	// 是否已设置别名
	public static final String ISSETALIAS = "user.default.isSetAlias";
	// 登录名称
	public static final String USERNAME = "user.default.username";
	// 用户类型
	public static final String TYPE = "user.default.Type";
	// 是否记住密码
	public static final String ISREMEBERPWD = "user.default.isremeberpwd";
	
	public static final String NOTIFICATION = "user.default.notification";
	
	public static final String HEADURL = "user.default.headUrl";
	public static final String CHARGEBACK = "user.default.ChargeBack";
	//抢单的数量
	public static final String GRABSINGNUM = "user.default.GrabSingNum";
	//抢单的级别
	public static final String GRADLIST = "user.default.Grad";
	public static final String GRADTIME = "user.default.GradTime";
	
	//收藏
	public static final String COLLECT="user.default.collect";
	
	
	//上传列表
	public static final String UPLOADLIST="user.default.UploadList";
	
	
	
}
