/*
 * Empty plugin activator that takes all lifecycle behaviour from the Eclipse Plugin base class.
 */
package de.daldeto.base.integration.wmi;

import org.eclipse.core.runtime.Plugin;

public class WMIActivator extends Plugin
{
}
