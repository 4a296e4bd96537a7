/*
 * Shows error and information dialogs from any thread. When the caller is not on an SWT UI thread
 * (Display.getCurrent() is null), the dialog is posted with asyncExec; otherwise it opens
 * directly. Technical errors are also logged with their throwable, and USER supplies the local
 * user name used as the lock owner.
 */
package de.daldeto.distributionserver.upload.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public final class MessageHelper {
    private MessageHelper() {
        //must not be instantiated
    }
    
    private static final Log LOG = LogFactory.getLog(MessageHelper.class);
    /**
     * Read once at class load from the JVM's user.name property; GuiHelper passes it as the owner
     * of every lock and unlock.
     */
    public static final String USER = System.getProperty("user.name");

    public static void showTechError(final Shell aShell, final Throwable t, final String aMessage) {
        LOG.error(aMessage, t);
        Runnable tRunnable = new Runnable() {
            public void run() {
                ErrorDialog.openError(aShell, Messages.MessageHelper_TechErrorTitle, aMessage, new Status(Status.ERROR, "de.daldeto.distributionserver.upload", Messages.MessageHelper_TechErrorMessagePrefix + t.getMessage()));
            }
        };
        // Off the UI thread the dialog is queued on the shell's display, so aShell must not be
        // null on that path; the call then returns before the dialog opens.
        if (Display.getCurrent() == null) {
            aShell.getDisplay().asyncExec(tRunnable);
        } else {
            tRunnable.run();
        }
    }
    
    /**
     * Uses the active workbench window's shell when there is one.
     */
    public static void showTechError(final Throwable t, final String message) {
    	IWorkbenchWindow tWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	Shell tShell = tWindow == null ? null : tWindow.getShell();
    	// With no shell and no UI thread, the call re-posts itself to the workbench display; on
    	// that thread Display.getCurrent() is set, so the repeat reaches the shell overload,
    	// possibly with a null shell.
    	if (tShell == null && Display.getCurrent() == null) {
    	    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
    	        public void run() {
    	            showTechError(t, message);
    	        }
    	    });
    	    return;
    	}
    	showTechError(tShell, t, message);
    }    

    public static void showInfo(final Shell aShell, final String aMessage) {
        Runnable tRunnable = new Runnable() {
            public void run() {
                MessageDialog.openInformation(aShell, Messages.MessageHelper_InfoTitle, aMessage);
            }
        };
        if (Display.getCurrent() == null) {
            aShell.getDisplay().asyncExec(tRunnable);
        } else {
            tRunnable.run();
        }
    }
}
