/*
 * Derives display and server-side facts about upload workspaces from WorkspaceType objects: label,
 * path, colour, date stamps, equality, emptiness, and whether a workspace is the current or a
 * productive one. A null workspace stands for the default one, so most getters fall back to an
 * empty string, the default root path or the default background colour. Reading and writing the
 * date turns the workspace path into a path relative to the connection's root path and passes it
 * to the upload handler. The emptiness check instead asks that handler whether the workspace's
 * catalog file exists remotely.
 */
package de.daldeto.distributionserver.upload.util;

import de.daldeto.distributionserver.connection.ConnectHandlerSingleton;
import de.daldeto.distributionserver.connection.IConnectConfiguration;
import de.daldeto.distributionserver.connection.exception.HandlerException;
import de.daldeto.smartstart.launcher.util.PathUtils;
import de.daldeto.distributionserver.connection.util.RemoteProductProperties;
import de.daldeto.distributionserver.connection.util.RemoteProductPropertiesHelper;
import de.daldeto.distributionserver.upload.UploadHandlerSingleton;
import de.daldeto.distributionserver.upload.WorkspaceConnector;
import de.daldeto.distributionserver.upload.service.xml.workspaces.WorkspaceType;

import java.io.IOException;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Hilfsklasse stellt die Methoden zum Abfragen und Schreiben der Eigenschaften des Workspaces zur Verfuegung.
 * 
 */
public final class WorkspaceInfoHelper {
	
    /** Logger. */
    private static final Log LOG = LogFactory.getLog(WorkspaceInfoHelper.class); 
    /** Default Path im Produktivbetrieb. */
    private static final String DEFAULT_PRODUCTIVE_PATH = "/data/pshare/upload";
	
	/** Private Constructor. */
	private WorkspaceInfoHelper() {
	}

	/**
	 * Liefert den Namen zurueck.
	 * 
	 * @param aWorkspace Workspace
	 * @return den Namen
	 */
	public static String getWorkspaceLabel(final WorkspaceType aWorkspace) {
		String tWorkspaceLabel = null;
		if (aWorkspace == null) {
			tWorkspaceLabel = "";
		} else {
			tWorkspaceLabel = aWorkspace.getLabel();			
		}
		return tWorkspaceLabel;		
	}
	
	/**
	 * Liefert den Pfad zurueck.
	 * 
	 * @param aWorkspace Workspace
	 * @return den Pfad
	 */
	public static String getWorkspacePath(final WorkspaceType aWorkspace) {
		String tWorkspacePath = null;
		if (aWorkspace == null) {
			// With no workspace, the default root path of the connection configuration is used;
			// this is the empty string when no configuration exists.
			tWorkspacePath = getDefaultWorkspacePath();
		} else {
			tWorkspacePath = aWorkspace.getPath();			
		}
		return tWorkspacePath;		
	}

	/**
	 * Liefert die Hintergrundfarbe zurueck.
	 * 
	 * @param aWorkspace Workspace
	 * @return die Hintergrundfarbe
	 */
	public static Color getWorkspaceColor(final WorkspaceType aWorkspace) {
		Color tWorkspaceColor = null;
		if (aWorkspace == null) {
            tWorkspaceColor = RGBUtils.getDefaultBackgroundColor();
            
        } else {
        	String tRgbStr = aWorkspace.getColor();
			RGB tRgb = RGBUtils.toRgbValue(tRgbStr);
        	// Each call builds a new Color on the default display from the workspace's stored RGB
        	// string, parsed by RGBUtils.
        	tWorkspaceColor = new Color(Display.getDefault(), tRgb);
        }
        return tWorkspaceColor;		
	}

