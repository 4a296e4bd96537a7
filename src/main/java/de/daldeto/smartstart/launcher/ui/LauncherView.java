/*
 * Operations a launcher window offers its controller: show, hide or dispose it, expose its
 * progress bar and buttons, attach cancel and close listeners, show messages, and present product
 * or workspace choices. An implementation may leave parts unsupported, for example by ignoring
 * listeners or returning null for the cancel button.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspacesType;
import de.daldeto.smartstart.launcher.settings.Product;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

public interface LauncherView {
	
	public void open();
	public void dispose();
	
	public JProgressBar getProgressBar();
	
	public void addCancelListener(ActionListener actionListener);
	public void addCloseListener(ActionListener actionListener);
	
	public void close();
	
	public JButton getCancelButton();
	
	public JFrame getFrame();
	
	public void showMessage(int messageType, String title, String message);

	public void showWorkspaceView(
		final List<Product> products,
		final String brandLabel,
		final String brandText,
		final WorkspacesType brands, 
		final ProductWorkspaceListener brandListener, 
		final ProductListener forwardListener,
		final MessageListener configurationListener);

	public void chooseWorkspace(
		final List<WorkspaceType> workspaces,
		final WorkspaceChooserListener workspaceChooserListener);
}
