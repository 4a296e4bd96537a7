package de.daldeto.smartstart.launcher.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class AutoCloseDialogTest {

    @Test
    void leftAloneItClosesAfterItsSeconds() throws Exception {
        final AutoCloseDialog dialog = new AutoCloseDialog(null, "closes itself", 1);
        final Thread opened = new Thread(dialog::open);
        opened.setDaemon(true);
        opened.start();
        opened.join(5000);
        assertFalse(opened.isAlive());
        assertFalse(dialog.isShowing());
    }
}
