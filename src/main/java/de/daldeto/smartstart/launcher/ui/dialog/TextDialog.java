/*
 * Shows a read-only text in a fixed 800x400 dialog centred on its parent. createContent puts the
 * text in a grey, non-editable text area inside a scroll pane, or a drag-scrolling pane when touch
 * mode is on. The button bar is a ButtonPanel with only an OK button, painted in the dialog
 * background colour.
 */
package de.daldeto.smartstart.launcher.ui.dialog;

import de.daldeto.smartstart.launcher.settings.ThemeManager;
import de.daldeto.smartstart.launcher.settings.UiConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Dialog to display a read-only text.
 */
public class TextDialog extends AbstractSmartstartDialog {
	private String text;
	private static final long serialVersionUID = -764628926170194995L;

	public TextDialog(Frame parent, boolean modal, String title, String content) {
		super(parent, modal);
		text = content;
		setSize(800,400);

		setTitle(title);
		setLocationRelativeTo(parent);
		buildContent(false);
	}

	@Override
	protected JComponent createContent() {
		// Set while the content is built during the constructor, so closing through the window
		// frame disposes the dialog.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JTextArea textArea = new JTextArea(text);
		textArea.setEditable(false);		
		textArea.setBackground(Color.LIGHT_GRAY);
														  
		JScrollPane scroller; 
		if (UiConfig.getInstance().getBoolean(UiConfig.TOUCH_MODE_ENABLED)) {
			scroller = new DragScrollPane(textArea);
		} else {
			scroller = new JScrollPane(textArea);
		}                      
		
		scroller.setBorder(
				new CompoundBorder(new BevelBorder(BevelBorder.LOWERED), 
				new EmptyBorder(3, 3, 3, 3)));

		TransparentPanel content = new TransparentPanel(new BorderLayout());
		
		content.add(scroller, BorderLayout.CENTER);
		return content;		
		
	}
	
	@Override
	protected TransparentPanel createDefaultButtons() {
		return this.createButtonBar(true);
	}	

	@Override
	protected TransparentPanel createButtonBar(boolean enabled) {
		// The enabled flag is ignored: the bar always holds a single OK button, whose click calls
		// confirm() on this dialog, and no cancel button. It is also stored in the inherited
		// buttonBar field.
		buttonBar = new ButtonPanel(this, true, false);            
		buttonBar.setBackground(ThemeManager.getInstance().getCachedColor(ThemeManager.dialogBackgroundColor));
		// Made opaque so the background colour is painted, since ButtonPanel is a transparent
		// panel.
		buttonBar.setOpaque(true);
		
		return buttonBar;
	}

}
