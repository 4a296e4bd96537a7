/*
 * Callback reporting a product together with the workspace chosen for it; passed as the brand
 * panel's brand listener.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.smartstart.launcher.settings.Product;

public interface ProductWorkspaceListener {

	void onWorkspaceSelected(final Product product, final WorkspaceType workspace);
}
