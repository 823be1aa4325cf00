// Stands in for the GridVis host: the application's branding, as NbBundle holds it.
package de.telranix.pasw.scripting.gridvis.script.api.rewi;

import org.openide.util.NbBundle;
import org.openide.util.lookup.ServiceProvider;

public interface IBrandingProvider {

    String getBranding();

    @ServiceProvider(service = IBrandingProvider.class)
    class Default implements IBrandingProvider {

        @Override
        public String getBranding() {
            return NbBundle.getBranding();
        }
    }
}