	/**
	 * Liefert das Datum des Workspaces zurueck.
	 * 
	 * @param aWorkspace Workspace
	 * @return das Datum des Workspaces
	 * @throws HandlerException wenn beim Zugriff ein Fehler auftritt
	 */
	public static XMLGregorianCalendar getWorkspaceDate(final WorkspaceType aWorkspace) throws HandlerException {
		XMLGregorianCalendar tWorkspaceDate = null;
		
		IConnectConfiguration tConnectConfiguration = 
			ConnectHandlerSingleton.getConnectHandler().getConnectConfiguration();
		String tRootPath = tConnectConfiguration.getRootPath();
    	String tWorkspacePath = WorkspaceInfoHelper.getWorkspacePath(aWorkspace);
        try {
            // Converts the absolute workspace path into one relative to the root. An empty
            // relative path skips the server call and returns null, and an IOException is logged
            // and also yields null.
            String tRelativePath = PathUtils.relativePath(tRootPath, tWorkspacePath);
            
            if (StringUtils.isNotEmpty(tRelativePath)) {
                tWorkspaceDate =  UploadHandlerSingleton.getUploadHandler().getWorkspaceDate(tRelativePath);                
            }
        } catch (IOException aException) {
            LOG.error(aException.getMessage(), aException);
        }
		return tWorkspaceDate;		
	}

	/**
	 * Setzt das Datum auf dem Server.
	 * 
	 * @param aWorkspace Workspace
	 * @param aCurrentDate das aktuelle Datum 
	 * @throws HandlerException wenn beim Zugriff ein Fehler auftritt
	 */
	public static void setWorkspaceDate(final WorkspaceType aWorkspace, final XMLGregorianCalendar aCurrentDate) 
		throws HandlerException {
		
		IConnectConfiguration tConnectConfiguration = 
			ConnectHandlerSingleton.getConnectHandler().getConnectConfiguration();
		String tRootPath = tConnectConfiguration.getRootPath();
    	String tWorkspacePath = WorkspaceInfoHelper.getWorkspacePath(aWorkspace);
	    try {
            // Path handling is the same as in getWorkspaceDate: an empty relative path or an
            // IOException leaves the server date untouched, and the exception is only logged.
            String tRelativePath = PathUtils.relativePath(tRootPath, tWorkspacePath);
            
            if (StringUtils.isNotEmpty(tRelativePath)) {
        		UploadHandlerSingleton.getUploadHandler().setWorkspaceDate(tRelativePath, aCurrentDate);        		
            }
        } catch (IOException aException) {
            LOG.error(aException.getMessage(), aException);
        }
	}

	/**
	 * Vergleicht den uebergebenen Workspaces.
	 * 
	 * @param aWorkspace1 Workspace 1
	 * @param aWorkspace2 Workspace 2
	 * @return FALSE wenn Workspaces sich unterscheiden und TRUE wenn gleich sind.
	 */
	public static boolean compare(final WorkspaceType aWorkspace1, final WorkspaceType aWorkspace2) {
	    
		// Two nulls count as equal and a single null as different. Otherwise all four fields (oid,
		// label, path and colour) must be equal, compared with equals.
		if (aWorkspace1 == null || aWorkspace2 == null) {
			if (aWorkspace1 == null && aWorkspace2 == null) {
				return true;
			}
			
			return false;
		}
		
		if (aWorkspace1.getOid().equals(aWorkspace2.getOid()) 
				&& aWorkspace1.getLabel().equals(aWorkspace2.getLabel())
				&& aWorkspace1.getPath().equals(aWorkspace2.getPath())
				&& aWorkspace1.getColor().equals(aWorkspace2.getColor())) {
			
			return true;
		}
		
		return false;
	}

	/**
	 * Definiert ob der Workspace der aktuelle Workspace ist.
	 * 
	 * @param aSelectedWorkspace ausgewaelter Workspace
	 * @return TRUE wenn workspace current ist, sonst FALSE
	 */
	public static boolean isCurrentWorkspace(final Object aSelectedWorkspace) {
		
		boolean tIsCurrentWorkspace = false;
		
		// Matching is by oid alone, so an instance with a changed label or path still counts as
		// current. Any non-WorkspaceType argument, or the absence of a current workspace, gives
		// false.
		WorkspaceType tWorkspaceType = WorkspaceConnector.getInstance().getCurrentWorkspace();
		if (tWorkspaceType != null && aSelectedWorkspace instanceof WorkspaceType) {
		    WorkspaceType tSelectedWorkspaceType = (WorkspaceType) aSelectedWorkspace;
		    if (tSelectedWorkspaceType.getOid().equals(tWorkspaceType.getOid())) {
		        tIsCurrentWorkspace = true; 
		    }
		}
		
		return tIsCurrentWorkspace;
	}
	
