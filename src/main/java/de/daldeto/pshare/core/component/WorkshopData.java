package de.daldeto.pshare.core.component;

/**
 * The workshop part of {@link UserData}. It carries no values of its own yet.
 */
public class WorkshopData {
}
