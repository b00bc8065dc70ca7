/*
 * Holds a Serializable record of a balance together with request counts and commission totals as
 * nine strings. Each setter stores its argument unchanged and each getter returns it, with no
 * arithmetic, so nothing here derives or checks one total from another.
 */
package com.solsanor.gh.subscriber.modal;

import java.io.Serializable;

public class CurrentBalanceInfo implements Serializable {
    /**
     * Several accessors use short names for these fields: TotalReq for TotalRequest, TopupAmt for
     * TopupAmount, and RetailerComm, TreeComm and TotalComm for the commission fields.
     */
    private String Balance, Fail, RetailerCommission, SubResellerTotalRequest, Success, TopupAmount, TotalCommission, TotalRequest, TreeCommission;

    public void setBalance(String balance) {
        this.Balance = balance;
    }

    public String getBalance() {
        return Balance;
    }

    /**
     * Null until set; callers that sum or compare counts must parse the text first.
     */
    public void setTotalReq(String totalReq) {
        this.TotalRequest = totalReq;
    }

    public String getTotalReq() {
        return TotalRequest;
    }

    public void setSuccess(String success) {
        this.Success = success;
    }

    public String getSuccess() {
        return Success;
    }

    public void setFail(String fail) {
        this.Fail = fail;
    }

    public String getFail() {
        return Fail;
    }

    public void setTopupAmt(String topupAmt) {
        this.TopupAmount = topupAmt;
    }

    public String getTopupAmt() {
        return TopupAmount;
    }

    public void setRetailerComm(String retailerComm) {
        this.RetailerCommission = retailerComm;
    }

    public String getRetailerComm() {
        return RetailerCommission;
    }

    public void setSubResellerTotalRequest(String subResellerTotalRequest) {
        this.SubResellerTotalRequest = subResellerTotalRequest;
    }

    public String getSubResellerTotalRequest() {
        return SubResellerTotalRequest;
    }

    public void setTreeComm(String treeComm) {
        this.TreeCommission = treeComm;
    }

    public String getTreeComm() {
        return TreeCommission;
    }

    public void setTotalComm(String totalComm) {
        this.TotalCommission = totalComm;
    }

    public String getTotalComm() {
        return TotalCommission;
    }
}
