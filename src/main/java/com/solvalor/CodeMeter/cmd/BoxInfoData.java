/*
 * Plain holder for a box's serial and mask, filled in place by its users.
 */
package com.solvalor.CodeMeter.cmd;

/**
 * Serial number and mask of a box.
 */
class BoxInfoData {
    long SerialCode;
    int MaskCode;
}
