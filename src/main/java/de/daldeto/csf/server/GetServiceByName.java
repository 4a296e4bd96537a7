/*
 * Looks up a port by service name and protocol by scanning the services file on every call, with
 * nothing cached. The first line whose port field ends in "/" plus the protocol, and whose name or
 * one of its aliases equals the name, decides the result. Any failure to read the file gives -1.
 */
package de.daldeto.csf.server;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Resolves a service name to its port like the C function getservbyname, from the services file
 * (lines "name port/protocol [aliases...]", '#' starts a comment). The file is /etc/services unless
 * the system property csf.services names another.
 */
public final class GetServiceByName
{
    private static final Log LOGGER = LogFactory.getLog(GetServiceByName.class);

    private GetServiceByName()
    {
        super();
    }

    /**
     * @param name the service name or one of its aliases.
     * @param proto the protocol, e.g. "tcp".
     * @return the port of the service, -1 if it is not listed.
     */
    public static int getServiceByName(final String name, final String proto)
    {
        final String file = System.getProperty("csf.services", "/etc/services");
        try (BufferedReader in = new BufferedReader(new FileReader(file)))
        {
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                final int comment = line.indexOf('#');
                // Cuts off the comment and then splits on runs of whitespace, so "ssh 22/tcp #
                // SSH" gives ["ssh", "22/tcp"]. A blank or comment-only line yields one empty
                // field and is skipped.
                final String[] fields = (comment < 0 ? line : line.substring(0, comment)).trim().split("\\s+");
                if (fields.length < 2 || !fields[1].endsWith("/" + proto))
                {
                    continue;
                }
                for (int i = 0; i < fields.length; i++)
                {
                    // Index 1 is the port/protocol field, so only the name and aliases are
                    // compared. With "ssh 22/tcp" and the name "ssh", this returns 22.
                    if (i != 1 && fields[i].equals(name))
                    {
                        return Integer.parseInt(fields[1].split("/")[0]);
                    }
                }
            }
        }
        catch (IOException | NumberFormatException e)
        {
            // An unreadable file or a non-numeric port ends the whole scan, so a later matching
            // line is never reached.
            LOGGER.error("Cannot read services file " + file, e);
        }
        return -1;
    }
}
