/*
 * Holds the export background setting as two elements: an image path and a BackgroundMode. Both
 * are registered with the base item so that changes are observed. validate only rejects a Custom
 * mode that has no image. load and save move the mode through the enum helpers and store the path
 * under its own property, always as a non-null string.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import com.google.common.base.Strings;

import de.telranix.pasw.configuration.ConfigLoadHelper;
import de.telranix.pasw.configuration.ConfigSaveHelper;
import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.configuration.spi.IConfigLoader;
import de.telranix.pasw.configuration.spi.IConfigSaver;
import de.telranix.pasw.configuration.spi.IProvidesComponentFactory;
import de.telranix.pasw.configurationitems.AbstractConfigurationItem;
import de.telranix.pasw.sharedplugins.access.SharedPluginLookup;
import de.telranix.sharedplugins.consumption.export.BackgroundMode;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemBackground;

import java.net.URL;

import org.openide.util.Lookup;

public class ConfigurationItemBackground extends AbstractConfigurationItem implements IConfigurationItemBackground,  IProvidesComponentFactory {

    private static final String UNIQUE_NAME = "ConfigurationItemBackground";
    /**
     * The image path starts as "" rather than null, so validate and save see an empty path until
     * one is set.
     */
    private final Element<String> m_BackgroundImage = new Element<>(PROPERTY_BACKGROUNDIMAGE);
    private final Element<BackgroundMode> m_BackgroundMode;
    private final URL m_DefaultBackground;
    private final String m_DisplayName;

    public ConfigurationItemBackground(URL defaultBackground) {
        m_BackgroundImage.setInitialValue("");
        putElementAndAddPCListener(m_BackgroundImage);
        m_BackgroundMode = new Element<>(PROPERTY_BACKGROUND_MODE);
        putElementAndAddPCListener(m_BackgroundMode);
        // The mode defaults to None, which makes a new item valid.
        m_BackgroundMode.setInitialValue(BackgroundMode.None);
        m_DefaultBackground = defaultBackground;
        m_DisplayName = Bundle.ConfigurationItemBackground_Description();
    }

    @Override
    public URL getDefaultBackgroundImage() {
        return m_DefaultBackground;
    }

    /**
     * Taken from the resource bundle once in the constructor.
     */
    @Override
    public String getDisplayName() {
        return m_DisplayName;
    }

    @Override
    public boolean validate() {
        BackgroundMode bgMode = m_BackgroundMode.getValue();
        String bgImg = m_BackgroundImage.getValue();
        return !BackgroundMode.Custom.equals(bgMode) || !Strings.isNullOrEmpty(bgImg);
    }

    @Override
    public void load(IConfigLoader loader) {
        // init BackgroundMode
        ConfigLoadHelper configLoadHelper = new ConfigLoadHelper(loader);
        // The mode is read through ConfigLoadHelper's enum loader; the path is read separately
        // below.
        configLoadHelper.loadValueOfEnum(m_BackgroundMode, BackgroundMode.class);

        // init String / Image path
        String bgImgStr = Strings.nullToEmpty(loader.getValue(PROPERTY_BACKGROUNDIMAGE));
        m_BackgroundImage.setValue(bgImgStr);
    }

    @Override
    public void save(IConfigSaver saver) {
        // save BackgroundMode
        ConfigSaveHelper configSaveHelper = new ConfigSaveHelper(saver);
        configSaveHelper.saveValueOfEnum(m_BackgroundMode);

        // save String / Image path
        String byteList = Strings.nullToEmpty(m_BackgroundImage.getValue());
        saver.putValue(PROPERTY_BACKGROUNDIMAGE, byteList);
    }

    @Override
    protected void buildSummary() {
        // do nothing
    }

    @Override
    public Lookup getComponentFactoryLookup() {
        return SharedPluginLookup.getContext(this.getClass());
    }
    
    @Override
    public String getName() {
        return UNIQUE_NAME;
    }

    @Override
    public Element<String> getBackgroundImage() {
        return m_BackgroundImage;
    }

    @Override
    public Element<BackgroundMode> getBackgroundMode() {
        return m_BackgroundMode;
    }

}
