/*
 * Gives every client command one calling rule: run may throw, and execute turns any CmException or
 * RuntimeException into the last error code and a result of 0.
 */
package com.solvalor.CodeMeter.cmd;

import com.solvalor.CodeMeter.CodeMeter;
import com.solvalor.CodeMeter.util.CmException;
import com.solvalor.CodeMeter.util.StaticLogger;

/**
 * A command of the client library: execute runs it and turns a failure into the last error code
 * and the result 0.
 */
public abstract class CmCommandMeta {

    protected abstract long run() throws CmException;

    public long execute() {
        try {
            return run();
        } catch (CmException e) {
            // The exception's own error code becomes the last error code.
            CodeMeter.cmSetLastErrorCode(e.getError());
        } catch (RuntimeException e) {
            StaticLogger.log(e);
            // Unexpected runtime failures are logged and all reported as code 112.
            CodeMeter.cmSetLastErrorCode(112);
        }
        return 0;
    }

    /**
     * Runs another command through its execute, so a failing sub-command yields 0 and an error
     * code instead of throwing into this command's run.
     */
    protected long executeSubcommand(CmCommandMeta command) {
        return command.execute();
    }
}
