package com.lanmenix.RSEngine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

/**
 * This helper class is to implement prepareResources method.
 * So, it unpacks resources and does all related stuff you may require.
 *
 * In this implementation, the following resource pools are supported:
 * 1) APK File ... archive stored in the application assets
 * 2) OBB File ... archive stored in (SD Card)/Android/obb/<package_name>
 * 3) Resource Pack ... no preparation is required
 *
 * Archives that need unpacking are unpacked into:
 * (SD Card)/Android/data/<package_name>
 */
public class DefaultResourceWizard extends ResourceWizardBase {
    private String TAG = DefaultResourceWizard.class.getSimpleName();

    // Path inside (SD Card) the archives are unpacked into.
    public static final String UNPACKED_EXP_PATH = File.separator + "Android" + File.separator + "data" + File.separator;

    // Path inside (SD Card) the OBB archives are located in.
    public static final String EXTENSION_EXP_PATH = File.separator + "Android" + File.separator + "obb" + File.separator;
    // Signature prefix for the application data (zip archives only)
    public static final String ARCHIVE_SIGNATURE_PREFIX_APK = "unpacked-apk-";
    public static final String ARCHIVE_SIGNATURE_PREFIX_OBB = "unpacked-obb-";
    /**
     * public:
     * Method that adds resource archive into the list of deployable BIRs of the project.
     */
    public void AddBuiltInResourceArchive(String fileName, boolean bResourcePack) {
        // Archives are checked and unpacked in the order they are added, one per PrepareResources
        // call.
        BIRs.add(new BIRFile(fileName, bResourcePack, false));
    }
    public void AddExtensionResourceArchive(String fileName, boolean bResourcePack) {
        // The file name is taken relative to the OBB folder, as built by generateSaveFileName.
        BIRs.add(new BIRFile(fileName, bResourcePack, true));
    }
    /**
     * A folder (relative to the unpacked data path) to be recursively erased.
     */
    public void AddDirectoryToErase(String dirName) {
        // Only the first existing listed folder is erased per PrepareResources call, so listed
        // folders that still exist always run before any unpacking.
        mDirectoriesToErase.add(dirName);
    }

    /**
     * private:
     * Element in the list of deployable resource archives.
     */
    class BIRFile
    {
        private String mFileName; // asset name for APK archives, file name inside the OBB folder for APK extensions
        private boolean mResourcePack; // true for resource packs, which need no unpacking
        private boolean mAPKExtension; // true for APK extension, false for APKBIR file
        public BIRFile(String fileName, boolean bResourcePack, boolean bAPKExtension)
        {
            mFileName = fileName;
            mResourcePack = bResourcePack;
            mAPKExtension = bAPKExtension;
        }

        /**
         * The signature file holds the archive size recorded after the last successful unpack, so
         * an archive whose size changes is unpacked again.
         */
        public boolean Unpacked(Context context)
        {
            if (mResourcePack)
                return true; // We assume unpacking is not required for the resource pack 
            
            long archSize = getArchiveSize(context, mFileName, mAPKExtension);
            long signatureSize = getSignatureSize(context, mFileName, mAPKExtension);
            // A missing archive or signature gives 0, so both must be positive; an absent archive
            // never counts as unpacked.
            if (archSize > 0 && signatureSize > 0 && archSize == signatureSize)
                return true; //Unpacked already
            
            return false;
        }

        public String getBIRFileName(Context context)
        {
            return mFileName;
        }

