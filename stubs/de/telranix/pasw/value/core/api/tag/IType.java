// Stands in for the GridVis host: the tag that names a value's type.
package de.telranix.pasw.value.core.api.tag;

public interface IType extends ITag {
}
