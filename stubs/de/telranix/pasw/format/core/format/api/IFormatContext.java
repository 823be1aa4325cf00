// Stands in for the GridVis host: what a number is formatted with, found by lookup.
package de.telranix.pasw.format.core.format.api;

import java.util.Optional;

public interface IFormatContext {

    <T> Optional<T> lookup(Class<T> type);
}
