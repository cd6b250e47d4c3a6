/*
 * Holds eighteen private int figures in six groups: A, B, C, D, Y and RepairMber. Each group holds
 * an _NFCPrice value (just RepairMber for the last group), an _OrderNum and an _OrderPrice. The
 * class offers only getters and no constructor beyond the default, so each value reads 0 unless
 * something assigns the private fields reflectively. Unlike the other entity classes here, it does
 * not implement Serializable.
 */
package com.landerex.entity;

public class Tongji2Entity {
    /**
     * All figures are int: whole numbers only, at most 2147483647, with no null available to mark
     * a missing value.
     */
    private int A_NFCPrice;
    private int A_OrderNum;
    private int A_OrderPrice;
    private int B_NFCPrice;
    private int B_OrderNum;
    private int B_OrderPrice;
    private int C_NFCPrice;
    private int C_OrderNum;
    private int C_OrderPrice;
    private int D_NFCPrice;
    private int D_OrderNum;
    private int D_OrderPrice;
    private int Y_NFCPrice;
    private int Y_OrderNum;
    private int Y_OrderPrice;
    private int RepairMber;
    private int RepairMber_OrderNum;
    private int RepairMber_OrderPrice;

    public int getA_NFCPrice() {
        return A_NFCPrice;
    }

    public int getA_OrderNum() {
        return A_OrderNum;
    }

    public int getA_OrderPrice() {
        return A_OrderPrice;
    }

    public int getB_NFCPrice() {
        return B_NFCPrice;
    }

    public int getB_OrderNum() {
        return B_OrderNum;
    }

    public int getB_OrderPrice() {
        return B_OrderPrice;
    }

    public int getC_NFCPrice() {
        return C_NFCPrice;
    }

    public int getC_OrderNum() {
        return C_OrderNum;
    }

    public int getC_OrderPrice() {
        return C_OrderPrice;
    }

    public int getD_NFCPrice() {
        return D_NFCPrice;
    }

    public int getD_OrderNum() {
        return D_OrderNum;
    }

    public int getD_OrderPrice() {
        return D_OrderPrice;
    }

    public int getY_NFCPrice() {
        return Y_NFCPrice;
    }

    public int getY_OrderNum() {
        return Y_OrderNum;
    }

    public int getY_OrderPrice() {
        return Y_OrderPrice;
    }

    public int getRepairMber() {
        return RepairMber;
    }

    public int getRepairMber_OrderNum() {
        return RepairMber_OrderNum;
    }

    public int getRepairMber_OrderPrice() {
        return RepairMber_OrderPrice;
    }
}
