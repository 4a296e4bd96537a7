package de.daldeto.csf.server;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Helper class which can be used to read strategies from the default registry.
 * <p>
 * In case an implementation of the CsfServer is running as an eclipse plugin, the extension point registry can be used to
 * register the strategies.
 * </p>
 * <p>
 * Strategies are contributed to the extension point <code>de.daldeto.csf.server.strategies</code> as <code>strategy</code>
 * elements whose <code>class</code> attribute names an {@link IResponseStrategy} implementation.
 * </p>
 */
public final class EclipseStrategyFactoryInitializer
{
    /**
     * This is the extension point id that is looked up in the registry.
     */
    private static final String EXTENSIONPOINT_STRATEGIES = "de.daldeto.csf.server.strategies";

    private EclipseStrategyFactoryInitializer()
    {
        super();
    }

    /**
     * Read strategies that are registered in the eclipse registry and add them to the Strategy Factory.
     * 
     * @throws RuntimeException
     *             in case a strategy could not be created.
     */
    public static void readStrategiesFromRegistry()
    {
        // only if the platform is running
        if (!Platform.isRunning())
        {
            // Without a running platform there is no registry, so the call returns without adding
            // anything.
            return;
        }
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint extensionPoint = registry.getExtensionPoint( EXTENSIONPOINT_STRATEGIES );
        IConfigurationElement extensionPointArray[] = extensionPoint.getConfigurationElements();
        for (int i = 0; i < extensionPointArray.length; i++)
        {
            IConfigurationElement element = extensionPointArray[i];
            // Elements with other names are ignored; the name is compared without regard to case.
            if (element.getName().equalsIgnoreCase( "strategy" ))
            {
                try
                {
                    // Instantiates the class named in the "class" attribute; a class that does not
                    // implement IResponseStrategy fails the cast with ClassCastException.
                    IResponseStrategy strategy = (IResponseStrategy) element.createExecutableExtension( "class" );
                    // A later contribution with the same request name replaces an earlier one.
                    StrategyFactory.getInstance().addStrategy( strategy );
                }
                catch (CoreException e)
                {
                    // The first failing element stops the loop; strategies added before it stay
                    // registered.
                    throw new RuntimeException( e );
                }
            }
        }
    }

}
