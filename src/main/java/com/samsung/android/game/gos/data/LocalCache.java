package com.samsung.android.game.gos.data;

import java.util.Collections;
import java.util.Set;

/**
 * Package lists known without the server. The tree ships no local list, so both are empty.
 */
public class LocalCache {

    public LocalCache() {
    }

    public Set<String> getGamePackageNames() {
        return Collections.emptySet();
    }

    public Set<String> getSecGameFamilyPackageNames() {
        return Collections.emptySet();
    }
}
