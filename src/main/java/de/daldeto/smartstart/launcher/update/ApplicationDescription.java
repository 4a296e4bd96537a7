/*
 * Parses a description file into a version string and an ordered list of Component2 values, one
 * for each component element. compare works out what an update has to download and what it has to
 * remove. The file name comes from the ServerConfig singleton, so that configuration has to be
 * loaded before a description is read. New or changed entries are found with Component2.equals.
 * Removed entries are found by local path plus name or old name.
 */
package de.daldeto.smartstart.launcher.update;

import de.daldeto.smartstart.launcher.settings.ServerConfig;
import de.daldeto.smartstart.launcher.update.Component2.ComponentAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The application description of a launcher installation, read from the description file
 * (setting application_description) of a folder:
 *
 * <pre>
 * &lt;application-description version="7.1"&gt;
 *   &lt;component name="smartstart.jar" oldName="smartstart-7.0.jar" version="7.1"
 *       localPath="components/current" serverPath="components/" action="COPY"/&gt;
 * &lt;/application-description&gt;
 * </pre>
 */
public class ApplicationDescription {

    /** Key of the components that are new or changed in the next description. */
    public static final String UPDATE = "applicationdescription.component.update";
    /** Key of the components that the next description no longer has. */
    public static final String DELETE = "applicationdescription.component.delete";

    private final String version;
    private final List<Component2> components = new ArrayList<Component2>();

    /**
     * Reads the description file of the folder.
     *
     * @throws IOException if the file is missing or unreadable
     */
    public ApplicationDescription(final File dir) throws ParserConfigurationException, SAXException, IOException {
        final File file = new File(dir, ServerConfig.getInstance().getValue(ServerConfig.APPLICATION_DESCRIPTION_FILE));
        if (!file.isFile()) {
            throw new FileNotFoundException("No application description: " + file);
        }
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // A document with a DOCTYPE declaration is refused with a SAXException. If the parser in
        // use does not know this feature, setFeature throws ParserConfigurationException.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        final Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
        // getAttribute returns an empty string for a missing attribute, so a missing version gives
        // "", never null.
        version = root.getAttribute("version");
        // Finds component elements at any depth, in document order.
        final NodeList nodes = root.getElementsByTagName("component");
        for (int i = 0; i < nodes.getLength(); i++) {
            final Element element = (Element) nodes.item(i);
            // A missing or unknown action makes valueOf throw IllegalArgumentException, and
            // nothing here catches it. A missing oldName arrives as "", and Component2 replaces it
            // with the name.
            components.add(new Component2(element.getAttribute("name"), element.getAttribute("oldName"),
                    element.getAttribute("version"), element.getAttribute("localPath"), element.getAttribute("serverPath"),
                    ComponentAction.valueOf(element.getAttribute("action"))));
        }
    }

    public String getVersion() {
        return version;
    }

    /**
     * The internal list itself is returned, so changes a caller makes to it change this
     * description.
     */
    public Collection<Component2> getComponents() {
        return components;
    }

    /**
     * What changes from this description to the next: under {@link #UPDATE} the components of the
     * next one that this one does not have as they are, under {@link #DELETE} the components of
     * this one the next does not name (neither as name nor as old name) in the same folder. Null
     * when nothing changes.
     */
    public Map<String, Collection<Component2>> compare(final ApplicationDescription next) {
        // equals compares all six fields, so a change in version, server path or action alone also
        // counts as an update.
        final List<Component2> updates = new ArrayList<Component2>();
        for (final Component2 component : next.components) {
            if (!components.contains(component)) {
                updates.add(component);
            }
        }
        final List<Component2> deletes = new ArrayList<Component2>();
        for (final Component2 component : components) {
            boolean kept = false;
            for (final Component2 nextComponent : next.components) {
                // A component is kept if some next component has the same local path and either
                // the same name or this name as its old name. For example, a.jar in lib is kept
                // when the next description has b.jar in lib with old name a.jar. b.jar then
                // appears under UPDATE.
                kept |= component.getLocalPath().equals(nextComponent.getLocalPath())
                        && (component.getName().equals(nextComponent.getName())
                                || component.getName().equals(nextComponent.getOldName()));
            }
            if (!kept) {
                deletes.add(component);
            }
        }
        // A non-null result always holds both keys, and either list may be empty.
        if (updates.isEmpty() && deletes.isEmpty()) {
            return null;
        }
        final Map<String, Collection<Component2>> result = new HashMap<String, Collection<Component2>>();
        result.put(UPDATE, updates);
        result.put(DELETE, deletes);
        return result;
    }
}
