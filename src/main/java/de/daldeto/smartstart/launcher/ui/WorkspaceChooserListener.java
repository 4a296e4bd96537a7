/*
 * Callback that WorkspaceDialog invokes with the workspace selected on confirm.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;

public interface WorkspaceChooserListener {

	void onWorkspaceChosen(final WorkspaceType selectedWorkspace);
}
