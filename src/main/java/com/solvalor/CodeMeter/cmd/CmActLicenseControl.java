/*
 * Sends the licence control command under its own command id; the request and answer layouts are
 * those of CmControl.
 */
package com.solvalor.CodeMeter.cmd;

/**
 * Command wrapper for the licence control of software activation licences: a command number, its
 * input and the output buffer; the result is the length of the output.
 */
public class CmActLicenseControl extends CmControl {

    public CmActLicenseControl(long handle, long command, byte[] input, byte[] output) {
        // Only the id differs from a plain control command: the runtime runs IdActLicenseControl
        // (18) over the same handle, command, input and output layout.
        super(CommandId.IdActLicenseControl, handle, command, input, output);
    }
}
