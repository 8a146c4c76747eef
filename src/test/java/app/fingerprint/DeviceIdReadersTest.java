package app.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;

import com.example.oaid.aidl.OaidSupplier;
import com.velbeno.kuaishou.addfp.a.b.fingerprint.FingerprintClient;
import com.velbeno.kuaishou.addfp.device.id.IdCallback;
import com.velbeno.kuaishou.addfp.device.id.IdentifierSource;
import com.velbeno.kuaishou.addfp.device.id.brand.BrandIdSource;
import com.velbeno.kuaishou.addfp.device.id.ipc.IpcIdSource;
import com.velbeno.kuaishou.addfp.device.id.token.TokenIdSource;
import com.velbeno.kuaishou.addfp.service.client.SettingsIdProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import identifier.client.IdentifierClient;
import org.repackage.com.vivo.identifier.DataBaseOperation;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import yx.ssp.cache.PrefsStore;
import yx.ssp.stamp.ApkStamp;
import yx.ssp.system.SystemInfoProvider;

/**
 * The device-identifier readers, each against a vendor service or provider the test stands up.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdReadersTest {
    private Application app;
    private ExecutorService worker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        worker = Executors.newSingleThreadExecutor();
    }

    @After
    public void tearDown() {
        worker.shutdownNow();
    }

    /** A vendor id service: answers each call code from the arguments the caller sent. */
    static final class VendorService extends Binder {
        final List<Integer> codes = new ArrayList<>();
        private final Function<Call, Object> answer;

        VendorService(Function<Call, Object> answer) {
            this.answer = answer;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            codes.add(code);
            // Robolectric lays an interface token out as an int and the descriptor.
            data.readInt();
            data.readString();
            Object value = answer.apply(new Call(code, data));
            reply.writeNoException();
            if (value instanceof Boolean) {
                reply.writeInt((Boolean) value ? 1 : 0);
            } else {
                reply.writeString((String) value);
            }
            return true;
        }
    }

    static final class Call {
        final int code;
        final Parcel data;

        Call(int code, Parcel data) {
            this.code = code;
            this.data = data;
        }
    }

    static final class Result implements ResultCallback {
        Boolean ok;
        String id;

        @Override
        public void onResult(boolean ok, IdentifierSource source) {
            this.ok = ok;
            this.id = source == null ? null : source.getId();
        }
    }

    private void offerService(Binder binder) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("vendor.device", "vendor.device.IdService"), binder);
    }

    /** Runs a blocking read on a worker thread while the main looper delivers the connection. */
    private <T> T offMain(Callable<T> read) throws Exception {
        java.util.concurrent.Future<T> done = worker.submit(read);
        long end = System.currentTimeMillis() + 8000;
        while (!done.isDone() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return done.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void openIdClientFailsWhenTheVendorAppIsMissing() throws Exception {
        offerService(new VendorService(call -> "never"));
        final String[] got = new String[1];
        offMain(() -> {
            new FingerprintClient().connect(app, into(got));
            return null;
        });
        assertEquals("failed", got[0]);
    }

    @Test
    public void samsungTokenSourceReportsTheServiceToken() throws Exception {
        VendorService service = new VendorService(call -> "token-" + call.code);
        offerService(service);
        Result result = new Result();
        TokenIdSource source = new TokenIdSource(app, FingerprintManager.getInstance());
        offMain(() -> {
            source.connect(result);
            return null;
        });
        assertTrue(result.ok);
        assertEquals("token-1", source.getId());
        assertTrue(source.isReady());
    }

    @Test
    public void msaSourceReportsTheServiceIdAndFailsOnAnEmptyOne() throws Exception {
        offerService(new VendorService(call -> "msa-oaid-" + call.code));
        Result result = new Result();
        offMain(() -> {
            new IpcIdSource(app, FingerprintManager.getInstance()).connect(result);
            return null;
        });
        assertTrue(result.ok);
        assertEquals("msa-oaid-3", result.id);

        offerService(new VendorService(call -> ""));
        Result empty = new Result();
        offMain(() -> {
            new IpcIdSource(app, FingerprintManager.getInstance()).connect(empty);
            return null;
        });
        assertFalse(empty.ok);
    }

    @Test
    public void zuiSourceReportsTheServiceId() throws Exception {
        offerService(new VendorService(call -> "zui-" + call.code));
        Result result = new Result();
        offMain(() -> {
            new BrandIdSource(app, FingerprintManager.getInstance()).connect(result);
            return null;
        });
        assertTrue(result.ok);
        assertEquals("zui-1", result.id);
    }

    @Test
    public void huaweiSettingsProviderReportsTheBoundServiceId() throws Exception {
        offerService(new VendorService(call -> "hms-" + call.code));
        Result result = new Result();
        SettingsIdProvider provider = new SettingsIdProvider(app, result);
        offMain(() -> {
            provider.connect(result);
            return null;
        });
        assertTrue(result.ok);
        assertEquals("hms-1", provider.getId());
        assertTrue(provider.isReady());
    }

    /** vivo's identifier provider: one row with the "value" of the id the path names. */
    public static class VivoIdProvider extends ContentProvider {
        static final List<String> asked = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            asked.add(uri.getLastPathSegment());
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"vivo-" + uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void vivoClientQueriesTheProviderOnItsThreadAndCachesTheAnswer() throws Exception {
        Robolectric.buildContentProvider(VivoIdProvider.class).create(DataBaseOperation.AUTHORITY);
        VivoIdProvider.asked.clear();
        IdentifierClient client = IdentifierClient.getInstance(app);
        IdentifierClient.supported = true;
        IdentifierClient.oaidResult = null;
        IdentifierClient.vaidResult = null;

        String oaid = offMain(client::getOaid);
        String vaid = offMain(() -> client.getVaid("4711"));

        assertEquals("vivo-oaid", oaid);
        assertEquals("vivo-vaid-4711", vaid);
        assertEquals(2, VivoIdProvider.asked.size());
        assertEquals("vivo-oaid", offMain(client::getOaid));
        assertEquals(2, VivoIdProvider.asked.size());
    }

    /** Meizu's open-id provider: answers the key asked for in the "value" column. */
    public static class MeizuOpenIdProvider extends VivoIdProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"meizu-" + args[0]});
            return cursor;
        }
    }

    @Test
    public void meizuSourceReportsWhetherTheOpenIdProviderIsThere() {
        Result absent = new Result();
        SystemInfoProvider source = new SystemInfoProvider(app);
        source.connect(absent);
        assertFalse(absent.ok);

        Robolectric.buildContentProvider(MeizuOpenIdProvider.class).create(ApkStamp.AUTHORITY);
        Result present = new Result();
        source.connect(present);
        assertTrue(present.ok);
        assertTrue(source.isSupported());
    }

    @Test
    public void idSupplierProxyAsksTheServiceForEachId() throws Exception {
        VendorService service = new VendorService(call -> {
            switch (call.code) {
                case 1:
                    return Boolean.TRUE;
                case 5:
                    return "aaid-for-" + call.data.readString();
                default:
                    return "id-" + call.code;
            }
        });
        OaidSupplier supplier = new OaidSupplier.IdSupplierStub.IdSupplierProxy(service);
        assertTrue(supplier.isSupported());
        assertEquals("id-3", supplier.getOAID());
        assertEquals("id-4", supplier.getVAID());
        assertEquals("aaid-for-cn.app", supplier.getAAID("cn.app"));
        assertSame(service, supplier.asBinder());
    }

    @Test
    public void resultHandlerKeepsTheIdAsNamespaceAndStoresIt() {
        FingerprintManager manager = FingerprintManager.getInstance();
        manager.init(app);
        TokenIdSource source = new TokenIdSource(app, manager);
        source.onSuccess("OAID-5f2c");
        new ResultHandler(manager).onResult(true, source);
        assertEquals("OAID-5f2c", FingerprintManager.namespace);
        assertEquals("OAID-5f2c", new PrefsStore(app).getStoredValue());
    }

    /** Keeps the id an OpenID read reports, or "failed". */
    private static IdCallback into(String[] got) {
        return new IdCallback() {
            @Override
            public void onSuccess(String id) {
                got[0] = id;
            }

            @Override
            public void onFailure() {
                got[0] = "failed";
            }
        };
    }
}
