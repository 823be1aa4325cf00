// Stands in for the GridVis host: a failure of the device database.
package de.telranix.pasw.device.core.api.storage;

public class StorageException extends Exception {
}
