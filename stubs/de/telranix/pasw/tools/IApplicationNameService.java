// Stands in for the GridVis host: the application's title.
package de.telranix.pasw.tools;

import org.openide.util.lookup.ServiceProvider;

public interface IApplicationNameService {

    String getApplicationTitle();

    @ServiceProvider(service = IApplicationNameService.class)
    class Default implements IApplicationNameService {

        @Override
        public String getApplicationTitle() {
            return "GridVis";
        }
    }
}
