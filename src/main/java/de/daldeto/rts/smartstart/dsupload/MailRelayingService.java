/*
 * Declares one operation that sends a text mail with recipients, copy recipients, a sender and
 * attachments.
 */
package de.daldeto.rts.smartstart.dsupload;

import java.util.Collection;

public interface MailRelayingService {

    void send( String aSubject, Collection aRecipients, Collection aCopyRecipients, String aSender, String aText,
               Collection aAttachments ) throws Exception;

}
