/*
 * Holds the firm item and box info that a security check fills and reads; both are created once
 * and handed out by reference.
 */
package com.solvalor.CodeMeter.cmd;

/**
 * The box a security check is made against: its firm item and its box info.
 */
class BoxAccess {

    static class FirmItem {
        long FirmCode;
    }

    private final FirmItem firmItem = new FirmItem();
    private final BoxInfoData boxInfo = new BoxInfoData();

    /**
     * Returns the same instance every time, so callers write into it directly.
     */
    FirmItem GetFirmItem() {
        return firmItem;
    }

    BoxInfoData GetBoxInfo() {
        return boxInfo;
    }
}
