/*
 * Shows a modal, undecorated dialog that lets the user pick a language. The top panel holds one
 * button per language, five to a row. Below it sits a row showing the current flag, an arrow and
 * the target flag, with a progress bar underneath. A button click records the chosen LanguageInfo
 * in selectedInfo and starts a LanguageChangeTask on a new thread. That task passes a
 * ProgressBarModel to LocalizedMessages.setLocale, and the model forwards each progress update to
 * progressBar on the event thread. The task then reapplies the theme font and hides the dialog.
 */
package de.daldeto.smartstart.launcher.language.ui;

import de.daldeto.smartstart.launcher.settings.ThemeManager;
import de.daldeto.smartstart.launcher.settings.UiConfig;
import de.daldeto.smartstart.launcher.download2.DownloadException;
import de.daldeto.smartstart.launcher.LocalizedMessages;
import de.daldeto.smartstart.launcher.ui.dialog.AbstractSmartstartDialog;
import de.daldeto.smartstart.launcher.ui.dialog.HoverButton;
import de.daldeto.smartstart.launcher.ui.dialog.MessageDialogs;
import de.daldeto.smartstart.launcher.ui.dialog.TransparentPanel;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LanguageDialog extends AbstractSmartstartDialog {
	private static final long					serialVersionUID	= 6589426728509031572L;

	/**
	 * Shared by all dialogs and by the background task for debug and error output.
	 */
	private static Log							log					= LogFactory.getLog(LanguageDialog.class);

	/** Key Name for Language Info Component Properites HashMap */
	private static final String					LANG_INFO_KEY		= "langInfoObj";

	/**
	 * Languages offered as buttons, laid out in list order.
	 */
	private final List<LanguageInfo>			languages;

	/**
	 * Starts as the constructor argument and is replaced on each button click; the background task
	 * reads it off the event thread.
	 */
	private LanguageInfo	selectedInfo;

	/**
	 * Language active when the dialog opened, shown as the left flag and never changed.
	 */
	private final LanguageInfo	originalInfo;

	/**
	 * Right-hand flag, updated by the task to the chosen language.
	 */
	private JLabel								flagLabel;

	/**
	 * Package-visible so ProgressBarModel can reach it through LanguageChangeTask.getDialog().
	 */
	JProgressBar								progressBar;

	/** Task that actually changes language in background */
	final class LanguageChangeTask implements Runnable {
		/**
		 * Instances are created in the language button action, each one run on its own thread.
		 */
		private LanguageChangeTask() {}

		/** Returns the dialog this task belongs to. */
		LanguageDialog getDialog() {
			return LanguageDialog.this;
		}

		@Override
		public void run() {
			if(log.isDebugEnabled()) {
				log.debug("changing language to " + selectedInfo.getLocale().toString());
			}

			// Each setValue on this model sleeps 50 ms on this worker thread before posting the
			// value to the bar.
			final DefaultBoundedRangeModel progress = new ProgressBarModel(this);

			// run executes off the event thread, so the flag change is posted to it.
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					flagLabel.setIcon(selectedInfo.getFlag());
				}
			});

			try {
				LocalizedMessages.setLocale(selectedInfo.getLocale(), progress);

				// Runs only when setLocale returned without a DownloadException.
				ThemeManager.getInstance().applyFontToUiDefaults();

			} catch(DownloadException e1) {
				// On failure the error is logged and shown, and the dialog still hides below.
				log.error("error changing language", e1);
				MessageDialogs.showException(LanguageDialog.this, e1);
			}

			// Hides the dialog whether the change succeeded or failed.
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					setVisible(false);
				}
			});
		}
	}

	public LanguageDialog(Frame owner, List<LanguageInfo> languages, LanguageInfo selectedInfo) {
		super(owner, true);

		this.languages = languages;
		this.selectedInfo = selectedInfo;
		// Both fields start equal, so the two flags match until a button is clicked.
		this.originalInfo = this.selectedInfo;

		setTitle(LocalizedMessages.getString("ConfigurationDialog.languageBorder"));
		setUndecorated(true);

		buildContent(false);

		// Sizes the dialog to its content, since no explicit size is set.
		pack();
	}

	@Override
	protected JComponent createContent() {
		// Contents ...
		JPanel contentPanel = new TransparentPanel();
		contentPanel.setLayout(new GridBagLayout());
		{
			GridBagConstraints cst = new GridBagConstraints();
			cst.insets = new Insets(2, 5, 2, 5);
			cst.fill = GridBagConstraints.HORIZONTAL;
			cst.anchor = GridBagConstraints.NORTHWEST;
			cst.weightx = 1;
			cst.weighty = 0;
			cst.gridwidth = 1;
			cst.gridheight = 1;
			cst.gridx = 0;
			cst.gridy = 0;

			contentPanel.add(createLanguageList(), cst);

			cst.gridy++;

			contentPanel.add(createProgressPanel(), cst);
		}

		return contentPanel;
	}

	private JPanel createLanguageList() {
		JPanel panel = new TransparentPanel();

		panel.setBorder(new TitledBorder(LocalizedMessages.getString("ConfigurationDialog.languageBorder")));

		panel.setLayout(new GridBagLayout());

		GridBagConstraints cst = new GridBagConstraints();
		cst.insets = new Insets(10, 15, 5, 15);
		cst.fill = GridBagConstraints.HORIZONTAL;
		cst.anchor = GridBagConstraints.NORTHWEST;
		cst.weightx = 0;
		cst.weighty = 0;
		cst.gridwidth = 1;
		cst.gridheight = 1;
		cst.gridx = 0;
		cst.gridy = 0;

		// A single listener serves every button; it finds which language was clicked through the
		// button's client property.
		final ActionListener languageButtonAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JButton button = (JButton) e.getSource();
				selectedInfo = (LanguageInfo) button.getClientProperty(LANG_INFO_KEY);
				new Thread(new LanguageChangeTask()).start();
			}
		};

		for(LanguageInfo lang : languages) {
			JButton langButton = createLanguageButton(lang);

			// Add ActionListener
			langButton.addActionListener(languageButtonAction);
			// Store language info object in the button's properties
			langButton.putClientProperty(LANG_INFO_KEY, lang);

			// Wrap is checked before adding, so gridx 0 to 4 fill a row. For example, the sixth
			// button sees gridx 5 and starts row 1 at gridx 0, so 12 languages give rows of 5, 5
			// and 2.
			if(cst.gridx > 4) {
				cst.gridx = 0;
				cst.gridy++;
			}

			panel.add(langButton, cst);
			cst.gridx++;
		}

		return panel;
	}

	/**
	 * Builds a flag button labelled with the language's name in that language itself, e.g.
	 * "Deutsch" for de_DE. The font is looked up in this order: the full locale key (e.g.
	 * "pt_BR"), then the language key ("pt"), then "*", then the theme's general font. If every
	 * lookup is empty, the button keeps its own font.
	 */
	public static JButton createLanguageButton(LanguageInfo lang) {
		// Create button
		JButton langButton = new HoverButton(lang.getLocale().getDisplayLanguage(lang.getLocale()), lang.getFlag(), SwingConstants.BOTTOM, SwingConstants.CENTER, true);

		Font oldFont = langButton.getFont();

		// Check for specific fonts for this language, else use default font
		String languageFont = UiConfig.getInstance().getMapValue(UiConfig.LANGUAGE_FONTS, lang.getLocale().toString());
		if(StringUtils.isEmpty(languageFont)) {
			languageFont = UiConfig.getInstance().getMapValue(UiConfig.LANGUAGE_FONTS, lang.getLocale().getLanguage());
		}
		if(StringUtils.isEmpty(languageFont)) {
			languageFont = UiConfig.getInstance().getMapValue(UiConfig.LANGUAGE_FONTS, "*");
		}
		if(StringUtils.isEmpty(languageFont)) {
			languageFont = ThemeManager.getInstance().getValue(ThemeManager.generalFontName);
		}

		if(StringUtils.isNotEmpty(languageFont)) {
			// Only the font family changes; the button's style and size are kept.
			Font newFont = new Font(languageFont, oldFont.getStyle(), oldFont.getSize());
			langButton.setFont(newFont);
		}

		return langButton;
	}

	/**
	 * Row 0 holds the from flag, a 30-point arrow and the target flag. Row 1 holds the progress
	 * bar, spanning all three columns.
	 */
	private JPanel createProgressPanel() {
		JPanel panel = new TransparentPanel();

		panel.setLayout(new GridBagLayout());

		GridBagConstraints cst = new GridBagConstraints();
		cst.insets = new Insets(2, 5, 2, 5);
		cst.fill = GridBagConstraints.NONE;
		cst.anchor = GridBagConstraints.SOUTHWEST;
		cst.weightx = 1;
		cst.weighty = 0;
		cst.gridwidth = 1;
		cst.gridheight = 1;
		cst.gridx = 0;
		cst.gridy = 0;

		JLabel from = new JLabel(originalInfo.getFlag());
		panel.add(from, cst);

		JLabel lblArrow = new JLabel("→");
		lblArrow.setFont(lblArrow.getFont().deriveFont(30f));

		cst.weightx = 1;
		cst.gridx++;

		panel.add(lblArrow, cst);

		flagLabel = new JLabel(selectedInfo.getFlag());
		cst.anchor = GridBagConstraints.SOUTHEAST;
		cst.weightx = 0;
		cst.gridx++;

		panel.add(flagLabel, cst);

		progressBar = new JProgressBar();
		progressBar.setMinimum(0);
		// Range starts at 0 to 100; ProgressBarModel.setMinimum and setMaximum can change it
		// later.
		progressBar.setMaximum(100);

		cst.insets = new Insets(0, 5, 2, 5);

		cst.fill = GridBagConstraints.HORIZONTAL;
		cst.gridx = 0;
		cst.gridy = 1;
		cst.gridwidth = 3;
		cst.weightx = 1;
		cst.weighty = 0;

		panel.add(progressBar, cst);

		return panel;
	}

	/**
	 * Returns the last clicked language, or the constructor's selection if no button was clicked.
	 */
	public LanguageInfo getSelectedInfo() {
		return selectedInfo;
	}
}
