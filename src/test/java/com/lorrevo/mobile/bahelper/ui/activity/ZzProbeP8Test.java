package com.lorrevo.mobile.bahelper.ui.activity;

import android.net.Uri;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lorrevo.mobile.bahelper.BackendTestCase;
import org.junit.Test;

@org.robolectric.annotation.Config(instrumentedPackages = "com.facebook.imagepipeline.memory", shadows = com.lorrevo.mobile.bahelper.common.imageloader.ShadowNativeMemoryChunk.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ZzProbeP8Test extends BackendTestCase {
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String base = "http://127.0.0.1:" + System.getProperty("backend.port");
        com.facebook.datasource.DataSource<?> ds = null;
        try {
            ds = Fresco.getImagePipeline().fetchDecodedImage(
                com.facebook.imagepipeline.request.ImageRequest.fromUri(Uri.parse(base + "/img/item-P1.png")), null);
        } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("DS " + ds);
        try { Object f = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getPlatformDecoder(); System.out.println("DEC " + f);
          Object pf = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getPlatformBitmapFactory(); System.out.println("PBF " + pf);
          com.facebook.imagepipeline.memory.PoolFactory pool = new com.facebook.imagepipeline.memory.PoolFactory(com.facebook.imagepipeline.memory.PoolConfig.newBuilder().build());
          Object os = pool.getPooledByteBufferFactory().newOutputStream(); System.out.println("OS " + os);
        } catch (Throwable t) { t.printStackTrace(System.out); }
        for (int i = 0; i < 50 && ds != null && !ds.isFinished(); i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        if (ds != null) { System.out.println("FIN " + ds.isFinished() + " fail=" + ds.getFailureCause() + " res=" + ds.getResult());
          if (ds.getFailureCause() != null) ds.getFailureCause().printStackTrace(System.out); }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> en : Thread.getAllStackTraces().entrySet()) {
            if (java.util.Arrays.toString(en.getValue()).contains("facebook") || en.getKey().getName().startsWith("pool")) {
            System.out.println("THREAD " + en.getKey().getName() + " " + en.getKey().getState());
            for (StackTraceElement el : en.getValue()) System.out.println("    " + el);}
        }
    }
}
