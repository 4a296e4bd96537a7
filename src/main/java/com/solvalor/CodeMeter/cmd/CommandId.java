/*
 * Maps each runtime command to the number CmCommand.run sends with it; the runtime picks the
 * operation by this number alone.
 */
package com.solvalor.CodeMeter.cmd;

/**
 * The commands of the runtime with the id each one is sent under.
 */
public enum CommandId {
    /**
     * The ids run from 1 to 18 without gaps; changing a number changes which runtime operation a
     * command triggers.
     */
    IdAccess(1),
    IdAccess2(2),
    IdRelease(3),
    IdGetBoxes(4),
    IdGetInfo(5),
    IdBoxContents2(6),
    IdCrypt(7),
    IdCryptReal2(8),
    IdCryptSim(9),
    IdCryptSim2(10),
    IdProgram(11),
    IdEnablingGetChallenge(12),
    IdEnablingWithdrawAccessRights(13),
    IdExecuteRemoteUpdate(14),
    IdReserveFirmItem(15),
    IdGetVersion(16),
    IdControl(17),
    IdActLicenseControl(18);

    private final long id;

    CommandId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
