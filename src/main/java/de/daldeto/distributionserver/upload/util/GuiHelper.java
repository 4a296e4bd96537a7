/*
 * Static helpers for SWT-based upload screens: turning enumeration values into display strings,
 * and running an action while holding server-side locks. Each object passed in is locked through
 * the upload handler under MessageHelper.USER, dispatched by its type (application, update
 * descriptor, the CATALOG or WORKSPACE marker, or a String for a workspace directory). Objects
 * refused with error code 4 are collected and listed in one yes/no question; the locks on them are
 * taken over only if the user agrees. The action runs only if every object ends up locked, and
 * locks taken are released afterwards in a finally block. The second lock variant keeps its locked
 * list in a static field so the action itself can release objects early through getLockedObjects,
 * unlockObject and clearLockedObjects.
 */
package de.daldeto.distributionserver.upload.util;

import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.distributionserver.upload.UploadHandlerSingleton;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.update_descriptor.UpdateDescriptorType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public final class GuiHelper {
    private GuiHelper() {
        //must not be instantiated
    }
    
    /**
     * Marker instances for the catalog and workspace locks; Object.equals is identity, so only
     * these exact instances select the catalog or workspace branch in lock, unlock and
     * getObjectName.
     */
    public final static Object CATALOG = new Object();
    public final static Object WORKSPACE = new Object();
    

    /**
     * Creates a string array from the values within an enumeration.
     * 
     * @param	aEnumValues contains all values
     * @return	string array - same ordering as within enumeration
     */
    public static String[] createListFromEnum(Object[] aEnumValues) {

        // The result has the same length and order as the input; a null element throws
        // NullPointerException on toString.
        String[] tResult = new String[aEnumValues.length];
        for (int tIdx = 0; tIdx < aEnumValues.length; tIdx++) {
            tResult[tIdx] = aEnumValues[tIdx].toString();
        }
        return tResult;
    }
    
    /**
     * Every element equal to aIgnoreValue is dropped, e.g. {A, B, C} with B ignored gives ["A",
     * "C"]; a null aIgnoreValue matches nothing, so all elements are kept.
     */
    public static String[] createListFromEnum(Object anEnumValues[], Object aIgnoreValue) {
		List<String> tResult = new ArrayList<String>();
		for (Object aEnumValue : anEnumValues) {
			if (!aEnumValue.equals(aIgnoreValue)) {
				tResult.add(aEnumValue.toString());
			}
		}
		return tResult.toArray(new String[tResult.size()]);
	}
    
    public static void doWithLock(final Shell aShell, final Runnable anAction, Object... anObjectToLock) {
        List<Object> tLockedObjects = new ArrayList<Object>();
        List<Object> tFailToLockObjects = new ArrayList<Object>();
        Object tObject = null;
        boolean canRun = true;
        StringBuilder questionBuilder = new StringBuilder();
        try {
            for (int tIdx = 0; tIdx < anObjectToLock.length; tIdx++) {
                tObject = anObjectToLock[tIdx];
                try {
                    // Objects are locked in argument order, and only successful locks are
                    // recorded, so the finally block releases exactly what this call acquired.
                    lock(tObject);
                    tLockedObjects.add(tObject);
                } catch (HandlerException e) {
                    String objectName = getObjectName(tObject);
                    // Any code other than 4 is a hard failure: the error is shown, no further
                    // objects are tried, the action is skipped, and locks already taken are still
                    // released in finally.
                    if(e.getCode() != 4) {
                    	canRun = false;
                    	MessageHelper.showTechError(aShell, e, Messages.GuiHelper_LockkingErrorMessage + objectName);
                    	break;
                    } else { //object was locked
                    	// Code 4 does not stop the loop; the object and one line "name - server
                    	// message" are kept for the single question asked after all objects are
                    	// tried.
                    	tFailToLockObjects.add(tObject);
                    	questionBuilder.append(objectName);
                    	questionBuilder.append(" - ");
                    	questionBuilder.append(e.getMessage());
                    	questionBuilder.append("\n");
                    	continue;
                    }
                }                
            }
            // The question is asked only when no hard failure occurred; e.g. three objects with
            // the second refused give a dialog with one line, while the first and third are
            // already locked.
            if(canRun && tFailToLockObjects.size() > 0) {              
            	boolean answer = MessageDialog.openQuestion(aShell, Messages.GuiHelper_LockedTitle, NLS.bind(Messages.GuiHelper_LockedMessage, questionBuilder.toString())); 
            	if(answer) {
            		// On "yes", each refused object gets an unlock followed by a new lock; a
            		// failure in either step shows an error, stops the loop and skips the action,
            		// and only objects locked so far are released.
            		for (Object lockedObject : tFailToLockObjects) {
            			try {
							unlock(lockedObject);
						} catch (HandlerException e) {
							canRun = false;
	                        MessageHelper.showTechError(aShell, e, Messages.GuiHelper_UnlockingErrorMessage);
	                        break;
						}
                        try {
							lock(lockedObject);
							tLockedObjects.add(lockedObject);
						} catch (HandlerException e) {
							canRun = false;
	                        MessageHelper.showTechError(aShell, e, Messages.GuiHelper_LockkingErrorMessage + getObjectName(lockedObject));
	                        break;
						}      
					}
            	}
            	else
            		canRun = false;
            }
            if (canRun) {
                anAction.run();
            }
        } finally {
            // Runs even when the action throws; each unlock failure is reported on its own and the
            // loop goes on with the remaining objects.
            for (Object tLockedObject : tLockedObjects) {
                try {
                    unlock(tLockedObject);
                } catch (HandlerException e) {
                    MessageHelper.showTechError(aShell, e, Messages.GuiHelper_UnlockingErrorMessage);
                }
            }
        }
    }
    
    /**
     * Runs the action directly on the calling thread, with no locking, dialogs or use of the
     * shell.
     */
    public static void doWithOutLock(final Shell aShell, final Runnable anAction) {
    	anAction.run();
    }

    /**
     * Uses the same check order as lock and unlock; null or an unsupported type yields the
     * illegal-object label.
     */
    private static String getObjectName(Object object) {
    	String objectName = Messages.GuiHelper_IllegalObjectLabel;        	
		if(object instanceof ApplicationType)
			objectName = Messages.GuiHelper_ApplicationLabel;        
		else if(object instanceof UpdateDescriptorType)
			objectName = Messages.GuiHelper_UpdateLabel;        
		else if(CATALOG.equals(object))
			objectName = Messages.GuiHelper_CatalogLabel;        
		else if(WORKSPACE.equals(object))
        	objectName = Messages.GuiHelper_WorkspaceLabel;        	
        else if (object instanceof String)
        	objectName = Messages.GuiHelper_WorkspaceDirectoryLabel;
		return objectName;
	}

	/**
	 * Type checks come before the marker comparisons and String is checked last; an unsupported
	 * object throws IllegalArgumentException, which the HandlerException handlers do not catch, so
	 * it leaves doWithLock after the finally block has released earlier locks.
	 */
	private static void lock(Object object) throws HandlerException {
		if(object instanceof ApplicationType)
		    UploadHandlerSingleton.getUploadHandler().lockApplication(MessageHelper.USER, (ApplicationType) object);
		else if(object instanceof UpdateDescriptorType)
		    UploadHandlerSingleton.getUploadHandler().lockUpdate(MessageHelper.USER, (UpdateDescriptorType) object);
		else if(CATALOG.equals(object))
		    UploadHandlerSingleton.getUploadHandler().lockCatalog(MessageHelper.USER);
		else if(WORKSPACE.equals(object))
            UploadHandlerSingleton.getUploadHandler().lockWorkspace(MessageHelper.USER);
        else if (object instanceof String)
            UploadHandlerSingleton.getUploadHandler().lockWorkspaceDirectory(MessageHelper.USER, (String) object);
		else
			throw new IllegalArgumentException(Messages.GuiHelper_IllegalObjectMessage + object);			
	}
	
	/**
	 * Mirrors lock, but an unsupported object is ignored without any exception.
	 */
	private static void unlock(Object lockedObject) throws HandlerException {
		if(lockedObject instanceof ApplicationType)
        	UploadHandlerSingleton.getUploadHandler().unlockApplication(MessageHelper.USER, (ApplicationType)lockedObject);
        else if(lockedObject instanceof UpdateDescriptorType) 
        	UploadHandlerSingleton.getUploadHandler().unlockUpdate(MessageHelper.USER, (UpdateDescriptorType)lockedObject);
        else if(CATALOG.equals(lockedObject))
        	UploadHandlerSingleton.getUploadHandler().unlockCatalog(MessageHelper.USER);
        else if(WORKSPACE.equals(lockedObject))
        	UploadHandlerSingleton.getUploadHandler().unlockWorkspace(MessageHelper.USER);
        else if (lockedObject instanceof String)
            UploadHandlerSingleton.getUploadHandler().unlockWorkspaceDirectory(MessageHelper.USER, (String) lockedObject);
	}
	
	/**
	 * Shared by all callers: each doWithLockUnlockedWithinRunnable call replaces it, and it is
	 * null before the first call, so clearLockedObjects would then throw NullPointerException.
	 */
	private static List<Object> tLockedObjects;

	/**
	 * Same locking, question and release flow as doWithLock, except that the locked list is the
	 * static field, so the running action can release objects itself and remove them from the
	 * list.
	 */
	public static void doWithLockUnlockedWithinRunnable(final Shell aShell, final Runnable anAction, Object... anObjectToLock) {
        tLockedObjects = new ArrayList<Object>();
        List<Object> tFailToLockObjects = new ArrayList<Object>();
        Object tObject = null;
        boolean canRun = true;
        StringBuilder questionBuilder = new StringBuilder();
        try {
            for (int tIdx = 0; tIdx < anObjectToLock.length; tIdx++) {
                tObject = anObjectToLock[tIdx];
                try {
                    lock(tObject);
                    tLockedObjects.add(tObject);
                } catch (HandlerException e) {
                    String objectName = getObjectName(tObject);
                    if(e.getCode() == 4) {
	                	tFailToLockObjects.add(tObject);
	                	questionBuilder.append(objectName);
	                	questionBuilder.append(" - ");
	                	questionBuilder.append(e.getMessage());
	                	questionBuilder.append("\n");
	                	continue;
                    } else {
                    	canRun = false;
                    	MessageHelper.showTechError(aShell, e, Messages.GuiHelper_LockkingErrorMessage + objectName);
                    	break;
                    }
                }                
            }
            if(canRun && tFailToLockObjects.size() > 0) {              
            	boolean answer = MessageDialog.openQuestion(aShell, Messages.GuiHelper_LockedTitle, NLS.bind(Messages.GuiHelper_LockedMessage, questionBuilder.toString())); 
            	if(answer) {
            		for (Object lockedObject : tFailToLockObjects) {
            			try {
							unlock(lockedObject);
						} catch (HandlerException e) {
							canRun = false;
	                        MessageHelper.showTechError(aShell, e, Messages.GuiHelper_UnlockingErrorMessage);
	                        break;
						}
                        try {
							lock(lockedObject);
							tLockedObjects.add(lockedObject);
						} catch (HandlerException e) {
							canRun = false;
	                        MessageHelper.showTechError(aShell, e, Messages.GuiHelper_LockkingErrorMessage + getObjectName(lockedObject));
	                        break;
						}      
					}
            	}
            	else
            		canRun = false;
            }
            if (canRun) {
                anAction.run();
            }
        } finally {
        	// If the action already emptied the list, nothing is released again; after releasing,
        	// the list is cleared so getLockedObjects returns an empty list afterwards.
        	if(!tLockedObjects.isEmpty()) {
	            for (Object tLockedObject : tLockedObjects) {
	                try {
	                    unlock(tLockedObject);
	                } catch (HandlerException e) {
	                    MessageHelper.showTechError(aShell, e, Messages.GuiHelper_UnlockingErrorMessage);
	                }
	            }
	            tLockedObjects.clear();  
        	}
        }
    }
	
	public static List<Object> getLockedObjects() {
		// Returns the field itself, not a copy, so changes made by the caller are seen by the
		// finally loop of the running call.
		return tLockedObjects;
	}

	public static void clearLockedObjects() {
		tLockedObjects.clear();		
	}
	
	/**
	 * Releases one object without removing it from the static list; a caller that releases early
	 * should also clear the list, or finally will unlock the object a second time.
	 */
	public static void unlockObject(Object lockedObject) throws HandlerException {
        unlock(lockedObject);
	}
    
}
