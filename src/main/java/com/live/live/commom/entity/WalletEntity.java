package com.live.live.commom.entity;

/**
 * accountOver is the balance, withdrawOver the part that can be withdrawn.
 */
public class WalletEntity {
    private String accountOver;
    private String withdrawOver;

    public String getAccountOver() {
        return accountOver;
    }

    public void setAccountOver(String accountOver) {
        this.accountOver = accountOver;
    }

    public String getWithdrawOver() {
        return withdrawOver;
    }

    public void setWithdrawOver(String withdrawOver) {
        this.withdrawOver = withdrawOver;
    }
}
