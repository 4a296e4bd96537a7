/*
 * Base class of the feedback services, constructed from the SmartStart UI and the directories.
 */
package de.daldeto.rts.smartstart.feedback;

import de.daldeto.rts.smartstart.configuration.SmartStartDirectories;
import de.daldeto.rts.smartstart.ui.ISmartStartUI;

/**
 * Service for the user feedback of SmartStart, bound to its user interface and folders.
 */
public class FeedbackService {

    public FeedbackService(final ISmartStartUI aUi, final SmartStartDirectories aDirectories) {
    }
}
