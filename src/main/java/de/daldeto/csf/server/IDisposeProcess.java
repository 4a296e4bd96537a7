package de.daldeto.csf.server;

/**
 * Marker interface for runnables used within the server.
 */
public interface IDisposeProcess extends Runnable
{

}