        /**
         * Returns null for archives that need unpacking and for any failure; callers skip nulls.
         */
        public ResourceContainerInfo getResourceContainer(Context context)
        {
            // Only resource packs are returned as containers.
            try
            {
                if (mResourcePack)
                {
                    if (!mAPKExtension)
                    {
                        AssetManager am = context.getAssets();
                        AssetFileDescriptor afd = am.openFd(mFileName);
                        // The container is the APK file itself, reached by the asset's byte offset
                        // and length. openFd only works for assets stored uncompressed. The int
                        // casts limit offset and length to 2 GB.
                        ResourceContainerInfo rc = new ResourceContainerInfo(context.getPackageResourcePath(), (int)afd.getStartOffset(), (int)afd.getLength());
                        afd.close();
                        return rc;
                    }
                    else
                    { //APK Extension
                        // For an OBB resource pack the whole file is the container, starting at
                        // offset 0.
                        String fullPathString = DefaultResourceWizard.generateSaveFileName(context, mFileName);

                        long archSize = getArchiveSize(context, mFileName, mAPKExtension);
                        if (archSize > 0)
                        {
                            return new ResourceContainerInfo(fullPathString, 0, (int)archSize);
                        }
                        else
                            Log.e(TAG, "APK extension "+mFileName+" not found!");
                    }
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

    };

    private List<BIRFile> BIRs = new ArrayList<BIRFile>();
    private List<String> mDirectoriesToErase = new ArrayList<String>();

    /**
     * Deletes the signature file of the given archive.
     */
    protected static void deleteSignature(Context c, String fileName, boolean bAPKExtension)
    {
        // Step 1. Create a specific archive signature file name
        String sigFileName = getArchiveSignature(fileName, bAPKExtension);

        // Step 2. Create a full signature folder path.
        String sigFilePath = getUnpackedDataPath(c);

        // Step 3. Create a file pointer
        File file = new File(sigFilePath, sigFileName);

        // Step 4. Delete the unnecessary file
        file.delete();
    }

    /**
     * Returns a specific Archive signature file name based on file name.
     * Helper function
     */
    protected static String getArchiveSignature(String fileName, boolean bAPKExtension)
    {
        // Only the last path component is used, so archives with the same file name in different
        // folders share one signature file.
        File f = new File(fileName);
        String justName = f.getName();

        if (bAPKExtension)
            return ARCHIVE_SIGNATURE_PREFIX_OBB + justName;
        else
            return ARCHIVE_SIGNATURE_PREFIX_APK + justName;
    }

    /**
     * Returns the size of BIR archive
     * May return "0" if bAPKExtension == true, indicating that APK Extension was not found.
     */
    protected static long getArchiveSize(Context context, String fileName, boolean bAPKExtension)
    {
        // File.length() gives 0 for a file that does not exist, which callers treat as not found.
        if (bAPKExtension)
        { //APK Extension

            try
            {
                String fullPathString = generateSaveFileName(context, fileName);

                File f = new File(fullPathString);
                if (f!= null)
                {
                    return f.length();
                }
            } catch (Exception e)
            {
            }

            return 0;
        }
        else
        {
            // Archive stored in the application assets
            try
            {
                AssetManager am = context.getAssets();
                AssetFileDescriptor afd = am.openFd(fileName);
                long length = afd.getLength();
                afd.close();
                return length;

            }
            catch(Exception e)
            {
                // A missing or unreadable asset also gives 0, so it never counts as unpacked.
                return 0;
            }            

        }
    }

    /**
     * Returns the archive size stored in the signature of an already unpacked archive.
     * Returns "0" if no signature was found.
     */
    protected static long getSignatureSize(Context context, String fileName, boolean bAPKExtension)
    {
        // Step 1. Create a specific archive signature file name
        String sigFileName = getArchiveSignature(fileName, bAPKExtension);

        // Step 2. Create a full signature folder path.
        String sigFilePath = getUnpackedDataPath(context);

        // Step 3. Create a file pointer
        File file = new File(sigFilePath, sigFileName);

        // Step 4. Open a file pointer
        FileInputStream fis = null;
        // The signature file is a single big-endian long written by storeSignature with
        // DataOutputStream.
        DataInputStream dis = null;
        try
        {
            fis = new FileInputStream(file);
            dis = new DataInputStream(fis);

            // Step 5. Read the signature
            return dis.readLong();
        } catch (Exception e)
        {
        } finally
        {
            try
            {
                if (fis != null)
                    fis.close();
                if (dis != null)
                    dis.close();
            } catch (Exception e2)
            {
            }
        }
        // A missing, short or unreadable signature file gives 0, which never matches a real
        // archive size.
        return 0;
    }

    /**
     * Returns the path the archives are unpacked into and the signature files are stored in:
     * /SDCard/Android/data/<package_name>
     */
    public static String getUnpackedDataPath(Context context)
    {
        // For example, with storage root /sdcard and package com.example.game this is
        // /sdcard/Android/data/com.example.game, with no trailing separator.
        return Environment.getExternalStorageDirectory().toString() + UNPACKED_EXP_PATH + context.getPackageName();

    }
    protected static String getOBBDataPath(Context context)
    {
        return Environment.getExternalStorageDirectory().toString() + EXTENSION_EXP_PATH + context.getPackageName();

    }

    protected static String generateSaveFileName(Context c, String filename)
    {
        // For example, "main.obb" becomes (storage root)/Android/obb/(package)/main.obb.
        return getOBBDataPath(c) + File.separator + filename;
    }

    /**
     * Stores a specific Archive signature file name based on size.
     */
    protected static void storeSignature(Context context, String fileName, boolean bAPKExtension)
    {
        // Step 1. Size of ZIP archive
        long fileSize = getArchiveSize(context, fileName, bAPKExtension);

        // Step 2. Create a specific archive signature file name
        String sigFileName = getArchiveSignature(fileName, bAPKExtension);

        // Step 3. Create a full signature folder path.
        String sigFilePath = getUnpackedDataPath(context);

        // Step 4. Create a file pointer
        File file = new File(sigFilePath, sigFileName);

        // Step 5. Open a file pointer
        FileOutputStream fos = null;
        // Write errors are swallowed; the archive then reads as not unpacked and is unpacked again
        // on a later call.
        BufferedOutputStream bos = null;
        DataOutputStream dos = null;
        try
        {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            dos = new DataOutputStream(bos);

            // Step 6. Write the signature
            dos.writeLong(fileSize);
        } catch (Exception e)
        {
        } finally
        {
            try
            {
                if (dos != null)
                    dos.close();
                if (bos != null)
                    bos.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e2)
            {
            }
        }
    }

	/* Mandatory methods to implement */
    @Override
    public void PrepareResources()
    {
        // Each call moves at most one stage forward. The stage ends later on a background thread
        // with finishStage or finishWithError, so a second start is refused while one is running.
        if (isWorking())
        {
            //Cannot start stage - we are working
        } else
        { //Resources unpacking
            //Step 1. Deleting recursive folders
            if (!DirectoriesErased(mApplicationContext))
            {
                startWorking();
                EraseDirectories(mApplicationContext);
            } else
            {
                if (!ResourcesUnpacked(mApplicationContext))
                {
                    startWorking();

                    // Start Unpacking Resources

                    // Step 1. Create directory for unpacked data if it doesn't exist.
                    String directory = DefaultResourceWizard.getUnpackedDataPath(mApplicationContext);
                    File d = new File(directory);
                    d.getParentFile().mkdir();
                    d.mkdir();
                    // mkdirs creates every missing parent folder.
                    d.mkdirs();

                    // Step 2. Check that it really exists.
                    if (!d.exists())
                    {
                        // Failure is only logged; unpacking still starts and fails when it writes
                        // the first entry.
                        Log.e(TAG, "PrepareResources: Failed to create target directory: " + directory);
                        Log.e(TAG, "Had not you forgot to add WRITE_EXTERNAL_STORAGE?");
                    }

                    // Step 3. Process only one archive file.
                    UnpackResources(mApplicationContext);

                } else
                { //Resources unpacked, all BIRs available
                    // Reached only when every listed folder is gone and every archive's signature
                    // matches its size.
                    new ResourceWizardHelper(mApplicationContext).setupResourceContainers(
                            getResourceContainers(mApplicationContext)).send();
                    super.PrepareResources();
                }
            }
        }
    }

    protected boolean ResourcesUnpacked(Context context)
    {
        //1) Are all resources unpacked?
        for (BIRFile file : BIRs)
        {
            if (!file.Unpacked(context))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Only the first archive not yet unpacked is started. Later archives wait for later
     * PrepareResources calls.
     */
    protected void UnpackResources(Context context)
    {
        //1) Does it all exist - only one from process required
        String savePath = getUnpackedDataPath(context);

        for (BIRFile file : BIRs)
        {
            if (!file.Unpacked(context))
            {
                UnzipFile(context, file.getBIRFileName(context), savePath, file.mAPKExtension);
                break; // only one thread here
            }
        }
    }



    /**
     * Canonical paths resolve ".." and links before the check. With base /x/data, entry "../y"
     * becomes /x/y and is rejected. Comparing against base plus a separator stops /x/database from
     * passing as inside /x/data.
     */
    private static File resolveEntryTarget(String basePath, String entryName) throws IOException
    {
        File base = new File(basePath).getCanonicalFile();
        File target = new File(base, entryName).getCanonicalFile();
        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator))
            throw new IOException("Invalid archive entry: " + entryName);
        return target;
    }

    /**
     * The input stream is not closed here. For ZipInputStream, closing it would end the whole
     * archive, so the caller owns it.
     */
    protected void UnpackSingleEntry(InputStream zip, File target) throws IOException
    {
        BufferedOutputStream dest = null;
        FileOutputStream fos = null;
        try
        {
            // May dispose the file
            target.delete();
            // Archives may list files before their folder entries, or leave folder entries out, so
            // parents are created for each file.
            target.getParentFile().mkdirs();

            fos = new FileOutputStream(target);
            dest = new BufferedOutputStream(fos);
            IOUtils.copy(zip, dest);

        } finally
        {
            // Either is null when the target could not be opened; the open error then goes on.
            if (dest != null)
                dest.close();
            if (fos != null)
                fos.close();
        }
    }

    // Unzip files in a separate thread so that not to slow down the main thread.
    protected void UnzipFile(final Context context, final String fileName, final String targetPath, final boolean bAPKExtension)
    {
        Log.i(TAG, "ResourceWizard.UnzipFile: " + fileName + " into: " + targetPath + " APKExtension: " + bAPKExtension);

        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                Log.i(TAG, "ResourceWizard.UnzipFileAPK run()");

                // delete signature
                deleteSignature(context, fileName, bAPKExtension);

                Exception result = null;
                if (bAPKExtension)
                    result = UnzipOBBFileThread(context, fileName, targetPath);
                else
                    result = UnzipAPKFileThread(context, fileName, targetPath);

                // The signature is written only after every entry is unpacked, so a failed or
                // interrupted run leaves the archive counted as not unpacked.
                if (result == null /* success */)
                {
                    // Store signature file
                    storeSignature(context, fileName, bAPKExtension);

                    // Done with this stage. Move on.
                    new ResourceWizardHelper(context).finishStage().send();
                } else
                {
                    // Report the failure
                    new ResourceWizardHelper(context).finishWithError("Failed to unpack: " + fileName + " (" + result.getLocalizedMessage() + ")").send();
                }
            }
        };
        // NORM_PRIORITY - 2 is 3, below the UI thread's default of 5.
        t.setPriority(Thread.NORM_PRIORITY - 2);
        t.start();
    }

