/*
 * Subclass that adds no members, so it behaves exactly like Credentials2.
 */
package de.daldeto.smartstart.launcher.auth;

public class DefaultComponent extends Credentials2{
	
}
