/*
 * Four change states: CHANGED, ADDED, DELETED and SAVED.
 */
package de.daldeto.pshare.storage.model;

/**
 * 属性附件状态枚举.
 */
public enum UserFileAttachmentStatus {
    CHANGED, ADDED, DELETED, SAVED
}
