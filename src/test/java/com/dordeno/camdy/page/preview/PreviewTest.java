/*
 * Drives the preview screen's sticker panel under Robolectric against the test server. openPreview
 * records a clip on the camera screen and follows its finish button into PreviewActivity.
 * addFromPanel picks a scene and a template, downloading the template first when TemplateMgr has
 * no path for it, and dragOntoTheBin and play then remove the overlay or leave it on. The tests
 * read the outcome in two places: the children of the preview_layout_fake layer and the effect
 * counts on the current QStoryboard from ProjectMgr. The template and project state lives in
 * shared managers, so each test opens a fresh preview and reads the counts only after play.
 */
package com.dordeno.camdy.page.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.camera.CameraActivity;
import com.dordeno.camdy.page.camera.CameraTest;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.common.ui.widgets.scalewidget.ScaleRotateViewV4;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import jallarix.engine.storyboard.QStoryboard;

/**
 * The sticker panel of the preview, opened after a recording as the camera's finish button opens it. Its
 * templates (combined pasters: a sticker or a text bubble each) are listed by the server, downloaded and
 * installed on the first tap and laid on the video on the next.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Runs once before any test of the class, so every test here talks to the same server.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * The steps must run in this order: record, let 10000 ms of recording pass, finish, then take
     * the intent the finish click started.
     */
    static PreviewActivity openPreview() throws Exception {
        CameraActivity camera = CameraTest.openCamera();
        CameraTest.tap(camera.findViewById(R.id.img_record));
        CameraTest.recorded(camera, 10000);
        Host.advance(Duration.ofMillis(2000));
        camera.findViewById(R.id.img_finish).performClick();
        Host.advance(Duration.ofSeconds(1));
        // Robolectric only records a started activity; getNextStartedActivity pops that intent and
        // buildActivity(...).setup() creates and resumes the preview from it by hand.
        Intent intent = shadowOf(camera).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        CameraTest.surfacesReady(preview.getWindow().getDecorView());
        Host.advance(Duration.ofSeconds(4));
        return preview;
    }

    /**
     * Callers fetch the recycler again after every click instead of keeping a holder, because
     * findViewHolderForAdapterPosition returns null for a position that is not bound.
     */
    static RecyclerView laidOut(PreviewActivity preview, int id) {
        return Host.laidOut((RecyclerView) preview.findViewById(id));
    }

    /** Opens the panel at the scene and taps the template at the position twice: the download, then the choice. */
    static ScaleRotateViewV4 addFromPanel(PreviewActivity preview, int scene, int position, long ttid) throws Exception {
        // The sticker button opens the panel, and the panel must offer exactly two scenes; the
        // tests pass scene 0 or 1.
        preview.findViewById(R.id.img_sticker).performClick();
        Host.advance(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.stickerchooseview).getVisibility());
        assertEquals(2, laidOut(preview, R.id.recycler_view_scene).getAdapter().getItemCount());
        laidOut(preview, R.id.recycler_view_scene).findViewHolderForAdapterPosition(scene).itemView.performClick();
        Host.advance(Duration.ofSeconds(1));
        RecyclerView stickers = laidOut(preview, R.id.recycler_view_paster);
        assertEquals(2, stickers.getAdapter().getItemCount());
        // A null path means the template is not installed. This branch then taps once to download
        // it. When an earlier call has already installed it, the branch is skipped and only the
        // choosing tap below runs.
        if (TemplateMgr.getInstance().getTemplatePath(ttid) == null) {
            View item = stickers.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(View.VISIBLE, item.findViewById(R.id.img_download_flag).getVisibility());
            item.performClick();
            // the download runs on threads of its own; the panel lists the template as installed when done
            for (int i = 0; i < 500 && !installed("17", ttid); i++) {
                Thread.sleep(10);
                Host.settle();
            }
            Host.advance(Duration.ofSeconds(1));
            // The same row's download flag changing from VISIBLE to INVISIBLE is how the panel
            // shows the install.
            assertEquals(View.INVISIBLE, laidOut(preview, R.id.recycler_view_paster).findViewHolderForAdapterPosition(position)
                    .itemView.findViewById(R.id.img_download_flag).getVisibility());
        }
        // Second tap on the row: it chooses the installed template.
        laidOut(preview, R.id.recycler_view_paster).findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.advance(Duration.ofSeconds(1));
        RelativeLayout layer = (RelativeLayout) preview.findViewById(R.id.preview_layout_fake);
        // The layer keeps one child of its own, so a count of 2 means exactly one overlay was
        // added, at index 1.
        assertEquals(2, layer.getChildCount());
        return (ScaleRotateViewV4) layer.getChildAt(1);
    }

    /**
     * Returns true for an entry with a matching ttid whose nState is anything but 1. The scan runs
     * over a toArray copy, so the download threads changing the list meanwhile do not reach the
     * loop.
     */
    static boolean installed(String tcid, long ttid) {
        for (TemplateInfoMgr.TemplateInfo info : TemplateInfoMgr.getInstance().getList(tcid).toArray(new TemplateInfoMgr.TemplateInfo[0])) {
            // Long.decode reads a ttid string written in decimal or with a 0x prefix, so it
            // compares directly with the hex constants the tests pass.
            if (Long.decode(info.ttid) == ttid && info.nState != 1) {
                return true;
            }
        }
        return false;
    }

    /** A drag from the sticker's middle onto the sticker button, which turns into a bin meanwhile. */
    static void dragOntoTheBin(PreviewActivity preview, ScaleRotateViewV4 sticker) {
        // The drop point is 1 px inside the top left corner of the sticker button's on-screen
        // position.
        int[] bin = new int[2];
        preview.findViewById(R.id.img_sticker).getLocationOnScreen(bin);
        float x = sticker.getScaleViewState().mPosInfo.getmCenterPosX();
        float y = sticker.getScaleViewState().mPosInfo.getmCenterPosY();
        long now = SystemClock.uptimeMillis();
        // All three events carry the same down time, as the events of one gesture do; the move and
        // the up are stamped 50 and 100 ms after it.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, bin[0] + 1, bin[1] + 1, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bin[0] + 1, bin[1] + 1, 0));
        Host.idle();
    }

    /**
     * The tests read effect counts right after this call, so the clock is advanced both before and
     * after the play click.
     */
    static void play(PreviewActivity preview) {
        Host.advance(Duration.ofSeconds(1));
        preview.findViewById(R.id.img_play).performClick();
        Host.advance(Duration.ofSeconds(1));
    }

    @Test
    public void aStickerIsDownloadedLaidOnTheVideoDraggedOntoTheBinAndLaidOnAgainWhenPlaying() throws Exception {
        PreviewActivity preview = openPreview();
        // The board is taken once and read again after each play, so the counts are on this same
        // storyboard object.
        QStoryboard board = ProjectMgr.getInstance().getCurrentStoryBoard();

        // Scene 0, position 1 is the sticker; a non-null bitmap shows the template's image reached
        // the overlay.
        ScaleRotateViewV4 sticker = addFromPanel(preview, 0, 1, 0x1100000000000012L);
        assertNotNull(sticker.getScaleViewState().mBitmap);
        dragOntoTheBin(preview, sticker);
        // Back to the layer's own child only, and the play that follows adds no effect of type 8.
        assertEquals(1, ((RelativeLayout) preview.findViewById(R.id.preview_layout_fake)).getChildCount());
        play(preview);
        assertEquals(0, UtilFuncs.getStoryBoardVideoEffectCount(board, 8));

        // This add skips the download when the template path is set. Play then leaves one type 8
        // effect, and the overlay is gone from the layer.
        addFromPanel(preview, 0, 1, 0x1100000000000012L);
        play(preview);
        assertEquals(1, UtilFuncs.getStoryBoardVideoEffectCount(board, 8));
        assertEquals(1, ((RelativeLayout) preview.findViewById(R.id.preview_layout_fake)).getChildCount());
    }

    @Test
    public void aTextBubbleTakesTheTypedTextAndIsRemovedOnTheBinOrLaidOnWhenPlaying() throws Exception {
        PreviewActivity preview = openPreview();
        QStoryboard board = ProjectMgr.getInstance().getCurrentStoryBoard();

        // Scene 1, position 0 is the text bubble; dragging it onto the bin removes it just as it
        // removes a sticker.
        ScaleRotateViewV4 bubble = addFromPanel(preview, 1, 0, 0x1100000000000021L);
        dragOntoTheBin(preview, bubble);
        assertEquals(1, ((RelativeLayout) preview.findViewById(R.id.preview_layout_fake)).getChildCount());

        bubble = addFromPanel(preview, 1, 0, 0x1100000000000021L);
        // a tap on the bubble asks for its text
        float x = bubble.getScaleViewState().mPosInfo.getmCenterPosX();
        float y = bubble.getScaleViewState().mPosInfo.getmCenterPosY();
        long now = SystemClock.uptimeMillis();
        // Down and up at the bubble's centre with no move between them count as a tap, which opens
        // a text dialog.
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText text = ask.getInputEditText();
        text.setText("Hello there");
        // The positive button applies the typed text, and mText holds it after idle.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
        assertEquals("Hello there", bubble.getScaleViewState().mText);

        play(preview);
        // A bubble ends up as one type 3 effect and no type 8 effect, and its effect keeps the
        // typed text.
        assertEquals(1, UtilFuncs.getStoryBoardVideoEffectCount(board, 3));
        assertEquals(0, UtilFuncs.getStoryBoardVideoEffectCount(board, 8));
        assertEquals("Hello there", preview.bubbleEffects.get(0).getmTxtContent());
        assertEquals(1, ((RelativeLayout) preview.findViewById(R.id.preview_layout_fake)).getChildCount());
    }
}
