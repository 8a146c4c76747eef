package com.ss.android.socialbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.android.socialbase.downloader.depend.IFinishCallback;
import com.ss.android.socialbase.downloader.depend.IListenerRegistrar;
import com.ss.android.socialbase.downloader.depend.IPathListCallback;
import com.ss.android.socialbase.downloader.depend.ISegmentChecker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's cross-process callbacks: each call made on a proxy arrives at the binder's own stub. */
@RunWith(RobolectricTestRunner.class)
public class CallbackContractsTest {

    @Test
    public void segmentCheckCarriesOffsetsAndTheFinishCallbackAcross() throws Exception {
        List<String> heard = new ArrayList<>();
        IFinishCallback.Stub finish = new IFinishCallback.Stub() {
            @Override
            public void onFinish() {
                heard.add("finished");
            }
        };
        ISegmentChecker.Stub checker = new ISegmentChecker.Stub() {
            @Override
            public boolean checkSegment(long start, long end, IFinishCallback callback) throws android.os.RemoteException {
                heard.add(start + "-" + end);
                callback.onFinish();
                return end > start;
            }
        };
        ISegmentChecker remote = new ISegmentChecker.Stub.Proxy2(checker);
        assertTrue(remote.checkSegment(100L, 4_000_000_000L, finish));
        assertFalse(remote.checkSegment(5L, 5L, finish));
        assertEquals(List.of("100-4000000000", "finished", "5-5", "finished"), heard);

        new IFinishCallback.Stub.Proxy2(finish).onFinish();
        assertEquals("finished", heard.get(heard.size() - 1));
        assertSame(checker, ISegmentChecker.Stub.asInterface(checker));
    }

    @Test
    public void pathListenerIsRegisteredAndFedAcross() throws Exception {
        List<String> names = new ArrayList<>();
        IPathListCallback.ListenerStub listener = new IPathListCallback.ListenerStub() {
            @Override
            public void setFileNames(List<String> fileNames) {
                names.addAll(fileNames);
            }

            @Override
            public boolean isActive() {
                return names.isEmpty();
            }
        };
        List<IPathListCallback> registered = new ArrayList<>();
        IListenerRegistrar.ListenerStub registrar = new IListenerRegistrar.ListenerStub() {
            @Override
            public boolean registerListener(IPathListCallback callback) throws android.os.RemoteException {
                registered.add(callback);
                return callback.isActive();
            }
        };

        IListenerRegistrar remote = new IListenerRegistrar.ListenerStub.ListenerProxy(registrar);
        assertTrue(remote.registerListener(listener));
        assertEquals(1, registered.size());

        IPathListCallback remoteListener = new IPathListCallback.ListenerStub.ListenerProxy(listener);
        remoteListener.setFileNames(List.of("a.apk", "b.apk"));
        assertEquals(List.of("a.apk", "b.apk"), names);
        assertFalse(remoteListener.isActive());
    }
}
