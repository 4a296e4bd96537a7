package de.daldeto.pshare.core.component;

/**
 * The customer part of {@link UserData}. It carries no values of its own yet.
 */
public class CustomerData {
}
