// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;

/** Translates from every i18n/text.properties on the class path; an unknown key is returned as is. */
public class I18nManager {

    private Properties translations;

    public synchronized String getTranslation(String key) {
        if (translations == null) {
            translations = new Properties();
            try {
                Enumeration<URL> resources = Thread.currentThread().getContextClassLoader().getResources("i18n/text.properties");
                while (resources.hasMoreElements()) {
                    try (InputStream in = resources.nextElement().openStream()) {
                        translations.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                    }
                }
            } catch (IOException ex) {
                throw new IllegalStateException("Can't read the translations", ex);
            }
        }
        return translations.getProperty(key, key);
    }
}
