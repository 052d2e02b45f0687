/*
 * Calls the app's upload classes, IotUploader, PyxisIotDataManager and the UploadReceiver to
 * UploadService path, against the local IoT platform server, and checks both the response codes
 * and what the server recorded. setUp gets the shared server from IotPlatform.start, which empties
 * it, so each test begins with no bound device and no records. A test binds a serial when it needs
 * uploads accepted. The tests read a result code of 0 as accepted and 1 as refused. Private
 * helpers build measure entities and signed list wrappers, and each request is made blocking with
 * blockingFirst.
 */
package net.quamedor.equipment.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.com.norvotro.utils.PreferencesUtils;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.entry.BaseUploadData;
import net.quamedor.equipment.entry.BindingResult;
import net.quamedor.equipment.entry.CancelQcData;
import net.quamedor.equipment.entry.UploadPF300Data;
import net.quamedor.equipment.entry.UploadPF300DataListWrapper;
import net.quamedor.equipment.entry.UploadPyxisData;
import net.quamedor.equipment.entry.UploadPyxisDataListWrapper;
import net.quamedor.equipment.network.IotUploader;
import net.quamedor.equipment.network.PyxisIotDataManager;
import net.quamedor.equipment.receiver.UploadReceiver;
import net.quamedor.equipment.service.UploadService;
import net.quamedor.equipment.utils.DesUtils;
import net.quamedor.equipment.utils.UploadUtils;
import net.quamedor.iotstub.IotPlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The uploads to the IoT platform (stand-in on loopback), signed and built by the app's classes. */
@RunWith(RobolectricTestRunner.class)
public class IotUploadTest {
    /**
     * The serial that record() stamps on every PF300 measure and that tests bind on the platform;
     * per setUp, UploadUtils also names the device this way.
     */
    private static final String DEVICE = "PF311";
    private Application app;
    private IotPlatformServer platform;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The server is emptied here, so checksTheDeviceBinding can rely on the device starting
        // unbound.
        platform = IotPlatform.start();
        // The debug build's test analyser: UploadUtils names the device PF311 without a Bluetooth link.
        PreferencesUtils.putBoolean(app, "ENABLE_TEST_QC_DEVICE_KEY", true);
    }

    @Test
    public void checksTheDeviceBinding() {
        // generateBaseUploadInfo builds the signed request; code 0 means the request was accepted,
        // and bindStatus 0 means the serial is not bound yet.
        BindingResult result = IotUploader.getInstance().checkDeviceStatus(UploadUtils.generateBaseUploadInfo(null)).blockingFirst();
        assertEquals(0, (int) result.getCode());
        assertEquals(0, (int) result.getBindStatus());

        platform.bind(DEVICE);
        // A fresh base request is built for the second query; after bind the same serial reports
        // bindStatus 1.
        result = IotUploader.getInstance().checkDeviceStatus(UploadUtils.generateBaseUploadInfo(null)).blockingFirst();
        assertEquals(1, (int) result.getBindStatus());
    }

    @Test
    public void refusesARequestWhoseSignatureDoesNotMatch() {
        platform.bind(DEVICE);
        BaseUploadData data = UploadUtils.generateBaseUploadInfo(null);
        // The order id is changed after generateBaseUploadInfo built the request, so the signature
        // no longer matches and the platform answers code 1.
        data.setOrderId(data.getOrderId() + "0");
        assertEquals(1, (int) IotUploader.getInstance().checkDeviceStatus(data).blockingFirst().getCode());
    }

    @Test
    public void uploadsAPf300RecordAndRetriesItAfterAFailure() {
        UploadPF300Data data = new UploadPF300Data();
        String serial = serial();
        // The signature is built the same way as in wrapper(): the channel, the fresh serial and a
        // suffix, encrypted with the sign key.
        data.fill(record(12.5f), serial, DesUtils.encrypt("YOUR_CHANNEL_ID" + serial + "hkmr", "YOUR_SIGN_KEY"),
                "3.5.7.2", "15", DEVICE, new Date());
        // Not bound yet: the platform refuses and the record waits for the retry.
        assertEquals(1, (int) IotUploader.getInstance().uploadData(data).blockingFirst().getCode());

        platform.bind(DEVICE);
        // The retry sends the refused record inside a signed wrapper; the platform then holds
        // exactly one record, so the refused attempt stored nothing.
        assertEquals(0, (int) IotUploader.getInstance().retryUpload(wrapper(Collections.singletonList(data))).blockingFirst().getCode());
        List<JsonObject> received = platform.getRecords();
        assertEquals(1, received.size());
        assertEquals(12.5f, received.get(0).get("totalHydrocarbon").getAsFloat(), 0f);
    }

    @Test
    public void uploadsPf300RecordsInABatch() {
        platform.bind(DEVICE);
        UploadPF300Data first = new UploadPF300Data();
        // The per-record serial, sign and device arguments are empty; the signing here comes from
        // the wrapper, and the assertion below still expects DEVICE as deviceNumber.
        first.populate(record(1f), "", "", "3.5.7.2", "15", "", new Date());
        UploadPF300Data second = new UploadPF300Data();
        second.populate(record(2f), "", "", "3.5.7.2", "15", "", new Date());

        // Both records go in one request, and the platform keeps them in order, so index 1 is the
        // second record.
        assertEquals(0, (int) IotUploader.getInstance().uploadBatch(wrapper(Arrays.asList(first, second))).blockingFirst().getCode());
        assertEquals(2, platform.getRecords().size());
        assertEquals(DEVICE, platform.getRecords().get(1).get("deviceNumber").getAsString());
    }

    @Test
    public void uploadsTheQcRunItsItemsAndCancelsARun() throws IOException {
        File startImg = image("start.jpg");
        File endImg = image("end.jpg");
        // For example "QC-PF311-20240102030405", when getPFDeviceName returns PF311 as set up in
        // setUp.
        String group = "QC-" + UploadUtils.getPFDeviceName() + "-20240102030405";
        IotUploader uploader = IotUploader.getInstance();
        // The first call carries the gas details and the start image; the second carries only the
        // end image with empty gas fields.
        assertEquals(0, (int) uploader.uploadQcBasic(UploadUtils.generateBaseUploadInfo(null), group, "1", "0",
                "GAS-7", "10.0", "ppm", "2030-01-01", startImg).blockingFirst().getCode());
        assertEquals(0, (int) uploader.uploadQcBasic(UploadUtils.generateBaseUploadInfo(null), group, "2", "0",
                "", "", "", "", endImg).blockingFirst().getCode());
        UploadPF300Data item = new UploadPF300Data();
        item.fill(record(10.2f), "", "", "3.5.7.2", "15", "", new Date());
        // split("-")[1] takes the middle part of the group, e.g. "QC-PF311-20240102030405" gives
        // "PF311"; it assumes the device name holds no dash.
        assertEquals(0, (int) uploader.uploadQcItems(UploadUtils.generateBaseUploadInfo(group.split("-")[1]), group, "0",
                "GAS-7", "10.0", "ppm", "2030-01-01", startImg, endImg, Collections.singletonList(item)).blockingFirst().getCode());
        JsonObject run = platform.getQcRun(group);
        // After the two basic calls and the items call, the run reads ended and keeps the
        // concentration sent by the first call.
        assertEquals("ended", run.get("status").getAsString());
        assertEquals("10.0", run.get("standardGasConcentration").getAsString());
        assertEquals(1, run.getAsJsonArray("items").size());

        // A second run with its own group is started, with its result left unchecked, only so that
        // there is something to cancel.
        String cancelled = group + "9";
        uploader.uploadQcBasic(UploadUtils.generateBaseUploadInfo(null), cancelled, "1", "0",
                "GAS-7", "10.0", "ppm", "2030-01-01", startImg).blockingFirst();
        assertEquals(0, (int) uploader.cancelQc(new CancelQcData(UploadUtils.generateBaseUploadInfo(null), cancelled, "2")).blockingFirst().getCode());
        assertEquals("cancelled", platform.getQcRun(cancelled).get("status").getAsString());
        // A run the platform never saw cannot be cancelled.
        assertEquals(1, (int) uploader.cancelQc(new CancelQcData(UploadUtils.generateBaseUploadInfo(null), "QC-none", "2")).blockingFirst().getCode());
    }

    @Test
    public void uploadsPyxisRecordsSingleBatchAndRetry() {
        // The serial that pyxis() stamps on every Pyxis measure.
        platform.bind("PYB010621");
        String orderId = serial();
        UploadPyxisData single = new UploadPyxisData();
        single.generateData(pyxis(), orderId, DesUtils.encrypt("YOUR_APP_ID" + orderId + "YOUR_APP_SALT", "YOUR_DES_KEY"),
                "3.5.7.2", "15", new Date());
        // Pyxis responses are checked through getStatus rather than getCode.
        assertEquals(0, (int) PyxisIotDataManager.getInstance().uploadData(single).blockingFirst().getStatus());

        assertEquals(0, (int) PyxisIotDataManager.getInstance().uploadBatchData(pyxisList()).blockingFirst().getStatus());
        assertEquals(0, (int) PyxisIotDataManager.getInstance().uploadSyncFailedData(pyxisList()).blockingFirst().getStatus());
        // One record each from the single upload, the batch and the failed-data resend makes
        // three; index 0 is the single upload, whose benzene value 1.5 comes from pyxis().
        assertEquals(3, platform.getPyxisRecords().size());
        assertEquals(1.5, platform.getPyxisRecords().get(0).get("benzeneConc").getAsDouble(), 1e-9);
    }

    @Test
    public void uploadReceiverStartsTheBackgroundUploadOfUnsyncedRecords() throws InterruptedException {
        platform.bind(DEVICE);
        // Background sync of PF300 records is switched on before the receiver runs.
        PreferencesUtils.putBoolean(app, "STATE_ENABLE_SYNC_KEY", true);
        PF300DataDao dao = ((HKApplication) app).getDaoSession().getPF300DataDao();
        dao.insert(record(3f));
        dao.insert(record(4f));

        // Robolectric only records the service start, so the test fetches the started intent and
        // runs UploadService itself with startCommand.
        new UploadReceiver().onReceive(app, new Intent("net.quamedor.equipment.UPLOAD"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);

        // Polls the main looper, up to 30 s, until no unsynced row is left; the platform must then
        // hold both inserted records.
        IotPlatform.await(() -> dao.queryBuilder().where(PF300DataDao.Properties.IsSynced.eq(false)).count() == 0);
        assertEquals(2, platform.getRecords().size());
    }

    /**
     * Only the serial, time and total hydrocarbon are set; the other fields keep their defaults.
     */
    private static MeasureRecord record(float totalHydrocarbon) {
        MeasureRecord record = new MeasureRecord();
        record.setEquipmentSerialNumber(DEVICE);
        record.setTime(new Date());
        record.setTotalHydrocarbon(totalHydrocarbon);
        return record;
    }

    private static PyxisData pyxis() {
        PyxisData data = new PyxisData();
        data.setEquipmentSerialNumber("PYB010621");
        data.setMeasureId("17");
        data.setTime(new Date());
        data.setBenzeneConcPpb(1.5);
        return data;
    }

    /**
     * The wrapper is signed over the app id, a fresh order id and the script value; the inner
     * record has empty order id and sign.
     */
    private static UploadPyxisDataListWrapper pyxisList() {
        String orderId = serial();
        UploadPyxisDataListWrapper wrapper = new UploadPyxisDataListWrapper();
        wrapper.setProtocolVersion("V1.0");
        wrapper.setAppId("YOUR_APP_ID");
        wrapper.setOrderId(orderId);
        wrapper.setAppScript(DesUtils.encrypt("YOUR_APP_ID" + orderId + "YOUR_APP_SCRIPT", "YOUR_DES_KEY"));
        UploadPyxisData data = new UploadPyxisData();
        data.generateData(pyxis(), "", "", "3.5.7.2", "15", new Date());
        wrapper.setList(Collections.singletonList(data));
        return wrapper;
    }

    /**
     * Each call takes a fresh serial and signs the channel, that serial and a suffix with the sign
     * key.
     */
    private static UploadPF300DataListWrapper wrapper(List<UploadPF300Data> list) {
        String serial = serial();
        UploadPF300DataListWrapper wrapper = new UploadPF300DataListWrapper();
        wrapper.setVersion("V1.0");
        wrapper.setChannel("YOUR_CHANNEL_ID");
        wrapper.setDataSerialNumber(serial);
        wrapper.setSign(DesUtils.encrypt("YOUR_CHANNEL_ID" + serial + "hkmr", "YOUR_SIGN_KEY"));
        wrapper.setDataList(list);
        return wrapper;
    }

    private static String serial() {
        // Appends nanoTime modulo 1000, e.g. a time ending in 123 gives the suffix "123", so
        // serials built in one run differ in most cases.
        return "202401020304050" + System.nanoTime() % 1000;
    }

    private File image(String name) throws IOException {
        // Written under the app's cache dir, overwriting any file of that name from an earlier
        // call.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }
}
