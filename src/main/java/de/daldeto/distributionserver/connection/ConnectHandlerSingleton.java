/*
 * Holds one connection handler, created lazily by reflection through the public no-argument
 * constructor of the class named by the system property.
 */
package de.daldeto.distributionserver.connection;

/**
 * The one connection handler of the plug-in, made on first use from the class named by the system
 * property {@value #HANDLER_PROPERTY}; null when none is configured.
 */
public final class ConnectHandlerSingleton {

	public static final String HANDLER_PROPERTY = "de.daldeto.distributionserver.connection.handler";

	private static IConnectHandler handler;

	private ConnectHandlerSingleton() {
	}

	public static synchronized IConnectHandler getConnectHandler() {
		// While the property is unset, every call returns null and tries again on the next call.
		// Once a handler exists, later changes to the property are ignored.
		if (handler == null && System.getProperty(HANDLER_PROPERTY) != null) {
			try {
				handler = (IConnectHandler) Class.forName(System.getProperty(HANDLER_PROPERTY)).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create the connection handler " + System.getProperty(HANDLER_PROPERTY), e);
			}
		}
		return handler;
	}
}