    protected Exception UnzipOBBFileThread(Context context, String fileName, String targetPath)
    {
        reportUnpackingProgress(context, fileName, "", 0);

        Exception theError = null;
        ZipFile file = null;
        try
        {
            // Step 1. Open the file
            String fullPathString = generateSaveFileName(context, fileName);

            // Step 2. Open the ZIP file
            File f = new File(fullPathString);
            long currentSize = 0;
            // Progress is compressed bytes done over archive file size. For example, 40 MB of
            // entries done in a 100 MB file gives 0.4. It stays below 1, because headers also take
            // space and progress is reported before each entry.
            long totalSize = f.length();

            file = new ZipFile(f);
            Enumeration<? extends ZipEntry> entries = file.entries();

            // Step 3. Unpack entries one by one.
            ZipEntry entry = entries.nextElement();
            while (entry != null)
            { //File Loop

                // Step 1. Entry name tells the required unpacked location
                String toEntryName = entry.getName();
                File targetFile = resolveEntryTarget(targetPath, toEntryName);

                // Step 2. Unpacking
                final float progress = (float) currentSize / totalSize;
                reportUnpackingProgress(context, fileName, toEntryName, progress);

                if (entry.isDirectory())
                {
                    targetFile.mkdirs();
                } else
                {
                    // ZipFile gives each entry its own stream, so it is closed after each copy.
                    BufferedInputStream is = new BufferedInputStream(file.getInputStream(entry));
                    try
                    {
                        UnpackSingleEntry(is, targetFile);
                    } finally
                    {
                        is.close();
                    }
                }

                // Step 3. Adjust data
                currentSize += entry.getCompressedSize();

                entry = null;
                try
                {
                    entry = entries.nextElement();
                } catch (NoSuchElementException e)
                {
                }
            }

        } catch (Exception e)
        {
            Log.e(TAG, "UnzipOBBFileThread error! MSG: " + e.toString() + " " + e.getMessage());
            theError = e;
        } finally
        {
            try
            {
                if (file != null)
                    file.close();
            } catch (Exception e)
            {
            }
        }
        return theError;
    }

