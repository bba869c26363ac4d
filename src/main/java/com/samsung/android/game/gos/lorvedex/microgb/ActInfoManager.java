package com.samsung.android.game.gos.lorvedex.microgb;

import com.lorvedex.ugb.IActivityInfoManager;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

/**
 * Supplies the foreground activity name to the LorveDex library through GenUtils.
 */
public class ActInfoManager implements IActivityInfoManager {

    @Override
    public String getFgActivityName() {

        return GenUtils.getFGActivityName();
    }

}
