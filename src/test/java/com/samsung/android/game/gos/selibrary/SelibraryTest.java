package com.samsung.android.game.gos.selibrary;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SelibraryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sysfsDataKeepsRequestOrderAndLeavesOutUnreadable() throws Exception {
        File a = tmp.newFile("a");
        Files.write(a.toPath(), "100\n".getBytes(StandardCharsets.UTF_8));
        File b = tmp.newFile("b");
        Files.write(b.toPath(), "200".getBytes(StandardCharsets.UTF_8));
        JSONObject request = new JSONObject();
        request.put("2", a.getPath());
        request.put("0", new File(tmp.getRoot(), "missing").getPath());
        request.put("1", b.getPath());

        String reply = SeGameManager.getInstance().requestWithJson("get_sysfs_data", request.toString());

        assertEquals(new JSONObject().put("2", "100\n").put("1", "200").toString(), reply);
    }
}
