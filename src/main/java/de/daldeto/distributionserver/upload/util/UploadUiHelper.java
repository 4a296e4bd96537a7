/*
 * Renders SWT check buttons in three states (checked, unchecked, disabled) off-screen and stores
 * the captured images in the global JFace image registry under the three public keys. A static
 * flag records that this registration has happened. createImage does the capture by briefly
 * opening a borderless child shell and copying the button's painted pixels, so registration needs
 * a live parent Shell and must run on the UI thread. getImage separately serves images from the
 * plugin's own registry, loading them lazily from the plugin bundle and caching them there.
 */
package de.daldeto.distributionserver.upload.util;

import de.daldeto.distributionserver.upload.UploadPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

/**
 * UI Hilfs-Klasse.
 */
public final class UploadUiHelper {

    /** Image Key für die Checkbox (ausgewählt). */
    public static final String CHECKBOX_CHECKED_KEY = "CHECKBOX_CHECKED";
    
    /** Image Key für die Checkbox (nicht ausgewählt). */
    public static final String CHECKBOX_UNCHECKED_KEY = "CHECKBOX_UNCHECKED";
    
    /** Image Key für die Checkbox (nicht aktiv). */
    public static final String CHECKBOX_DISABLED_KEY = "CHECKBOX_DISABLED";
    
    /** Registrierung der Checkbox Images. */
    private static boolean isCheckboxImageRegistered = false;

    /** Privater Constructor. */
    private UploadUiHelper() {
        super();
    }
    
    /**
     * Registriert die Images für die Checkbox für alle Button's mit dem Style CHECK.
     * 
     * @param aShell die SWT Shell
     */
    public static void registerCheckboxImages(final Shell aShell) {
        
        // Each key may be put only once per registry, because the JFace registry refuses a key
        // that is already present; isCheckboxImagesRegistered lets callers check before a second
        // call.
        JFaceResources.getImageRegistry().put(CHECKBOX_CHECKED_KEY, createImage(aShell, true, true));
        JFaceResources.getImageRegistry().put(CHECKBOX_UNCHECKED_KEY, createImage(aShell, false, true));
        JFaceResources.getImageRegistry().put(CHECKBOX_DISABLED_KEY, createImage(aShell, false, false));    

        isCheckboxImageRegistered = true;
    }
    
    /**
     * Gibt zurück ob die Checkbox Images bereits registriert sind.
     * 
     * @return TRUE wenn die Checkbox Images registiert sind, sonst FALSE
     */
    public static boolean isCheckboxImagesRegistered() {
        return isCheckboxImageRegistered;
    }

    /**
     * Erzeugt das Image der Checkbox.
     * 
     * @param aShell die SWT Shell
     * @param aIsSelected Selected Status der Checkbox
     * @param aIsEnable Enabled Status der Checkbox
     * 
     * @return das Image
     */
    private static Image createImage(final Shell aShell, final boolean aIsSelected, final boolean aIsEnable) {
        // The temporary shell has no trim, so its client area matches the button exactly. It must
        // be opened before copying, because copyArea reads what is actually painted on screen.
        // Closing it at the end disposes the shell and its button, leaving only the captured
        // image.
        Shell tShell = new Shell (aShell, SWT.NO_TRIM);
        Button tButton = new Button(tShell, SWT.CHECK);
        
        tButton.setSelection(aIsSelected);
        tButton.setEnabled(aIsEnable);
        
        Point size = tButton.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        tButton.setSize(size);
        tButton.setLocation(0, 0);
        tShell.setSize(size);
        tShell.open();

        GC gc = new GC(tButton);
        // The image takes the button's preferred size, so the copied area covers exactly one
        // checkbox.
        Image image = new Image(aShell.getDisplay(), size.x, size.y);
        gc.copyArea(image, 0, 0);
        gc.dispose();
        tShell.close();
        return image;
    }

    /**
     * Stellt das Bild aus dem ImageRegistry zur Verfuegung.
     * 
     * @param aName Name des Bildes
     * @return Bild an dem uebergebenen Pfad
     */
    public static Image getImage(final String aName) {
        Image tImage = null;
        ImageRegistry tImageRegistry = UploadPlugin.getDefault().getImageRegistry();
        tImage = tImageRegistry.get(aName);
        // A cached image that has been disposed is treated like a missing one and reloaded from
        // the plugin bundle under the same name. If no descriptor is found, null is returned and
        // nothing is cached.
        if (tImage == null || tImage.isDisposed()) {
            ImageDescriptor tImageDescriptor = 
                UploadPlugin.imageDescriptorFromPlugin("de.daldeto.distributionserver.upload", aName);
            if (tImageDescriptor != null) {
                tImage = tImageDescriptor.createImage();
                tImageRegistry.put(aName, tImage);
            }
        }
        return tImage;
    }    
}
