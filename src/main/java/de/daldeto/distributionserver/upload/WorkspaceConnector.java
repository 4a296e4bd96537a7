/*
 * Shares one mutable current workspace across the plug-in through an eagerly created instance. The
 * workspace starts null, changes only through setCurrentWorkspace, and nothing synchronises access
 * to it.
 */
package de.daldeto.distributionserver.upload;

import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;

/**
 * The workspace of the upload server the plug-in works in.
 */
public final class WorkspaceConnector {

	private static final WorkspaceConnector INSTANCE = new WorkspaceConnector();

	private WorkspaceConnector() {
	}

	private WorkspaceType currentWorkspace;

	public static WorkspaceConnector getInstance() {
		return INSTANCE;
	}

	public WorkspaceType getCurrentWorkspace() {
		return currentWorkspace;
	}

	public void setCurrentWorkspace(final WorkspaceType aWorkspace) {
		currentWorkspace = aWorkspace;
	}
}
