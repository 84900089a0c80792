// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.fmap.dal;

public class DALLocator {

    private static final DataManager DATA_MANAGER = new DataManager();

    public static DataManager getDataManager() {
        return DATA_MANAGER;
    }
}
