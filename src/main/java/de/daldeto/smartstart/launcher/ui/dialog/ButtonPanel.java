package de.daldeto.smartstart.launcher.ui.dialog;

import de.daldeto.smartstart.launcher.LocalizedMessages;
import de.daldeto.smartstart.launcher.settings.ThemeManager;
import de.daldeto.smartstart.launcher.language.ui.LanguageListener;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;

import org.apache.commons.lang.StringUtils;

/**
 * A panel that holds some buttons.
 * 
 * @see HoverButton
 * 
 */
public class ButtonPanel extends TransparentPanel implements LanguageListener {

    /**
     * GUID.
     */
    private static final long serialVersionUID = 9112111441516975639L;

    // button text keys for Locales
    private String cancelKey;
    private String okKey;
    private String offlineKey;
    private String cleanKey;
    private String saveKey;
    private String helpKey;

    // The buttons
    private JButton saveButton;
    private HoverButton cancelButton;
    private HoverButton okButton;
    private HoverButton offlineButton;
    private HoverButton helpButton;
    private JButton cleanButton;
    
    protected AbstractSmartstartDialog owner;

    public ButtonPanel(final AbstractSmartstartDialog owner, boolean okEnabled, boolean cancelEnabled, boolean playOfflineEnabled) {
        this(owner, "DefaultButtonPanel.OK", okEnabled, cancelEnabled, false, false, false);
        if (playOfflineEnabled) {
            // the offline button goes before cancel, as in the panel built from keys
            offlineKey = "DefaultButtonPanel.Offline";
            offlineButton = new HoverButton(LocalizedMessages.getString(offlineKey), ThemeManager.getInstance()
                    .loadIconFromUrl("icon_offline_16px.png"), 0, 4);
            offlineButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    owner.dismiss();
                }

            });
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.insets = new Insets(0, 10, 0, 0);
            add(offlineButton, gbc, null == cancelButton ? -1 : getComponentZOrder(cancelButton));
        }
    }

    public ButtonPanel(final AbstractSmartstartDialog owner, boolean okEnabled, boolean cancelEnabled) {
        this(owner, "DefaultButtonPanel.OK", okEnabled, cancelEnabled);
    }
    
    /**
     * <p>
     * Create a new ButtonPanel with two HoverButtons.
     * </p>
     * <p>
     * For the cancel button the default value
     * <code>DefaultButtonPanel.Cancel</code> is used.
     * </p>
     * 
     * @param okKey
     *            the key for the confirm button in the Resources
     */
    public ButtonPanel(final AbstractSmartstartDialog owner, String okKey, boolean okEnabled, boolean cancelEnabled) {
        this(owner,okKey,okEnabled,cancelEnabled, false, false, false);
    }
    
    /**
     * <p>
     * Create a new ButtonPanel with optional help, clean, OK, save and cancel buttons.
     * </p>
     * 
     * @param okKey
     *            the key for the confirm button in the Resources
     */
    public ButtonPanel(final AbstractSmartstartDialog owner, String okKey, boolean okEnabled, boolean cancelEnabled, boolean cleanEnabled, boolean saveEnabled, boolean helpEnabled) {
        super();

        this.owner = owner;
        // StringUtils.isEmpty treats null and "" alike, so both fall back to the default OK key.
        this.okKey = (StringUtils.isEmpty(okKey) ? "DefaultButtonPanel.OK" : okKey);

        // GridBagLayout copies the constraints on each add, so reusing and changing gbc later does
        // not affect buttons already added.
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        // The first button added gets weightx 1, so its cell takes all spare width. Its anchor
        // then decides whether the row sits left or right.
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.EAST;

        if (helpEnabled) {
        	// With help present the weighted first cell is anchored west. Help, and clean if
        	// present, then sit on the left.
        	gbc.anchor = GridBagConstraints.WEST;
        	// create the help Button, no callback yet
            helpKey = "SystemRepairDialog.Help";
            helpButton = new HoverButton(LocalizedMessages.getString(helpKey),
                    ThemeManager.getInstance().loadIconFromUrl("icon_faq_16px.png"), 0, 4);
            helpButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                }

            });
            add(helpButton, gbc);
            
        }
        
        // Clean reuses the first-cell constraints, so it carries weightx 1 and the current anchor.
        if (cleanEnabled) {
    		// create the clean Button
            cleanKey = "DefaultButtonPanel.Clean";
            cleanButton = new HoverButton(LocalizedMessages.getString(cleanKey),
                    ThemeManager.getInstance().loadIconFromUrl("icon_cancel_16px.png"), 0, 4);
            cleanButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                	owner.onShown();
                }
                
            });
            add(cleanButton, gbc);
        }
        
        if (okEnabled) {
        	this.cancelKey = "DefaultButtonPanel.Cancel";
        	
        	// add the OK button
        	okButton = new HoverButton(LocalizedMessages.getString(this.okKey),
        			ThemeManager.getInstance().loadIconFromUrl("icon_ok_16px.png"), 0, 4);
        	
        	okButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    owner.confirm();
                }

            });
        	
            // When help or clean already hold the weighted cell, OK gets weight 0 and a 10-pixel
            // left gap. Otherwise OK takes the weighted cell anchored east, so the row ends flush
            // right.
            if (cleanEnabled || helpEnabled) {            	
	            gbc = new GridBagConstraints();
	            int gap = 10;
	            gbc.insets = new Insets(0, gap, 0, 0);
	            gbc.fill = GridBagConstraints.NONE;
	            gbc.weightx = 0;
	            gbc.weighty = 0;
	            gbc.anchor = GridBagConstraints.EAST;
            } else {
            	gbc.fill = GridBagConstraints.NONE;
                gbc.weightx = 1;
                gbc.weighty = 0;
                gbc.anchor = GridBagConstraints.EAST;
            }

            add(okButton, gbc);            
        } else {
            // Without an OK button the dismiss key is "Close" rather than "Cancel".
            this.cancelKey = "DefaultButtonPanel.Close";
        }
        
        if (saveEnabled) {
    		// create the save Button
            saveKey = "DefaultButtonPanel.Save";
            saveButton = new HoverButton(LocalizedMessages.getString(saveKey),
                    ThemeManager.getInstance().loadIconFromUrl("icon_save_16px.png"), 0, 4);
        	
            saveButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                	owner.onHidden();
                }
                
            });
            
            // Save and cancel always get weight 0 and a 10-pixel gap. If no weighted button
            // precedes them, no cell has weight and GridBagLayout centres the row.
            gbc = new GridBagConstraints();
            int gap = 10;
            gbc.insets = new Insets(0, gap, 0, 0);
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.EAST;
            add(saveButton, gbc);
        }

        if (cancelEnabled) {
            cancelButton = new HoverButton(LocalizedMessages.getString("DefaultButtonPanel.Cancel"), ThemeManager.getInstance()
                    .loadIconFromUrl("icon_cancel_16px.png"), 0, 4);
	        
            cancelButton.addActionListener(new ActionListener() {

	            @Override
	            public void actionPerformed(ActionEvent e) {
	                owner.cancel();
	            }
            });
        
            gbc = new GridBagConstraints();
	        int gap = 10;
	        gbc.insets = new Insets(0, gap, 0, 0);
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.EAST;
            add(cancelButton, gbc);
        }
        // Registered last, once every key field is set, so onLanguageChanged finds the keys for
        // all buttons built.
        LocalizedMessages.addLocaleListener(this);
    }
    

    
    /**
     * <p>
     * Create a new ButtonPanel with two HoverButtons.
     * </p>
     * 
     * @param okKey
     *            the key for the confirm button in the Resources
     * @param cancelKey
     *            the key for the cancel button in the Resources
     */
    public ButtonPanel(final AbstractSmartstartDialog owner, String okKey, boolean okEnabled, String cancelKey, boolean cancelEnabled) {
        this(owner, okKey, okEnabled, cancelKey, cancelEnabled, false, false);
    }

    /**
     * <p>
     * Create a new ButtonPanel with OK, cancel and optional clean and save buttons.
     * </p>
     * 
     * @param okKey
     *            the key for the confirm button in the Resources
     * @param cancelKey
     *            the key for the cancel button in the Resources
     */
    public ButtonPanel(final AbstractSmartstartDialog owner, String okKey, boolean okEnabled, String cancelKey, boolean cancelEnabled, boolean cleanEnabled, boolean saveEnabled) {
        super();        

        // Null or empty okKey falls back to the default OK key.
        this.okKey = (okKey == null || okKey.isEmpty() ? "DefaultButtonPanel.OK" : okKey);

        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.EAST;

    	if (cleanEnabled) {
    		// create the Clean Button
        	this.cleanKey = "DefaultButtonPanel.Clean";
            cleanButton = new HoverButton(LocalizedMessages.getString(cleanKey),
                    ThemeManager.getInstance().loadIconFromUrl("icon_cancel_16px.png"), 0, 4);
            cleanButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                	owner.onShown();
                }
            });
            
            add(cleanButton, gbc);
    	}
        
        if (okEnabled) {
        	// A caller's cancelKey wins. If it is null or empty, the default is "Cancel" beside an
        	// OK button and "Close" without one.
        	this.cancelKey = (cancelKey == null || cancelKey.isEmpty() ? "DefaultButtonPanel.Cancel" : cancelKey);
        	
        	// add the OK button
        	okButton = new HoverButton(LocalizedMessages.getString(this.okKey),
        			ThemeManager.getInstance().loadIconFromUrl("icon_ok_16px.png"), 0, 4);
        	
        	okButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    owner.confirm();
                }

            });

            // Only clean can hold the weighted cell here. Otherwise OK takes it, anchored east.
            if (cleanEnabled) {            	
	            gbc = new GridBagConstraints();
	            int gap = 10;
	            gbc.insets = new Insets(0, gap, 0, 0);
	            gbc.fill = GridBagConstraints.NONE;
	            gbc.weightx = 0;
	            gbc.weighty = 0;
	            gbc.anchor = GridBagConstraints.EAST;
            } else {
            	gbc.fill = GridBagConstraints.NONE;
                gbc.weightx = 1;
                gbc.weighty = 0;
                gbc.anchor = GridBagConstraints.EAST;
            }

            add(okButton, gbc);            
        } else {
            this.cancelKey = (cancelKey == null || cancelKey.isEmpty() ? "DefaultButtonPanel.Close" : cancelKey);
        }
        
        if (saveEnabled) {
        	this.saveKey = "DefaultButtonPanel.Save";
        	// add the Save button
            saveButton = new HoverButton(LocalizedMessages.getString(this.saveKey),
                    ThemeManager.getInstance().loadIconFromUrl("icon_save_16px.png"), 0, 4);
            saveButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                	owner.onHidden();
                }
                
            });      
            
            gbc = new GridBagConstraints();
            int gap = 10;
            gbc.insets = new Insets(0, gap, 0, 0);
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.EAST;
            
            add(saveButton, gbc);
        }

        // The cancel label comes from this.cancelKey, the same key onLanguageChanged uses.
        if (cancelEnabled) {
            cancelButton = new HoverButton(LocalizedMessages.getString(this.cancelKey), ThemeManager.getInstance()
                    .loadIconFromUrl("icon_cancel_16px.png"), 0, 4);
	        cancelButton.addActionListener(new ActionListener() {

	            @Override
	            public void actionPerformed(ActionEvent e) {
	                owner.cancel();
	            }
            });
        
            gbc = new GridBagConstraints();
	        int gap = 10;
	        gbc.insets = new Insets(0, gap, 0, 0);
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.EAST;
            add(cancelButton, gbc);
        }
        LocalizedMessages.addLocaleListener(this);
    }
    
    /**
     * <p>
     * Create a new ButtonPanel with up to three buttons.
     * </p>
     * @param cancelKey
     *            the key for the cancel button in the Resources
     * @param confirmOnlineKey
     *            the key for the confirm button in the Resources
     * @param savePrefsButtonKey
     * 			  the key for the save button in the Resources      
     */
    public ButtonPanel(final AbstractSmartstartDialog owner, String cancelKey, String confirmOnlineKey, String savePrefsButtonKey) {
    	// No offline or clean button: their keys are passed as null.
    	this(owner, cancelKey, null, confirmOnlineKey, savePrefsButtonKey, null); 
    }
    
    /**
     * <p>
     * Create a new ButtonPanel with up to four buttons.
     * </p>
     * @param cancelKey
     *            the key for the cancel button in the Resources
     * @param playOfflineKey
     * 			  the key for the offline play button in the Resources
     * @param confirmOnlineKey
     *            the key for the confirm button in the Resources
     * @param savePrefsButtonKey
     * 			  the key for the save button in the Resources      
     */
    public ButtonPanel(final AbstractSmartstartDialog owner, String cancelKey, String playOfflineKey, String confirmOnlineKey, String savePrefsButtonKey) {
    	this(owner, cancelKey, playOfflineKey, confirmOnlineKey, savePrefsButtonKey, null); 
    }
    
    /**
     * <p>
     * Create a new ButtonPanel with up to five buttons.
     * </p>
     * @param cancelKey
     *            the key for the cancel button in the Resources
     * @param playOfflineKey
     * 			  the key for the offline play button in the Resources
     * @param confirmOnlineKey
     *            the key for the confirm button in the Resources
     * @param savePrefsButtonKey
     * 			  the key for the save button in the Resources 
     * @param cleanButtonKey
     * 			  the key for the clean button in the Resources 
     */
    public ButtonPanel(final AbstractSmartstartDialog owner, String cancelKey, String playOfflineKey, String confirmOnlineKey, String savePrefsButtonKey, String cleanButtonKey) {
        // Border layout: clean sits alone on the west, and all other buttons are in one flow panel
        // on the east. A null or empty key omits that button.
        super();
        
        setLayout(new BorderLayout());

        if (StringUtils.isNotEmpty(cleanButtonKey)) {
	        cleanKey = cleanButtonKey;
	        cleanButton = new JButton(LocalizedMessages.getString(cleanKey));
	        cleanButton.addActionListener(new ActionListener() {
	            
	            @Override
	            public void actionPerformed(ActionEvent e) {
	                owner.onShown();
	            }
	        });
	
	        TransparentPanel cleanPanel = new TransparentPanel();
	        cleanPanel.add(cleanButton);       
	        add(cleanPanel, BorderLayout.WEST);
        }
        
        // Buttons appear in insertion order: save, OK, offline, cancel.
        TransparentPanel flowPanel = new TransparentPanel();
        if (StringUtils.isNotEmpty(savePrefsButtonKey)) {
        	saveKey = savePrefsButtonKey;
            saveButton = new JButton(LocalizedMessages.getString(saveKey));
            saveButton.addActionListener(new ActionListener() {
                
                @Override
                public void actionPerformed(ActionEvent e) {
                    owner.onHidden();
                }
            });
            
            flowPanel.add(saveButton);
        }
        
        if (StringUtils.isNotEmpty(confirmOnlineKey)) {
            okKey = confirmOnlineKey;
            // If the key resolves to empty text, the default key is stored instead. This keeps the
            // button and later language refreshes off a blank label.
            if (StringUtils.isEmpty(LocalizedMessages.getString(okKey))) {
                okKey = "DefaultButtonPanel.OK";
            }
            okButton = new HoverButton(LocalizedMessages.getString(okKey), 
                                  ThemeManager.getInstance().loadIconFromUrl("icon_ok_16px.png"),
                                  0, 4);
            okButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    owner.confirm();
                }

            });
            flowPanel.add(okButton);
        }

        if (StringUtils.isNotEmpty(playOfflineKey)) {
            offlineKey = playOfflineKey;
            // The same empty-text fallback applies to the offline key.
            if (StringUtils.isEmpty(LocalizedMessages.getString(offlineKey))) {
                offlineKey = "DefaultButtonPanel.Offline";
            }
            offlineButton = new HoverButton(LocalizedMessages.getString(offlineKey), ThemeManager.getInstance()
                    .loadIconFromUrl("icon_offline_16px.png"), 0, 4);
            offlineButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    owner.dismiss();
                }

            });
            flowPanel.add(offlineButton);
        }

        if (StringUtils.isNotEmpty(cancelKey)) {
            this.cancelKey = cancelKey;
            // The same empty-text fallback applies to the cancel key.
            if (StringUtils.isEmpty(LocalizedMessages.getString(this.cancelKey))) {
            	this.cancelKey = "DefaultButtonPanel.Cancel";
            }
            cancelButton = new HoverButton(LocalizedMessages.getString(this.cancelKey), ThemeManager.getInstance()
                    .loadIconFromUrl("icon_cancel_16px.png"), 0, 4);
            cancelButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    owner.cancel();
                }
            });
            flowPanel.add(cancelButton);
        }
        add(flowPanel, BorderLayout.EAST);
        LocalizedMessages.addLocaleListener(this);
    }

    /**
     * Every button is optional, so each is null-checked. Labels are reloaded from the keys stored
     * at construction, and oldLocale is not used.
     */
    @Override
    public void onLanguageChanged(Locale oldLocale) {
        if (null != okButton) {
            okButton.setText(LocalizedMessages.getString(okKey));
        }
        if (null != offlineButton) {
            offlineButton.setText(LocalizedMessages.getString(offlineKey));
        }
        if (null != cancelButton) {
            cancelButton.setText(LocalizedMessages.getString(cancelKey));
        }
        if (null != cleanButton) {
        	cleanButton.setText(LocalizedMessages.getString(cleanKey));
        }
        if (null != saveButton) {
        	saveButton.setText(LocalizedMessages.getString(saveKey));
        }
        if (null != helpButton) {
        	helpButton.setText(LocalizedMessages.getString(helpKey));
        }
    }
    
    /**
     * Returns null when the panel was built without an OK button.
     */
    public JButton getOkButton() {
    	return okButton;
    }
    
    /**
     * Returns null when the panel was built without a cancel button.
     */
    public JButton getCancelButton() {
    	return cancelButton;
    }
}
