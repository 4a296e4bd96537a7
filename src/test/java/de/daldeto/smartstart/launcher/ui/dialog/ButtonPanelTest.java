package de.daldeto.smartstart.launcher.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import de.daldeto.smartstart.launcher.LocalizedMessages;

class ButtonPanelTest {

    @Test
    void offlineFlagAddsTheOfflineButtonBeforeCancel() {
        final ButtonPanel panel = new ButtonPanel(new AutoCloseDialog(null, "buttons", 1), true, true, true);
        assertEquals(3, panel.getComponentCount());
        assertEquals(LocalizedMessages.getString("DefaultButtonPanel.OK"), ((JButton) panel.getComponent(0)).getText());
        assertEquals(LocalizedMessages.getString("DefaultButtonPanel.Offline"), ((JButton) panel.getComponent(1)).getText());
        assertEquals(LocalizedMessages.getString("DefaultButtonPanel.Cancel"), ((JButton) panel.getComponent(2)).getText());
    }
}
