/*
 * Holds one task record as private fields, each set and read back unchanged through a matching
 * setter and getter, with no validation, conversion or derived value anywhere in the class. Almost
 * every value is kept as a String, including the times, the price and the operation counts.
 * IsSettlement, IsRepair and isCheck are primitive booleans that read false until a setter runs.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance go through Java object serialization, which
 * works because every field is a String or a boolean and both of those serialize.
 */
public class TaskListEntity implements Serializable {
    private String Id;
    private String CEId;
    private String Status;
    private String SysId;
    private String CustomerId;
    private String Contacts;
    private String Mark;
    private String E_Name;
    private String ContactsPhone;
    /**
     * Price is text, not a number, so any sum or comparison needs a parse first; an unset price
     * reads null, not zero.
     */
    private String Price;
    /**
     * Primitive boolean, so an instance built without calling setIsSettlement reads false, and an
     * explicit false cannot be told apart from a value that was never supplied.
     */
    private boolean IsSettlement;
    /**
     * CreateTime, CompleteTime, MaintenanceTime and E_PlanStart are raw strings in whatever format
     * they were given; nothing here parses them, so sorting them sorts text.
     */
    private String CreateTime;
    private String CompleteTime;
    private String DayType;
    private String OrderType;
    private String CauseReason;
    private String CauseImg;
    private String EngineerId;
    private boolean IsRepair;
    private String Fuwutd;
    private String Shangmsd;
    private String Zhuangycd;
    private String EngineerName;
    private String EngineerCard;
    private String CustomerName;
    /**
     * Loe and Lae are independent strings; either may be null while the other is set, and any
     * numeric use needs a parse.
     */
    private String Loe;
    private String Lae;
    private String E_Code;
    private String E_Brand;
    private String E_Model;
    private String E_PlanStart;
    private String E_Addr;
    /**
     * Unlike every other field this one starts lowercase; it still works as the third boolean flag
     * and defaults to false.
     */
    private boolean isCheck;
    private String Nfc_Img;
    private String Nfc_Description;
    private String MaintenanceTime;
    private String NFC_Code;
    private String HeadImg;
    /**
     * OperateNum and EngineerOperateNum are separate strings; setting one never changes the other,
     * and both read null until set.
     */
    private String OperateNum;
    private String EngineerOperateNum;
    private String EngineerHimg;

    public String getId() {
        return Id;
    }

    /**
     * Like every setter here, this stores the argument as given with no null or format check, so
     * setId(null) makes getId return null.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getCEId() {
        return CEId;
    }

    /**
     * The parameter has the field's own name, so this. is required; a bare CEId = CEId would
     * assign the parameter to itself and leave the field null.
     */
    public void setCEId(String CEId) {
        this.CEId = CEId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSysId() {
        return SysId;
    }

    public void setSysId(String sysId) {
        SysId = sysId;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getMark() {
        return Mark;
    }

    public void setMark(String mark) {
        Mark = mark;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCompleteTime() {
        return CompleteTime;
    }

    public void setCompleteTime(String completeTime) {
        CompleteTime = completeTime;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String contacts) {
        Contacts = contacts;
    }

    public String getContactsPhone() {
        return ContactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        ContactsPhone = contactsPhone;
    }

    /**
     * Returns the stored String reference; String is immutable, so a caller cannot change the held
     * price through it.
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    /**
     * The getter uses the is- prefix and drops Is, while the setter is setIsSettlement; both still
     * read and write the same IsSettlement field.
     */
    public boolean isSettlement() {
        return IsSettlement;
    }

    public void setIsSettlement(boolean isSettlement) {
        IsSettlement = isSettlement;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getDayType() {
        return DayType;
    }

    public void setDayType(String dayType) {
        DayType = dayType;
    }

    public String getCauseReason() {
        return CauseReason;
    }

    public void setCauseReason(String causeReason) {
        CauseReason = causeReason;
    }

    public String getCauseImg() {
        return CauseImg;
    }

    public void setCauseImg(String causeImg) {
        CauseImg = causeImg;
    }

    public String getEngineerId() {
        return EngineerId;
    }

    public void setEngineerId(String engineerId) {
        EngineerId = engineerId;
    }

    /**
     * Follows the same pattern as isSettlement: it reads the field written by setIsRepair and
     * returns false if that setter was never called.
     */
    public boolean isRepair() {
        return IsRepair;
    }

    public void setIsRepair(boolean isRepair) {
        IsRepair = isRepair;
    }

    public String getFuwutd() {
        return Fuwutd;
    }

    public void setFuwutd(String fuwutd) {
        Fuwutd = fuwutd;
    }

    public String getShangmsd() {
        return Shangmsd;
    }

    public void setShangmsd(String shangmsd) {
        Shangmsd = shangmsd;
    }

    public String getZhuangycd() {
        return Zhuangycd;
    }

    public void setZhuangycd(String zhuangycd) {
        Zhuangycd = zhuangycd;
    }

    public String getEngineerName() {
        return EngineerName;
    }

    public void setEngineerName(String engineerName) {
        EngineerName = engineerName;
    }

    public String getEngineerCard() {
        return EngineerCard;
    }

    public void setEngineerCard(String engineerCard) {
        EngineerCard = engineerCard;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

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

    public String getE_Name() {
        return E_Name;
    }

    public void setE_Name(String e_Name) {
        E_Name = e_Name;
    }

    public String getE_Code() {
        return E_Code;
    }

    public void setE_Code(String e_Code) {
        E_Code = e_Code;
    }

    public String getE_Brand() {
        return E_Brand;
    }

    public void setE_Brand(String e_Brand) {
        E_Brand = e_Brand;
    }

    public String getE_Model() {
        return E_Model;
    }

    public void setE_Model(String e_Model) {
        E_Model = e_Model;
    }

    public String getE_PlanStart() {
        return E_PlanStart;
    }

    public void setE_PlanStart(String e_PlanStart) {
        E_PlanStart = e_PlanStart;
    }

    public String getE_Addr() {
        return E_Addr;
    }

    public void setE_Addr(String e_Addr) {
        E_Addr = e_Addr;
    }

    /**
     * The method shares the name isCheck with the field it returns; Java allows this because
     * methods and fields are looked up separately.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getNfc_Img() {
        return Nfc_Img;
    }

    public void setNfc_Img(String nfc_Img) {
        Nfc_Img = nfc_Img;
    }

    public String getNfc_Description() {
        return Nfc_Description;
    }

    public void setNfc_Description(String nfc_Description) {
        Nfc_Description = nfc_Description;
    }

    public String getMaintenanceTime() {
        return MaintenanceTime;
    }

    public void setMaintenanceTime(String maintenanceTime) {
        MaintenanceTime = maintenanceTime;
    }

    public String getNFC_Code() {
        return NFC_Code;
    }

    /**
     * As in setCEId, this. is what makes the assignment reach the field rather than the parameter.
     */
    public void setNFC_Code(String NFC_Code) {
        this.NFC_Code = NFC_Code;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getOperateNum() {
        return OperateNum;
    }

    public void setOperateNum(String operateNum) {
        OperateNum = operateNum;
    }

    public String getEngineerOperateNum() {
        return EngineerOperateNum;
    }

    public void setEngineerOperateNum(String engineerOperateNum) {
        EngineerOperateNum = engineerOperateNum;
    }

    public String getEngineerHimg() {
        return EngineerHimg;
    }

    public void setEngineerHimg(String engineerHimg) {
        EngineerHimg = engineerHimg;
    }
}
