/*
 * Holds one user account record as private fields, each stored and returned unchanged through its
 * getter and setter, with no checks or derived values. Most values are Strings, counts and amounts
 * included. IsMain and IsSystem are primitive booleans that read false until set. Service is a
 * float, and JTSingle, MTSingle, HTSingle and GrabSingNum are ints that read 0 until set. IsMain
 * is the one field with two setters.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * Serializable, so an instance can be written whole through Java object serialization; every field
 * is a String or a primitive, all of which serialize.
 */
public class UserInfoEntity implements Serializable {
    private String Id;
    private String LoginName;
    private String UserName;
    /**
     * Kept as a plain String like the other fields; getPwd returns it as stored, and Java
     * serialization writes it out with everything else.
     */
    private String Pwd;
    /**
     * Written by both setIsMain and setMain, which perform the same assignment, so whichever runs
     * last decides the value.
     */
    private boolean IsMain;
    private String Cid;
    private String Status;
    private String Sex;
    private String Email;
    private String Phone;
    private String LoginIp;
    /**
     * getLogStringime and setLogStringime use this same spelling, so a rename must change all
     * three together.
     */
    private String LogStringime;
    private boolean IsSystem;
    private String LoginNum;
    private String OrganizaId;
    private String RoleName;
    private String CreateTime;
    private String CreaterId;
    private String HeadImg;
    private String MobileCode;
    private String BDUserId;
    private String BDChannelId;
    private String PaltForm;
    private String Attribute;
    private String OperateNum;
    private String Detail;
    private String CardNum;
    private String Loe;
    private String Lae;
    /**
     * Money, MonthlyIncome and InCome are independent strings; nothing here derives one from
     * another or keeps them in step.
     */
    private String Money;
    private String MonthlyIncome;
    /**
     * CompleteOrderNum, WithdrawalsCount, Count and LoginNum are counts held as text. Unlike the
     * int counters below they read null when unset, and they need a parse before any arithmetic.
     */
    private String CompleteOrderNum;
    /**
     * CompanyName and Company are separate fields; setting one leaves the other unchanged.
     */
    private String CompanyName;
    private String Company;
    private String InCome;
    private String WithdrawalsCount;
    private String Count;
    private String Alipay;
    /**
     * A single String rather than a collection type; any structure inside it is left to callers.
     */
    private String RoleIdList;
    private String LookPower;
    private String ComStatus;
    private String GNP;
    private String Grade;
    /**
     * A float keeps about seven significant digits, so 4.1f is held as 4.0999999 yet prints as
     * 4.1; when unset it reads 0.0.
     */
    private float Service;
    /**
     * JTSingle, MTSingle, HTSingle and GrabSingNum are separate ints; none is computed from the
     * others and each reads 0 until set.
     */
    private int JTSingle;
    private int MTSingle;
    private int HTSingle;
    private int GrabSingNum;
    private String ChargeBack;

    public String getAlipay() {
        return Alipay;
    }

