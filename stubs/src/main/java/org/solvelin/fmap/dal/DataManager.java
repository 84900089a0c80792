// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.fmap.dal;

import java.util.HashMap;
import java.util.Map;

import org.solvelin.fmap.dal.feature.AbstractDataProfile;

/** The host's data manager, here only its registry of data profiles by name. */
public class DataManager {

    private final Map<String, AbstractDataProfile> profiles = new HashMap<>();

    public synchronized void registerDataProfile(AbstractDataProfile profile) {
        profiles.put(profile.getName(), profile);
    }

    public synchronized AbstractDataProfile getDataProfile(String name) {
        return profiles.get(name);
    }
}
