package de.daldeto.pshare.core.component;

/**
 * The user properties part of {@link UserData}. It carries no values of its own yet.
 */
public class UserProperties {
}
