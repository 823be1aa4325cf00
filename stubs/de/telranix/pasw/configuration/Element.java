// Stands in for the GridVis host: a named configuration value with an initial value.
package de.telranix.pasw.configuration;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class Element<T> {

    private final String m_Name;
    private final PropertyChangeSupport m_Support = new PropertyChangeSupport(this);
    private T m_InitialValue;
    private T m_Value;

    public Element(String name) {
        m_Name = name;
    }

    public String getName() {
        return m_Name;
    }

    public T getValue() {
        return m_Value;
    }

    public void setValue(T value) {
        T old = m_Value;
        m_Value = value;
        m_Support.firePropertyChange(m_Name, old, value);
    }

    public void setInitialValue(T value) {
        m_InitialValue = value;
        setValue(value);
    }

    public void initWithDefault() {
        setValue(m_InitialValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        m_Support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        m_Support.removePropertyChangeListener(listener);
    }
}
