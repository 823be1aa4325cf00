// Stands in for the GridVis host: the dialog's component registry, empty here since no dialog is shown.
package de.telranix.pasw.sharedplugins.access;

import org.openide.util.Lookup;

public class SharedPluginLookup {

    public static Lookup getContext(Class<?> owner) {
        return Lookup.EMPTY;
    }

    private SharedPluginLookup() {
    }
}
