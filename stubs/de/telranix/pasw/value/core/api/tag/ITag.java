// Stands in for the GridVis host: a tag that qualifies a value.
package de.telranix.pasw.value.core.api.tag;

public interface ITag {
}
