// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools;

import org.solvelin.tools.folders.FoldersManager;
import org.solvelin.tools.i18n.I18nManager;

public class ToolsLocator {

    private static final I18nManager I18N_MANAGER = new I18nManager();
    private static final FoldersManager FOLDERS_MANAGER = new FoldersManager();

    public static I18nManager getI18nManager() {
        return I18N_MANAGER;
    }

    public static FoldersManager getFoldersManager() {
        return FOLDERS_MANAGER;
    }
}
