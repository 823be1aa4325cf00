// Stands in for the GridVis host: a script that is handed the project.
package de.telranix.pasw.scripting.gridvis.script.requestor;

import org.netbeans.api.project.Project;

public interface IProjectRequestor {

    void setProject(Project project);
}
