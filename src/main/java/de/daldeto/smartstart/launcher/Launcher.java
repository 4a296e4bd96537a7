package de.daldeto.smartstart.launcher;

/**
 * Base interface for all launcher.
 *
 */
public interface Launcher {

    /**
     * Cancel the download and start of smartstart
     */
    void cancel();

    /**
     * Start download and smartstart with user interaction.
     * 
     * @param args command line arguments
     */
    void run( String[] args );

    /**
     * Exit smartstart or all download and start action.
     *
     * @param hard hard exit
     */
    void exit( boolean hard );

}
