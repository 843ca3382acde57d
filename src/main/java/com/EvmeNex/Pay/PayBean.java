/*
 * Holds one billing point as a mutable value object. The constructors fill its fields and the
 * getters and setters expose them. Equality and hashing depend only on payID, so two beans for the
 * same billing point match in hash-based collections. Each constructor leaves some fields at their
 * Java defaults.
 */
package com.EvmeNex.Pay;

/**
 * One billing point: a shared payID, a name, a price kept as text, one ID per channel (YD, LT, DX)
 * and four reserved IDs. The pay classes read the channel ID from EvmeNexPay.CURRENTPAYBEAN.
 */
public class PayBean {
    /**
     * Only this field takes part in equals and hashCode.
     */
    String payID;
    String payName;
    /**
     * Kept as text and never parsed or checked here, so any string is accepted.
     */
    String payPrice;
    String payIDForYD ;
    String payIDForLT ;
    String payIDForDX ;
    /**
     * The four reserved IDs stay null unless the ten-argument constructor or their setters fill
     * them.
     */
    String payIDForReserved1;
    String payIDForReserved2;
    String payIDForReserved3;
    String payIDForReserved4;
    /**
     * Stays false when the ten-argument constructor is used, because that constructor never
     * assigns it.
     */
    boolean repeatPay;

    /**
     * 创建计费点(若某些计费点是一次性的，需要设置repeatPay参数)
     */
    public PayBean(String payID, String payName, String payPrice, String payIDForYD, String payIDForLT, String payIDForDX, boolean repeatPay) {
        // The reserved IDs are not assigned here and stay null.
        this.payID = payID;
        this.payName = payName;
        this.payPrice = payPrice;
        this.payIDForYD = payIDForYD;
        this.payIDForLT = payIDForLT;
        this.payIDForDX = payIDForDX;
        this.repeatPay = repeatPay;
    }

    /**
     * 创建计费点(带保留计费点ID)
     */
    public PayBean(String payID, String payName, String payPrice, String payIDForYD, String payIDForLT, String payIDForDX, String payIDForReserved1, String payIDForReserved2, String payIDForReserved3, String payIDForReserved4) {
        // repeatPay is not assigned here, so a bean built this way reports isRepeatPay() as false
        // until setRepeatPay is called.
        this.payID = payID;
        this.payName = payName;
        this.payPrice = payPrice;
        this.payIDForYD = payIDForYD;
        this.payIDForLT = payIDForLT;
        this.payIDForDX = payIDForDX;
        this.payIDForReserved1 = payIDForReserved1;
        this.payIDForReserved2 = payIDForReserved2;
        this.payIDForReserved3 = payIDForReserved3;
        this.payIDForReserved4 = payIDForReserved4;
    }

    public String getPayID() {
        return payID;
    }

    /**
     * Changing payID changes equals and hashCode, so a bean already stored under its old ID in a
     * HashSet or HashMap is no longer found there.
     */
    public void setPayID(String payID) {
        this.payID = payID;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getPayIDForYD() {
        return payIDForYD;
    }

    public void setPayIDForYD(String payIDForYD) {
        this.payIDForYD = payIDForYD;
    }

    public String getPayIDForLT() {
        return payIDForLT;
    }

    public void setPayIDForLT(String payIDForLT) {
        this.payIDForLT = payIDForLT;
    }

    public String getPayIDForDX() {
        return payIDForDX;
    }

    public void setPayIDForDX(String payIDForDX) {
        this.payIDForDX = payIDForDX;
    }

    public String getPayIDForReserved1() {
        return payIDForReserved1;
    }

    public void setPayIDForReserved1(String payIDForReserved1) {
        this.payIDForReserved1 = payIDForReserved1;
    }

    public String getPayIDForReserved2() {
        return payIDForReserved2;
    }

    public void setPayIDForReserved2(String payIDForReserved2) {
        this.payIDForReserved2 = payIDForReserved2;
    }

    public String getPayIDForReserved3() {
        return payIDForReserved3;
    }

    public void setPayIDForReserved3(String payIDForReserved3) {
        this.payIDForReserved3 = payIDForReserved3;
    }

    public String getPayIDForReserved4() {
        return payIDForReserved4;
    }

    public void setPayIDForReserved4(String payIDForReserved4) {
        this.payIDForReserved4 = payIDForReserved4;
    }

    public boolean isRepeatPay() {
        return repeatPay;
    }

    public void setRepeatPay(boolean repeatPay) {
        this.repeatPay = repeatPay;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on payID alone. Beans with the same payID are equal even if their
        // names, prices or channel IDs differ. Anything that is not a bean, null included, is not.
        if (!(o instanceof PayBean))
            return false;
        // The argument's payID must be non-null, since equals is called on it. A null payID on the
        // argument throws a NullPointerException, while a null payID on this bean alone just
        // yields false.
        return ((PayBean) o).getPayID().equals(this.getPayID());
    }

    /**
     * A null payID hashes to 0 instead of throwing, unlike the dereference in equals.
     */
    @Override
    public int hashCode() {
        // Follows equals: the payID alone.
        return payID == null ? 0 : payID.hashCode();
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as "null", which shows at a glance which
        // channel IDs were never filled.
        return "PayBean [payID=" + payID + ", payName=" + payName + ", payPrice=" + payPrice + ", repeatPay=" + repeatPay + ", payIDForYD=" + payIDForYD + ", payIDForLT=" + payIDForLT + ", payIDForDX=" + payIDForDX + ", payIDForReserved1=" + payIDForReserved1 + ", payIDForReserved2=" + payIDForReserved2 + ", payIDForReserved3=" + payIDForReserved3 + ", payIDForReserved4=" + payIDForReserved4 + "]";
    }

}
