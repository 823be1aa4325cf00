/*
 * Lists the three background choices None, Default and Custom; each holds a Bundle supplier, so
 * toString yields the translated label every time it is called.
 */
package de.telranix.sharedplugins.consumption.export;

import java.util.function.Supplier;

/**
 * Enum for background modes to be used in combo boxes.
 */
public enum BackgroundMode {

    None(Bundle::BackgroundMode_None),
    Default(Bundle::BackgroundMode_Default),
    Custom(Bundle::BackgroundMode_Custom);

    private final Supplier<String> m_Translation;

    private BackgroundMode(Supplier<String> translation) {
        m_Translation = translation;
    }

    @Override
    public String toString() {
        return m_Translation.get();
    }

}
