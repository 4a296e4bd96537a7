/*
 * Base class of the message services, constructed from the SmartStart UI and the directories.
 */
package de.daldeto.rts.smartstart.feedback;

import de.daldeto.rts.smartstart.configuration.SmartStartDirectories;
import de.daldeto.rts.smartstart.ui.ISmartStartUI;

/**
 * Service for the server messages of SmartStart, bound to its user interface and folders.
 */
public class MessageService {

    public MessageService(final ISmartStartUI aUi, final SmartStartDirectories aDirectories) {
    }
}