	/**
	 * Liefert den Default Workspace Path.
	 * 
	 * @return Default Path
	 */
	public static String getDefaultWorkspacePath() {
		
		IConnectConfiguration tConnectConfiguration = 
			ConnectHandlerSingleton.getConnectHandler().getConnectConfiguration();
        
        return tConnectConfiguration == null ? "" : tConnectConfiguration.getDefaultRootPath();	
	}
	
	/**
	 * Liefert ob der Workspace existiert und ob im Workspace Dateien existieren.
	 * 
	 * @param aWorkspace der uebergebene Workspace
	 * @return TRUE wenn im Workspace kein Katalog existiert, sonst FALSE
	 */
	public static boolean isEmptyWorkspace(final WorkspaceType aWorkspace) {
		
	    String tCatalogPath = getCatalogPath(aWorkspace);
		if (!StringUtils.isEmpty(tCatalogPath)) {
           	// A workspace counts as empty whenever its catalog path is empty or the upload handler
           	// reports no remote resource at that path.
           	if (UploadHandlerSingleton.getUploadHandler().isRemoteResourceExisting(tCatalogPath)) {
           	    return false;
           	}
		}
			
		return true;
	}

	/**
	 * Liefert den Pfad der Katalogdatei.
	 * 
	 * @param aWorkspace der uebergebene Workspace
	 * @return den Katalogpfad, oder einen leeren String wenn kein Workspace-Pfad vorhanden ist
	 */
	private static String getCatalogPath(final WorkspaceType aWorkspace) {
		
	    String tPath = getWorkspacePath(aWorkspace);
		
		if (StringUtils.isNotEmpty(tPath)) {
			// For example, the path "/x/ws" becomes "/x/ws/update-catalog.xml", with the slash
			// inserted only if it is missing. A null workspace resolves to the default root path
			// first.
			return PathUtils.ensureTrailingSlash(tPath) + "update-catalog.xml";
		}
		
		return "";
	}

    /**
     * Liefert den Path und den Label
     * 
     * @param aWorkspace Workspace
     * @return pfad und label
     */
    public static String getWorkspaceFullLabel(final WorkspaceType aWorkspace) {
        
        String tWorkspaceFullLabel = null;
        if (aWorkspace == null) {
            tWorkspaceFullLabel = "";
        } else {
            // Produces "label (path)"; a null label or path appears as the text null.
            tWorkspaceFullLabel = aWorkspace.getLabel() + " (" + aWorkspace.getPath() + ")";
        }
        return tWorkspaceFullLabel;
    }
    
    /**
     * Liefert ob der workspace produktiv ist oder nicht
     * 
     * @param aWorkspaceType der Workspace
     * @return true wenn produktiv
     */
    public static boolean isProductive(final WorkspaceType aWorkspaceType) {
        boolean isProductive = false;
        if (aWorkspaceType != null) {
            
            // Bei aktiviertem Feature kann es beliebig viele produktive Workspaces geben
            if (RemoteProductPropertiesHelper.isFeatureEnabled(RemoteProductProperties.SYS_PROPERTY_NAME_MULTIPLE_PRODUCTIVE_ENABLED)) {
                isProductive = aWorkspaceType.isProductive();
            } else {
                // Otherwise only the fixed productive path counts, compared after removing a
                // trailing slash, so both "/data/pshare/upload/" and "/data/pshare/upload" are
                // productive.
                isProductive = DEFAULT_PRODUCTIVE_PATH.equals(PathUtils.removeTrailingSlash(aWorkspaceType.getPath()));
            }
        }
        return isProductive;
    }
}
