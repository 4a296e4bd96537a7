/*
 * Kinds of account; Account.getAccountType always returns account.
 */
package de.daldeto.pshare.storage.model;

public enum AccountEnum {
    account, workshop
}
