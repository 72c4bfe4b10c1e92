/*
 * Checks that a firmware record written for a model is read back field by field from its
 * model-named JSON file, and that a model with nothing written reads as null.
 */
package cn.renlario.aonicardv.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.renlario.aonicardv.bean.FirmwareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The firmware json that the splash keeps per model and the firmware update reads back. */
@RunWith(RobolectricTestRunner.class)
public class OtaManagerTest {

    @Test
    public void keepsTheFirmwareJsonOfAModelAndReadsItBack() {
        FirmwareBean bean = new FirmwareBean();
        bean.setModel("Bosch_A1");
        bean.setFirmware_name("A1.bin");
        bean.setBuild_time("2021-05-01 12:00:00");
        bean.setFirmware_md5("0123456789ABCDEF0123456789ABCDEF");

        assertTrue(OtaManager.writeFirmwareBeanToLocalJson(bean));

        String path = OtaManager.getJsonPathByModel("Bosch_A1");
        // The file sits in a folder named after the model, under the OTA root, and is named after
        // the model with a .txt extension.
        assertEquals(OtaManager.OTA_ROOT_DIR + "Bosch_A1/Bosch_A1.txt", path);
        FirmwareBean read = OtaManager.readFirmwareBeanFromLocalJson(path);
        assertEquals("A1.bin", read.getFirmware_name());
        assertEquals("2021-05-01 12:00:00", read.getBuild_time());
        assertEquals("0123456789ABCDEF0123456789ABCDEF", read.getFirmware_md5());
    }

    @Test
    public void aModelWithoutDownloadedFirmwareHasNone() {
        // Nothing was written for this model, whose name holds a space, so both lookups give null.
        assertNull(OtaManager.readFirmwareBeanFromLocalJson(OtaManager.getJsonPathByModel("NT D016Bosch")));
        assertNull(OtaManager.getOTAPathByName("NT D016Bosch", "D016.bin"));
        // Deleting the model's folder when it does not exist is expected to report true and leave
        // no folder behind.
        assertTrue(OtaManager.delete(OtaManager.getDirPathByModel("NT D016Bosch")));
        assertTrue(!new File(OtaManager.OTA_ROOT_DIR + "NT D016Bosch").exists());
    }
}