    protected Exception UnzipAPKFileThread(Context context, String fileName, String targetPath)
    {
        reportUnpackingProgress(context, fileName, "", 0);

        BufferedInputStream bis = null;
        ZipInputStream zis = null;

        Exception theError = null;
        try
        {

            // Step 1. Open the ZIP file
            AssetManager am = context.getAssets();
            // openFd only works for an asset stored uncompressed in the APK.
            AssetFileDescriptor afd = am.openFd(fileName);

            long totalSize = afd.getLength();
            long currentSize = 0;

            // Step 2. Unzip file as stream
            bis = new BufferedInputStream(afd.createInputStream());
            zis = new ZipInputStream(bis);

            // Step 3. Unpack entries one by one.
            ZipEntry entry = zis.getNextEntry();
            while (entry != null)
            { //File Loop

                // Step 1. Entry name tells the required unpacked location
                String toEntryName = entry.getName();
                File targetFile = resolveEntryTarget(targetPath, toEntryName);

                // Step 2. Unpacking
                final float progress = (float) currentSize / totalSize;
                reportUnpackingProgress(context, fileName, toEntryName, progress);

                if (entry.isDirectory())
                {
                    targetFile.mkdirs();
                } else
                {
                    // The shared stream ends at the end of the current entry, so the copy stops
                    // there.
                    UnpackSingleEntry(zis, targetFile);
                }

                // Step 3. Adjust data
                currentSize += entry.getCompressedSize();

                entry = zis.getNextEntry();
            }

        } catch (Exception e)
        {
            Log.e(TAG, "UnzipAPKFileThread error! MSG: " + e.toString() + " " + e.getMessage());
            theError = e;
        } finally
        {
            try
            {
                if (zis != null)
                    zis.close();
                if (bis != null)
                    bis.close();
            } catch (Exception e)
            {
            }
        }

        return theError;
    }

