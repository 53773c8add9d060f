/*
 * Tests the start-up stage that obtains the game's expansion (OBB) file and unpacks resources
 * before the game view appears, driven through MainActivity and its GooglePlayResourceWizard
 * fragment. Without an OBB of OBB_SIZE, the download service runs and the licence refusal is shown
 * with a Try again button. With a correct OBB, archives are unpacked under the app's data folder,
 * and a signature file decides whether a later start unpacks again. Creating the render surface
 * hands the OBB to the engine as a resource container.
 */
package com.lanmenix.nt2;

import static com.lanmenix.nt2.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanmenix.RSEngine.GooglePlay.GooglePlayResourceWizard;
import com.lanmenix.RSEngine.RSEngineMainActivityHelper;
import com.lanmenix.RSEngine.RSEngineRenderer;
import com.lanmenix.RSEngine.ResourceWizardBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResourcePreparationTest {

    /**
     * The status text has two lines separated by CRLF; the second gives the cause.
     */
    private static final String FAILED_UNLICENSED = "Failed to load all resources\r\n(Download failed because you may not have purchased this app)";

    private static GooglePlayResourceWizard wizard(MainActivity activity) {
        // The wizard fragment may still be pending right after launch; running pending
        // transactions lets findFragmentByTag see it.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (GooglePlayResourceWizard) activity.getSupportFragmentManager().findFragmentByTag(ResourceWizardBase.FRAGMENT_TAG);
    }

    @Test
    public void withoutExpansionFileTheDownloadIsRefusedByTheLicenceCheck() {
        MainActivity activity = launch().get();
        assertEquals("Starting download", status(activity));
        // Try again stays hidden while the download runs.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btTryAgain).getVisibility());

        // Runs the download service the activity started; its licence check refuses the download.
        runStartedServices();
        assertEquals(FAILED_UNLICENSED, status(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btTryAgain).getVisibility());
    }

    @Test
    public void withExpansionFileTheArchiveIsUnpackedAndTheObbHandedToTheEngine() throws Exception {
        MainActivity activity = startGame().get();
        File obb = storage("Android/obb/com.lanmenix.nt2/main.6.com.lanmenix.nt2.obb");
        assertTrue(storage("Android/data/com.lanmenix.nt2/data/readme.txt").isFile());
        // Once the game has started, the progress view no longer exists.
        assertNull(activity.findViewById(R.id.tvProgress));

        // Surface creation registers the OBB as a resource container, which the engine call shows
        // with its path.
        RSEngineRenderer.shareRenderer.onSurfaceCreated(null, null);
        assertEquals("nativeAddResourceContainer(\"" + obb.getPath() + "\", 0, 494337269)", engine("nativeAddResourceContainer"));

        // A second start finds the signature matching: nothing is unpacked again.
        File unpacked = storage("Android/data/com.lanmenix.nt2/data/readme.txt");
        // The deleted file shows whether a later start unpacked again.
        unpacked.delete();
        startGame();
        assertFalse(unpacked.exists());
    }

    @Test
    public void anArchiveWhoseSizeNoLongerMatchesItsSignatureIsUnpackedAgain() throws Exception {
        startGame();
        File unpacked = storage("Android/data/com.lanmenix.nt2/data/readme.txt");
        unpacked.delete();
        try (DataOutputStream sig = new DataOutputStream(new FileOutputStream(storage("Android/data/com.lanmenix.nt2/unpacked-apk-init.jet")))) {
            // Overwrites the signature with a value that does not match the archive, so the next
            // start unpacks again.
            sig.writeLong(1);
        }
        startGame();
        assertTrue(unpacked.exists());
    }

    @Test
    public void tryAgainAfterAFailureGoesOnToTheGameViewAndIsRefusedWhileAStageRuns() throws Exception {
        MainActivity activity = launch().get();
        View tryAgain = activity.findViewById(R.id.btTryAgain);
        // Clearing lets the assertion below see only services started by the click.
        shadowOf(app()).clearStartedServices();
        tryAgain.performClick();
        // A click while the download stage runs starts nothing.
        assertNull("the download stage still runs", shadowOf(app()).getNextStartedService());

        // Drives the downloader by hand so the stage ends in the licence failure.
        downloader.onStartCommand(new Intent(), 0, 1);
        idle();
        assertEquals(FAILED_UNLICENSED, status(activity));

        // With a correctly sized OBB in place, Try again goes on to the game view.
        placeObb(OBB_SIZE);
        tryAgain.performClick();
        until(() -> RSEngineMainActivityHelper.findGameViewLayout(activity) != null);
    }

    @Test
    public void anExpansionFileOfAnotherSizeIsNotDelivered() throws Exception {
        // One byte short of OBB_SIZE is not taken as delivered, so the download starts instead.
        placeObb(OBB_SIZE - 1);
        MainActivity activity = launch().get();
        assertEquals("Starting download", status(activity));
    }

    @Test
    public void listedFoldersAreErasedBeforeUnpacking() throws Exception {
        placeObb(OBB_SIZE);
        File old = storage("Android/data/com.lanmenix.nt2/old/level1/a.txt");
        old.getParentFile().mkdirs();
        old.createNewFile();
        // The callback registers "old" for erasing before the wizard runs; the whole folder is
        // gone while the data is still unpacked.
        MainActivity activity = launch(a -> wizard(a).AddDirectoryToErase("old")).get();
        until(() -> RSEngineMainActivityHelper.findGameViewLayout(activity) != null);
        assertFalse(storage("Android/data/com.lanmenix.nt2/old").exists());
        assertTrue(storage("Android/data/com.lanmenix.nt2/data/readme.txt").exists());
    }

    @Test
    public void anEntryThatWouldLeaveTheDataFolderEndsInTheFailureScreen() throws Exception {
        placeObb(OBB_SIZE);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(storage("Android/obb/com.lanmenix.nt2/evil.zip")))) {
            // An entry name that climbs out of the data folder.
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write(1);
        }
        MainActivity activity = launch(a -> wizard(a).AddExtensionResourceArchive("evil.zip", false)).get();
        until(() -> status(activity).startsWith("Failed to load all resources"));
        // The failure text names the archive and the entry, and nothing is written outside the
        // folder.
        assertEquals("Failed to load all resources\r\n(Failed to unpack: evil.zip (Invalid archive entry: ../escaped.txt))", status(activity));
        assertFalse(storage("Android/data/escaped.txt").exists());
    }

    @Test
    public void theAlarmReceiverRestartsTheDownloadService() {
        // The alarm receiver starts the downloader service again.
        new GameDownloaderAlarmReceiver().onReceive(app(), new Intent());
        assertEquals(GameDownloaderServiceImpl.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
