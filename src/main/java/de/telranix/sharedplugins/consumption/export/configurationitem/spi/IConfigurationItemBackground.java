/*
 * Exposes the configurable page background: an image path held in a String Element, a fallback
 * image URL, and an Element holding the BackgroundMode that sets how the image is positioned.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem.spi;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.configuration.spi.IConfigurationItem;
import de.telranix.sharedplugins.consumption.export.BackgroundMode;

import java.net.URL;

/**
 * A Type for the backgrounds image and how its positioned
 */
public interface IConfigurationItemBackground extends IConfigurationItem {

    final static String PROPERTY_BACKGROUNDIMAGE = "BackgroundImage"; //NOI18N
    final static String PROPERTY_BACKGROUND_MODE = "BackgroundMode"; //NOI18N

    Element<String> getBackgroundImage();
    URL getDefaultBackgroundImage();

    Element<BackgroundMode> getBackgroundMode();
}
