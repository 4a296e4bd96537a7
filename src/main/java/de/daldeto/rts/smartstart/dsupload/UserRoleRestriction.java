/*
 * Decides for each application whether it is dropped, kept or offered for confirmation, from its
 * user-role restrictions matched against the session roles. filterApplications refreshes the roles
 * through init, while filterByUserConfirm uses whatever roles the last init loaded, which is none
 * before the first. getRestriction picks one restriction kind per application, and the filters act
 * on that.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.distributionserver.upload.service.xml.app_descriptor.ApplicationType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.RestrictionKindType;
import de.daldeto.distributionserver.upload.service.xml.app_descriptor.UserRoleRestrictionType;
import de.daldeto.rts.smartstart.auth.SessionManager;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Filters applications by the user role restrictions of their descriptors, for the roles of the
 * session user.
 */
class UserRoleRestriction {

    /**
     * Reused across calls; init clears it before refilling, so roles never pile up.
     */
    private final List<String> userRoles = new ArrayList<String>();

    /** Takes the roles of the session user. */
    void init() {
        userRoles.clear();
        userRoles.addAll(SessionManager.getInstance().getSession().getRoles());
    }

    /**
     * Leaves out the applications that deny a role of the user. Nothing is filtered when the
     * server does not authenticate or the source is local.
     */
    List<ApplicationType> filterApplications(final List<ApplicationType> aApplications,
            final boolean aServerAuthenticationDisabled, final boolean aLocalMode) {
        // Returns the same list object unfiltered, null entries included.
        if (aServerAuthenticationDisabled || aLocalMode) {
            return aApplications;
        }
        init();
        final List<ApplicationType> result = new ArrayList<ApplicationType>();
        for (final ApplicationType application : aApplications) {
            // Null entries are dropped. Applications with no matching restriction, or with any
            // kind other than DENY, are kept.
            if (application != null && getRestriction(application) != RestrictionKindType.DENY) {
                result.add(application);
            }
        }
        return result;
    }

    /**
     * Of optional applications, keeps those the user's roles make mandatory and those the user
     * confirms; denied ones are left out.
     */
    LinkedHashSet<ApplicationType> filterByUserConfirm(final Collection<ApplicationType> aOptionalApplications) {
        final LinkedHashSet<ApplicationType> result = new LinkedHashSet<ApplicationType>();
        for (final ApplicationType application : aOptionalApplications) {
            final RestrictionKindType restriction = getRestriction(application);
            // An application with no matching restriction is handled like an optional one and the
            // user is asked about it.
            if (restriction == RestrictionKindType.MANDATORY
                    || (restriction != RestrictionKindType.DENY && confirm(application))) {
                result.add(application);
            }
        }
        return result;
    }

    /** The strongest restriction of the application for the user's roles: DENY, MANDATORY, OPTIONAL or null. */
    private RestrictionKindType getRestriction(final ApplicationType aApplication) {
        // Among the restrictions whose role name the user has, found by exact and case-sensitive
        // match, the one with the highest RestrictionKindType ordinal wins. Which kind outranks
        // which therefore follows the enum's declaration order.
        RestrictionKindType result = null;
        if (aApplication.getUserRoleRestrictions() != null) {
            for (final UserRoleRestrictionType restriction : aApplication.getUserRoleRestrictions().getUserRoleRestriction()) {
                if (userRoles.contains(restriction.getRoleName())
                        && (result == null || restriction.getRestrictionKind().ordinal() > result.ordinal())) {
                    result = restriction.getRestrictionKind();
                }
            }
        }
        return result;
    }

    private static boolean confirm(final ApplicationType aApplication) {
        // The headless check comes first, so no dialog is tried without a display. With a null
        // parent, the dialog is not tied to any window, and closing it counts as no.
        return !GraphicsEnvironment.isHeadless() && JOptionPane.showConfirmDialog(null,
                "Download the optional application " + aApplication.getDisplayName() + "?", "SmartStart",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
