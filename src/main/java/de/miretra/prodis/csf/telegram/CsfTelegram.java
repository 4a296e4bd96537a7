package de.miretra.prodis.csf.telegram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Encapsulates a CSF-Telegram as a Java Object.
 * 
 */
public class CsfTelegram {

    private static final Log LOGGER = LogFactory.getLog(CsfTelegram.class);
    /**
     * The name value of the telegram.
     */
    private String name;
    /**
     * The values contained in the telegram.
     * Must not be <code>null</code>.
     */
    private List values;

    /**
     * Package-protected constructor which creates a new empty Telegram with a empty name.
     */
    CsfTelegram() {
        // Delegates so that the empty name also goes through setName and the value list is created
        // in one place.
        this("");
    }

    /**
     * Package-Protected constructor which creates a new empty Telegram with the given name.
     * @param name the name of the Telegram.
     */
    CsfTelegram(final String name) {
        setName(name);
        // setValues ignores null, so this fresh list is what keeps the values list non-null from
        // construction on; the other methods use it unchecked.
        setValues(new ArrayList());
        LOGGER.debug("Created new telegram with name '" + name + "'!");
    }

    /**
     * @return the name of the telegram or <code>null</code> if none is set.
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param name the name of the telegram to set.
     */
    public void setName(final String name) {
        this.name = name;
        LOGGER.debug("Set telegram name '" + name + "'!");
    }

    /**
     * Removes the {@link TelegramValue} at the given index.
     * @param index the index where to remove the element.
     */
    public void removeValue(final int index) {
        // List.remove(int) throws IndexOutOfBoundsException for an index outside 0..size()-1
        // instead of returning null. The removed value's parent is cleared so it no longer points
        // back here.
        final TelegramValue value = (TelegramValue) getValuesList().remove(index);
        if (value != null) {
            value.setParent(null);
            LOGGER.debug("Removed telegram value '" + value.toString() + "' from telegram '" + name + "'!");
        }
    }

    /**
     * Removes the given {@link TelegramValue} from the Telegram.
     * If value is <code>null</code> or not contained, nothing happens.
     * @param value the value to remove.
     */
    public void removeValue(final TelegramValue value) {
        // contains and remove both go by equals, so an equal but different instance also matches,
        // and only the first equal entry is removed.
        if (value != null && getValuesList().contains(value)) {
            getValuesList().remove(value);
            LOGGER.debug("Removed telegram value '" + value.toString() + "' from telegram '" + name + "'!");
        }
    }

    /**
     * Adds a {@link TelegramValue} to the Telegram.
     * If the value is <code>null</code> nothing is added.
     * @param value the value to add.
     */
    public void addValue(final TelegramValue value) {
        if (value != null) {
            // The parent is set before the add. A value added to two telegrams keeps only the last
            // one as its parent.
            value.setParent(this);
            getValuesList().add(value);
            LOGGER.debug("Added telegram value '" + value.toString() + "' to telegram '" + name + "'!");
        }
    }

    /**
     * Adds a <code>Collection</code> of {@link TelegramValue}s to the Telegram.
     * If the collection is <code>null</code> nothing is added.
     * @param values the <code>Collection</code> containing the values to add.
     */
    public void addValues(final Collection values) {
        if (values != null) {
            LOGGER.debug("Adding " + values.size() + " telegram values to telegram '" + name + "'!");
            final Iterator valueIter = values.iterator();
            while (valueIter.hasNext()) {
                // Each element goes through addValue, so null elements are skipped and parents are
                // set. A non-TelegramValue element throws ClassCastException after the earlier
                // elements were already added.
                addValue((TelegramValue) valueIter.next());
            }
        }
    }

    /**
     * @return an <code>Iterator</code> containing all of the {@link TelegramValue}s of the Telegram.
     */
    public Iterator getValuesIterator() {
        return getValuesList().iterator();
    }

    /**
     * For internal use.
     * @return the values as a {@link List}.
     */
    protected List getValuesList() {
        return this.values;
    }

    /**
     * Sets a new {@link List} with {@link TelegramValue}s.
     * If the values are <code>null</code> nothing happens.
     * @param values the values to add.
     */
    protected void setValues(final List values) {
        if (values != null) {
            // The given list is used as is, so later changes the caller makes to it show up in
            // this telegram.
            this.values = values;
            LOGGER.debug("Set new value list with size of " + values.size() + " to telegram '" + name + "'!");
        }
    }

    /** 
     * {@inheritDoc}
     */
    public String toString() {
        final StringBuffer buf = new StringBuffer();
        buf.append("{CsfTelegram [");
        buf.append(getName()).append("] ");
        // Example: name "A" with values x and y gives "{CsfTelegram [A] [x][y]}", with each value
        // printed by its own toString.
        for (final Iterator i = getValuesList().iterator(); i.hasNext();) {
            buf.append('[').append(i.next().toString()).append(']');
        }
        buf.append('}');
        return buf.toString();
    }

    /** 
     * {@inheritDoc}
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((values == null) ? 0 : values.hashCode());
        return result;
    }

    /** 
     * {@inheritDoc}
     */
    public boolean equals(final Object telegramObj) {
        if (telegramObj == this) {
            return true;
        }
        if (telegramObj == null || !(telegramObj instanceof CsfTelegram)) {
            return false;
        }
        final CsfTelegram telegram = (CsfTelegram) telegramObj;
        // Equal means equal names and equal values in the same order.
        if (StringUtils.defaultString(getName()).equals(telegram.getName())) {
            if (getValuesList() == null) {
                return (telegram.getValuesList() == null);
            }
            final Iterator iterThis = getValuesList().iterator();
            if (telegram.getValuesList() == null) {
                return false;
            }
            final Iterator iterThat = telegram.getValuesList().iterator();
            while (iterThis.hasNext()) {
                final Object currentThis = iterThis.next();
                if (!iterThat.hasNext()) {
                    return false;
                }
                final Object currentThat = iterThat.next();
                if (!currentThis.equals(currentThat)) {
                    return false;
                }
            }
            // If the other telegram still has values left, it is longer, so the two are not equal.
            return !iterThat.hasNext();
        }
        return false;
    }
    
    /**
     * Convenience Method to get a {@link TelegramValue} by its index (starting from 0!).
     * @param index the index to get the value from.
     * @return the {@link TelegramValue} at the given position.
     */
    public TelegramValue getValueByIndex(final int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..size()-1.
        return (TelegramValue) (TelegramValue) getValuesList().get(index);
    }
}
