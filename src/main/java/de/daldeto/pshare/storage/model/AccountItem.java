/*
 * Wraps an Account with a checked flag that starts false; swapping the account does not reset the
 * flag.
 */
package de.daldeto.pshare.storage.model;

public class AccountItem {
    private boolean isChecked;
    private Account account;

    public AccountItem(Account pAccount) {
        this.account = pAccount;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account pAccount) {
        this.account = pAccount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean pIsChecked) {
        this.isChecked = pIsChecked;
    }
}
