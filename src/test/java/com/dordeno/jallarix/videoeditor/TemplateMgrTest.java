/*
 * Robolectric checks of template handling: the music panel's list request fills the template list,
 * download starts a package download and waits for the listener's first answer, and the tests then
 * check TemplateMgr's paths, title and files, the template row in its provider, and EffectMgr's
 * per-type list. Template ids are hex strings parsed with Long.decode, and ids beginning 0x07 are
 * the ones listed under type 7 here, 0x06 under type 6. The last test skips the network and feeds
 * HttpDownloader's listener a connect event with a size above 2 GiB.
 */
package com.dordeno.jallarix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.dordeno.camdy.Host;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.downloader.AbsDownloader;
import com.dordeno.jallarix.downloader.DownloadThread;
import com.dordeno.jallarix.downloader.HttpDownloader;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.videoeditor.util.EffectMgr;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;
import com.dordeno.socialframework.productservice.template.TemplateDBDef;
import com.dordeno.socialframework.productservice.template.TemplateIntentMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Templates as the editor's panels fetch them: the listed template's package (served at /template/<ttid>) is
 * downloaded by TemplateDownloadUIMgr, TemplateMgr installs it into templates/<ttid>/ and records it with its listed
 * title, EffectMgr lists the installed templates of a type.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateMgrTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void listedTemplateIsDownloadedInstalledIntoItsFolderRecordedAndFoundById() {
        Context context = RuntimeEnvironment.getApplication();
        // the music panel's list request (its observer only refreshes the panel)
        TemplateIntentMgr.getTemplateList(context, "7", 200, 1, 0, "", null);
        Host.settle();
        // The list is loaded from the database for type "7" before the entry at position 1 is
        // read.
        TemplateInfoMgr.getInstance().dbTemplateInfoQuery(context, "7", null);
        TemplateInfoMgr.TemplateInfo info = TemplateInfoMgr.getInstance().getTemplateInfoByPosition(1, "7");
        String ttid = "0x0700000000000002";
        assertEquals(ttid, info.ttid);
        assertEquals("success " + ttid, download(info.strDownloadUrl, ttid));

        TemplateMgr mgr = TemplateMgr.getInstance();
        // Long.decode reads the 0x prefix as hex, so the id is 0x0700000000000002.
        long id = Long.decode(ttid);
        File dir = new File(CommonConfigure.APP_DATA_PATH, "templates/" + ttid);
        String path = new File(dir, ttid + ".xyt").getAbsolutePath();
        // The installed file is templates/<ttid>/<ttid>.xyt, and TemplateMgr maps id to path and
        // path back to id.
        assertEquals(path, mgr.getTemplatePath(id));
        assertEquals(id, mgr.getTemplateID(path));
        assertTrue(mgr.isVisibleTemplate(id));
        assertEquals("Night drive", mgr.getTemplateTitle(id, 0));
        assertTrue(new File(dir, ttid + ".png").isFile());
        // Files bundled with a template are named <first>_<second>.mp3 in its folder, here
        // 0_1000.mp3.
        assertEquals(new File(dir, "0_1000.mp3").getAbsolutePath(), mgr.getTemplateExternalFile(id, 0, 1000));
        try (Cursor row = query(ttid)) {
            assertTrue(row.moveToFirst());
            // The recorded row points at the installed file, not the downloaded package, and
            // stores from-type 1.
            assertEquals(path, row.getString(row.getColumnIndex(TemplateDBDef.TEMPLATE_URL)));
            assertEquals(1, row.getInt(row.getColumnIndex(TemplateDBDef.TEMPLATE_FROM_TYPE)));
        }
        // the downloaded package is gone once installed
        assertFalse(new File(CommonConfigure.APP_CACHE_PATH, "template_download/" + ttid + "/" + ttid).exists());

        // a template the server does not have fails and records nothing
        String unknown = "0x0700000000000099";
        // The server has no package for this id, so the listener reports failure and neither a
        // path nor a row exists afterwards.
        assertEquals("fail " + unknown, download(Host.server().getBaseUrl() + "/template/" + unknown, unknown));
        assertNull(mgr.getTemplatePath(Long.decode(unknown)));
        // TEMPLATE_ID is matched against the decimal form of the decoded id.
        try (Cursor row = query(unknown)) {
            assertFalse(row.moveToFirst());
        }
    }

    @Test
    public void effectMgrListsTheInstalledTemplatesOfItsTypeWithThumbnails() {
        // Two type-7 templates, 03 before 01, and one type-6 template.
        assertEquals("success 0x0700000000000003", download("0x0700000000000003"));
        assertEquals("success 0x0700000000000001", download("0x0700000000000001"));
        assertEquals("success 0x0600000000000001", download("0x0600000000000001"));

        EffectMgr music = new EffectMgr(7);
        music.init(RuntimeEnvironment.getApplication(), 0, true);
        assertEquals(2, music.getCount());
        // EffectMgr orders by id, not by download order: 01 comes before 03.
        assertEquals(0x0700000000000001L, music.getEffect(0).mTemplateId);
        assertEquals(0x0700000000000003L, music.getEffect(1).mTemplateId);
        assertEquals(TemplateMgr.getInstance().getTemplatePath(0x0700000000000003L), music.getEffectPath(1));
        assertNotNull(music.getEffectThumb(0));
        assertEquals(0x0700000000000001L, EffectMgr.getEffectID(music.getEffectPath(0)));
        // An index past the end gives null.
        assertNull(music.getEffect(2));
        // The type's default template is the first listed effect's path.
        assertEquals(music.getEffectPath(0), TemplateMgr.getInstance().getDefaultTemplate(7));

        EffectMgr fx = new EffectMgr(6);
        fx.init(RuntimeEnvironment.getApplication(), 0, true);
        assertEquals(1, fx.getCount());
    }

    @Test
    public void httpDownloaderAnnouncesTheFullSizeOfAFileOver2GiB() {
        // A one-element array lets the anonymous listener store the announced size.
        final long[] announced = {0};
        HttpDownloader downloader = new HttpDownloader(Host.server().getBaseUrl() + "/template/big",
                new File(CommonConfigure.APP_CACHE_PATH, "big").getAbsolutePath(), -1L);
        downloader.setDownloadListener(new DownloadThread.DownloadListener() {
            @Override
            public long onEvent(int nId, int nEventId, long lParam1, long lParam2, Object objParam) {
                if (nEventId == AbsDownloader.DOWNLOAD_STATUS_CONNECTED) {
                    announced[0] = lParam1;
                }
                return 0;
            }
        });
        // the size event its thread sends once the server has answered with a 3 GiB length
        downloader.onEvent(0, AbsDownloader.DOWNLOAD_STATUS_CONNECTED, 3L << 30, 0, null);
        // 3 GiB is 3221225472, above Integer.MAX_VALUE, and must come through the listener
        // unchanged.
        assertEquals(3L << 30, announced[0]);
    }

    /** Starts the download as the panels do and waits for the listener's answer. */
    private static String download(String ttid) {
        return download(Host.server().getBaseUrl() + "/template/" + ttid, ttid);
    }

    private static String download(String url, String ttid) {
        // Collects terminal answers from the listener; only the first one is returned.
        final List<String> answers = new ArrayList<String>();
        TemplateDownloadUIMgr.TemplateDownloadListener listener = new TemplateDownloadUIMgr.TemplateDownloadListener() {
            @Override
            public void onDownLoadSuccess(String id) {
                answers.add("success " + id);
            }

            @Override
            public void onDownLoadFail(String id) {
                answers.add("fail " + id);
            }

            // Progress is ignored, so only success, failure or cancel ends the wait.
            @Override
            public void onDownLoadProgressChanged(String id, int progress) {
            }

            @Override
            public void onCancelDownload(String id) {
                answers.add("cancel " + id);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        // The listener is added before the download starts so no answer is missed, and removed
        // afterwards so it receives no events from later downloads.
        TemplateDownloadUIMgr.getInstance(context).addDownloadListener(listener);
        TemplateDownloadUIMgr.getInstance(context).startDownloadTemplate(url, ttid, "1");
        // Up to 500 rounds of settling plus a 20 ms sleep; on timeout "no answer" is returned so
        // the assertion shows what happened.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Host.settle();
            sleep();
        }
        TemplateDownloadUIMgr.getInstance(context).removeDownloadListener(listener);
        return answers.isEmpty() ? "no answer" : answers.get(0);
    }

    private static Cursor query(String ttid) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(TemplateMgr.TEMPLATE_URI, null,
                TemplateDBDef.TEMPLATE_ID + " = ?", new String[]{String.valueOf(Long.decode(ttid))}, null);
    }

    /**
     * Turns an interrupt into IllegalStateException so the callers need not declare
     * InterruptedException.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