    /*
Resource Containers
     */
    private ResourceContainerInfo[] getResourceContainers(Context context)
    {
        // Only resource packs yield containers; archives that were unpacked add nothing here.
        List<ResourceContainerInfo> resourceContainers = new LinkedList<ResourceContainerInfo>();

        for (BIRFile file : BIRs)
        {
            ResourceContainerInfo rc = file.getResourceContainer(context);
            if (rc != null)
            {
                resourceContainers.add(rc);
            }
        }

        return resourceContainers.toArray(new ResourceContainerInfo[resourceContainers.size()]);
    }

    /*
Cleaning up folders inside the unpacked data path
     */
    private boolean DirectoriesErased(Context context)
    {

        // Done only when none of the listed folders still exists; an empty list counts as done.
        for (String entryDir : mDirectoriesToErase)
        {
            File d = new File(getUnpackedDataPath(context), entryDir);
            if (d.isDirectory() && d.exists())
            {
                return false; // There is a folder to erase...
            }
        }
        return true;
    }

    private void EraseDirectories(Context context)
    {

        for (String entryDir : mDirectoriesToErase)
        {
            File d = new File(getUnpackedDataPath(context), entryDir);
            if (d.isDirectory() && d.exists())
            {
                // Only one folder per call. The background thread ends the stage, and the next
                // call looks for the next folder.
                EraseSingleDirectory(context, d.getAbsoluteFile(), entryDir);
                return;
            }
        }

        //Finish stage. No more folder...
        new ResourceWizardHelper(context).finishStage().send();
    }

    /**
     * Exactly one of finishStage or finishWithError is sent from the background thread.
     */
    private void EraseSingleDirectory(final Context context, final File path, final String refDirectory)
    {
        // Start the new thread that deletes a folder in background.
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    deleteDirectory(context, path, refDirectory);
                } catch (Exception ex)
                {
                    new ResourceWizardHelper(context).finishWithError("Failed to erase: " + ex.getLocalizedMessage()).send();
                    return;
                }
                new ResourceWizardHelper(context).finishStage().send();
            }
        }).start();
    }

    /**
     * Progress names the folder relative to the unpacked data path. Failed deletions are not
     * reported. A path that is not a folder is left untouched.
     */
    public void deleteDirectory(Context context, File f, String refDirectory)
    {

        if (f.isDirectory())
        {

            // Report progress
            reportErasingProgress(context, refDirectory);

            String[] children = f.list();
            for (String s : children)
            {

                File childFile = new File(f, s);

                if (childFile.isDirectory())
                {
                    deleteDirectory(context, childFile, refDirectory + File.separator + s);
                    childFile.delete();
                } else
                {
                    childFile.delete();
                }
            }
            f.delete();
        }
    }

    /*
     * Progress reporting
     */
    public void reportUnpackingProgress(Context context, String fileName, String entryName, float progress)
    {
        new PrepareResourcesHelper(context).setUnpackingProgress(fileName, entryName, progress).send();
    }

    public void reportErasingProgress(Context context, String fileName)
    {
        new PrepareResourcesHelper(context).setErasingProgress(fileName).send();
    }

}
