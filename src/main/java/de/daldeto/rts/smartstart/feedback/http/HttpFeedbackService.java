/*
 * Subclass of FeedbackService whose constructor hands the UI and directories straight to the base
 * constructor; it adds no behaviour of its own.
 */
package de.daldeto.rts.smartstart.feedback.http;

import de.daldeto.rts.smartstart.configuration.SmartStartDirectories;
import de.daldeto.rts.smartstart.feedback.FeedbackService;
import de.daldeto.rts.smartstart.ui.ISmartStartUI;

/**
 * The feedback service sending over HTTP, enabled by http_feedback_service_enabled.
 */
public class HttpFeedbackService extends FeedbackService {

    public HttpFeedbackService(final ISmartStartUI aUi, final SmartStartDirectories aDirectories) {
        super(aUi, aDirectories);
    }
}
