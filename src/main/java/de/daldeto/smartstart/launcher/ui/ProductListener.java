/*
 * Callback for a selected product; passed as the brand panel's forward listener.
 */
package de.daldeto.smartstart.launcher.ui;

import de.daldeto.smartstart.launcher.settings.Product;

public interface ProductListener {

	void onProductSelected(final Product product);
	
}
