package com.samsung.android.game.gos.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.model.GlobalRO;
import com.samsung.android.game.gos.data.model.PackageRO;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TransactionRulesTest {

    @Test
    public void nestedTransactionRefusedOrJoined() {
        GlobalDAO global = GlobalDAO.getInstance();
        PackageDAO packages = PackageDAO.getInstance();
        long before = global.getUpdateTime();
        assertTrue(packages.setPkgROList(Collections.singletonList(new PackageRO("game.nested"))));

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                global.setUpdateTime(before + 1000);
                packages.setAppliedDss("game.nested", 42f);
            });
            assertEquals(before, global.getUpdateTime());
            assertEquals(before, realm.where(GlobalRO.class).findFirst().getUpdateTime());
        }
        assertEquals(42f, packages.getPackageRO("game.nested").getAppliedDss(), 0f);
    }

    @Test
    public void batchWithMissingRequiredFieldStoresNothing() {
        PkgData ok = new PkgData("game.batch.ok", "game", 0);
        PkgData bad = new PkgData("game.batch.bad", "game", 0);
        bad.setServerCategory(null);

        assertFalse(PackageDAO.getInstance().updateOrAddPkgDataList(
                Arrays.asList(ok, bad), Arrays.asList(false, false), 0));
        assertNull(PackageDAO.getInstance().getPackageRO("game.batch.ok"));
        assertNull(PackageDAO.getInstance().getPackageRO("game.batch.bad"));
    }
}
