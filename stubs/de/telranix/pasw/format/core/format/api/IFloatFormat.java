// Stands in for the GridVis host: scales and formats a number with its unit.
package de.telranix.pasw.format.core.format.api;

public interface IFloatFormat {

    double scaleValue(double value);

    String format(float value);
}
