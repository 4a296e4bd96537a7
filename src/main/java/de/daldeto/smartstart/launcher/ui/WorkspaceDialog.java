/*
 * A dialog that lists workspaces in a combo box by their labels and reports the chosen one on
 * confirm. The caller passes the list to the constructor, sets a listener with setListener, and
 * then shows the dialog. On confirm, the selected index is looked up in that same list and the
 * workspace is handed to the listener before the base class finishes confirming.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;
import de.daldeto.smartstart.launcher.ui.dialog.AbstractSmartstartDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class WorkspaceDialog extends AbstractSmartstartDialog {

	private static final long serialVersionUID = 2424047471229988891L;

	private static final int gap2 = 2;

	private List<WorkspaceType> workspaces;
	private JComboBox<WorkspaceType> comboBox;
	private WorkspaceChooserListener listener;
	/**
	 * Stays -1 until confirm runs while a workspace is selected.
	 */
	private int selectedIndex = -1;
	
	public WorkspaceDialog(final Frame mainFrame, final List<WorkspaceType> workspaces) {
		super(mainFrame, true);
		this.workspaces = workspaces;
		initialize();
		pack();				
	}

	@Override
	protected JComponent createContent() {
		JPanel root = new JPanel();

		setTitle("Smartstart Workspace");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		root.setLayout(new BorderLayout(gap2, gap2));
		root.add(new JLabel("Please select a smartstart workspace."), BorderLayout.NORTH);
		
		final WorkspaceType[] array = workspaces.toArray(new WorkspaceType[workspaces.size()]);
		comboBox = new JComboBox<WorkspaceType>(array);
		
		// Shows each workspace's label using the default renderer's look; a null item gets empty
		// text.
		comboBox.setRenderer(new ListCellRenderer<WorkspaceType>() {
			protected BasicComboBoxRenderer defaultRenderer = new BasicComboBoxRenderer();
			
			public Component renderItem(JList<? extends WorkspaceType> list, WorkspaceType type, int pos, boolean isSelected, boolean hasFocus) {
				JLabel label = (JLabel) defaultRenderer.getListCellRendererComponent(list, type, pos, isSelected, hasFocus);
				label.setText(type != null ? type.getLabel() : "");
				return label;
			}

			@Override
			public Component getListCellRendererComponent(JList<? extends WorkspaceType> list, WorkspaceType type, int pos, boolean isSelected, boolean hasFocus) {
				return renderItem(list, type, pos, isSelected, hasFocus);
			}
		});

		// Preselects the first entry; with an empty list nothing is selected.
		if( workspaces.size() > 0 ) {
			comboBox.setSelectedIndex(0);
		}
		comboBox.revalidate();
		comboBox.repaint();

		root.add(comboBox, BorderLayout.CENTER);
		
		root.revalidate();
		root.repaint();
		
		return root;
	}

	@Override
	protected void confirm() {
		// With an empty list the selection is null, so the listener is not called and
		// getSelectedIndex stays -1, but the base confirm still runs.
		if( comboBox.getSelectedItem() instanceof WorkspaceType ) {
			selectedIndex = comboBox.getSelectedIndex();
			if( listener != null ) {
				listener.onWorkspaceChosen(workspaces.get(selectedIndex));
			}
		}		
		super.confirm();
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public void setListener(WorkspaceChooserListener listener) {
		this.listener = listener;
	}
}
