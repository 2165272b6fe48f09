/*
 * Writes real files into the app's cache directory and its picture and audio folders, reads the
 * size DataCleanManager reports for them, then clears them and checks the files are gone.
 */
package com.cyvadex.elinkheart.common;

import com.cyvadex.rongcloud.chat.base.EAApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Settings' cache size and clearing, over the app's cache directory and its picture and audio folders.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

    /**
     * Creates the folder if needed and fills the file with size zero bytes, so only its length
     * counts.
     */
    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    @Test
    public void sizeCountsCacheAndMediaFilesAndClearingEmptiesThem() throws Exception {
        EAApplication app = (EAApplication) RuntimeEnvironment.getApplication();
        assertEquals("0B", DataCleanManager.getTotalCacheSize(app, app));

        File cached = write(new File(app.getCacheDir(), "image_manager_disk_cache"), "a", 1024);
        File picture = write(new File(app.getImgDir()), "1.jpg", 2048);
        File record = write(new File(app.getVideoDir()), "1.mp3", 512);
        // 1024 + 2048 + 512 = 3584 bytes, and 3584 / 1024 = 3.5, expected with two decimals.
        assertEquals("3.50KB", DataCleanManager.getTotalCacheSize(app, app));

        write(new File(app.getImgDir()), "big.jpg", 3 * 1024 * 1024);
        // 3145728 + 3584 = 3149312 bytes, about 3.003 MB, which the expected text rounds to
        // 3.00MB.
        assertEquals("3.00MB", DataCleanManager.getTotalCacheSize(app, app));

        // Clearing is checked both by the reported size and by each file written above.
        DataCleanManager.clearAllCache(app, app);
        assertEquals("0B", DataCleanManager.getTotalCacheSize(app, app));
        assertFalse(cached.exists());
        assertFalse(picture.exists());
        assertFalse(record.exists());
        // The folders stay, as the screens write into them without creating them.
        assertTrue(new File(app.getImgDir()).isDirectory());
        assertTrue(new File(app.getVideoDir()).isDirectory());
    }
}
