/*
 * Lets a feature report the name of its client database field and of its server field.
 */
package com.samsung.android.game.gos.feature;

public interface PolicyCheckInterface extends CommonInterface {
    String getClientDbFieldName();
    String getServerFieldName();
}