    public void setAlipay(String alipay) {
        Alipay = alipay;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getRoleIdList() {
        return RoleIdList;
    }

    public void setRoleIdList(String roleIdList) {
        RoleIdList = roleIdList;
    }

    public String getLookPower() {
        return LookPower;
    }

    public void setLookPower(String lookPower) {
        LookPower = lookPower;
    }

    public String getComStatus() {
        return ComStatus;
    }

    public void setComStatus(String comStatus) {
        ComStatus = comStatus;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    /**
     * Reads IsMain, whichever of setIsMain or setMain wrote it last.
     */
    public boolean isMain() {
        return IsMain;
    }

    public void setIsMain(boolean isMain) {
        IsMain = isMain;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getLoginIp() {
        return LoginIp;
    }

    public void setLoginIp(String loginIp) {
        LoginIp = loginIp;
    }

    public String getLogStringime() {
        return LogStringime;
    }

    public void setLogStringime(String logStringime) {
        LogStringime = logStringime;
    }

    /**
     * Returns false for any record where setIsSystem was never called.
     */
    public boolean isSystem() {
        return IsSystem;
    }

    public void setIsSystem(boolean isSystem) {
        IsSystem = isSystem;
    }

    public String getLoginNum() {
        return LoginNum;
    }

    public void setLoginNum(String loginNum) {
        LoginNum = loginNum;
    }

    public String getOrganizaId() {
        return OrganizaId;
    }

    public void setOrganizaId(String organizaId) {
        OrganizaId = organizaId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    /**
     * CreateTime is raw text in whatever format it was given; nothing here parses or compares it
     * as a date.
     */
    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreaterId() {
        return CreaterId;
    }

    public void setCreaterId(String createrId) {
        CreaterId = createrId;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getMobileCode() {
        return MobileCode;
    }

    public void setMobileCode(String mobileCode) {
        MobileCode = mobileCode;
    }

    public String getBDUserId() {
        return BDUserId;
    }

    /**
     * this. is required because the parameter shares the field's name; without it the field would
     * stay null.
     */
    public void setBDUserId(String BDUserId) {
        this.BDUserId = BDUserId;
    }

    public String getBDChannelId() {
        return BDChannelId;
    }

    public void setBDChannelId(String BDChannelId) {
        this.BDChannelId = BDChannelId;
    }

    public String getPaltForm() {
        return PaltForm;
    }

    public void setPaltForm(String paltForm) {
        PaltForm = paltForm;
    }

    public String getAttribute() {
        return Attribute;
    }

    public void setAttribute(String attribute) {
        Attribute = attribute;
    }

    public String getOperateNum() {
        return OperateNum;
    }

    public void setOperateNum(String operateNum) {
        OperateNum = operateNum;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getCardNum() {
        return CardNum;
    }

    public void setCardNum(String cardNum) {
        CardNum = cardNum;
    }

    /**
     * Loe and Lae are separate strings; either can be null while the other is set.
     */
    public String getLoe() {
        return Loe;
    }

    public void setLoe(String loe) {
        Loe = loe;
    }

    public String getLae() {
        return Lae;
    }

    public void setLae(String lae) {
        Lae = lae;
    }

    /**
     * Returns text, so arithmetic needs a parse such as new BigDecimal(getMoney()). That throws
     * NumberFormatException on non-numeric text and NullPointerException when Money is unset.
     */
    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getMonthlyIncome() {
        return MonthlyIncome;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        MonthlyIncome = monthlyIncome;
    }

    public String getCompleteOrderNum() {
        return CompleteOrderNum;
    }

    public void setCompleteOrderNum(String completeOrderNum) {
        CompleteOrderNum = completeOrderNum;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getInCome() {
        return InCome;
    }

    public void setInCome(String inCome) {
        InCome = inCome;
    }

    public String getWithdrawalsCount() {
        return WithdrawalsCount;
    }

    public void setWithdrawalsCount(String withdrawalsCount) {
        WithdrawalsCount = withdrawalsCount;
    }

    public String getGNP() {
        return GNP;
    }

    /**
     * Same shadowing as setBDUserId: this. routes the value to the field.
     */
    public void setGNP(String GNP) {
        this.GNP = GNP;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public float getService() {
        return Service;
    }

    public void setService(float service) {
        Service = service;
    }

    /**
     * Does exactly what setIsMain does; having both lets either setter name update IsMain.
     */
    public void setMain(boolean main) {
        IsMain = main;
    }

    public int getJTSingle() {
        return JTSingle;
    }

    public void setJTSingle(int JTSingle) {
        this.JTSingle = JTSingle;
    }

    public int getMTSingle() {
        return MTSingle;
    }

    public void setMTSingle(int MTSingle) {
        this.MTSingle = MTSingle;
    }

    public int getHTSingle() {
        return HTSingle;
    }

    public void setHTSingle(int HTSingle) {
        this.HTSingle = HTSingle;
    }

    public int getGrabSingNum() {
        return GrabSingNum;
    }

    public void setGrabSingNum(int grabSingNum) {
        GrabSingNum = grabSingNum;
    }

    /**
     * Returned as stored; ChargeBack is plain text with no format enforced here.
     */
    public String getChargeBack() {
        return ChargeBack;
    }

    public void setChargeBack(String chargeBack) {
        ChargeBack = chargeBack;
    }
}
