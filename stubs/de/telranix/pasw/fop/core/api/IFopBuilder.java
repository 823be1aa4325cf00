// Stands in for the GridVis host: turns report data into a PDF file.
package de.telranix.pasw.fop.core.api;

import java.io.File;

public interface IFopBuilder {

    IFopBuilder setOutputFile(File file);

    void transformateData() throws Exception;
}
