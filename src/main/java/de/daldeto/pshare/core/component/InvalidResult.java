/*
 * Carries the outcome of a failed check: whether to remove the client lease, whether to stop
 * processing, and a message.
 */
package de.daldeto.pshare.core.component;

public class InvalidResult {

    private boolean removeClientLease;

    private boolean stopProcess;

    private String errorMessage;

    /**
     * Both flags start false and the message starts null until the setters run.
     */
    public InvalidResult() {
    }

    public boolean isRemoveClientLease() {
        return removeClientLease;
    }

    public void setRemoveClientLease(boolean removeClientLease) {
        this.removeClientLease = removeClientLease;
    }

    public boolean isStopProcess() {
        return stopProcess;
    }

    public void setStopProcess(boolean stopProcess) {
        this.stopProcess = stopProcess;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
